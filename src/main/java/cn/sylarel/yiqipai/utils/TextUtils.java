/*
 * Builds styled text with spans. The first two methods join segments and give each one its own
 * absolute size or foreground color. The third prefixes two spaces and lays drawable icons over
 * the leading characters.
 */
package cn.sylarel.yiqipai.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.VerticalImageSpan;

public class TextUtils {

    /**
     * @description ：设置字体大小
     */
    public static SpannableStringBuilder fontStyle(Context context, String[] strings,
                                                   float[] textSizes) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // These offsets mark each segment's range. For example, {"ab","cde"} gets spans over [0,2)
        // and [2,5).
        int currentLen = 0;
        int lastLen = 0;
        // strings and textSizes are parallel arrays; a shorter textSizes array throws an index
        // exception.
        for (int i =0; i< strings.length; i++) {
            String str = strings[i];
            float textSize = textSizes[i];
            spannableString.append(str);
            currentLen += str.length();
            // The size is given in dp and converted to pixels for AbsoluteSizeSpan.
            spannableString.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, textSize)),
                    lastLen,currentLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            lastLen = currentLen;
        }
        return spannableString;
    }

    /**
     * @description ：设置前景色
     */
    public static SpannableStringBuilder colorStyle(String[] strings, int[] colors) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        int currentLen = 0;
        int lastLen = 0;
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            // The value is passed straight to ForegroundColorSpan as a color int.
            int colorId = colors[i];
            spannableString.append(str);
            currentLen += str.length();
            spannableString.setSpan(new ForegroundColorSpan(colorId),
                    lastLen, currentLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            lastLen = currentLen;
        }
        return spannableString;
    }

    /**
     * 使用icon替换文本
     *
     * @param context 上下文
     * @param content 文本内容
     * @param ids     图标数组
     * @return 替换后的文本
     */
    public static SpannableString setTextWithIcon(Context context, String content, int[] ids) {
        // The two leading spaces give icon slots at indexes 0 and 1. A third id would cover the
        // content's first character.
        SpannableString span = new SpannableString("  " + content);
        for (int i = 0; i < ids.length; i++) {
            Drawable drawable = ContextCompat.getDrawable(context, ids[i]);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            span.setSpan(new VerticalImageSpan(drawable), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
