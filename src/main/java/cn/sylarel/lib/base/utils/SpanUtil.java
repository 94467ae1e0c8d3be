/*
 * Builds styled text by appending sections, in call order, to one SpannableStringBuilder and
 * handing it to a TextView. create() gives a fresh builder each time.
 */
package cn.sylarel.lib.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 分段拼接文字：SpanUtil.create().addSection("普通").addForeColorSection("彩色", color).showIn(textView)
 */
public class SpanUtil {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    private SpanUtil() {
    }

    public static SpanUtil create() {
        return new SpanUtil();
    }

    public SpanUtil addSection(String text) {
        mBuilder.append(text);
        return this;
    }

    public SpanUtil addForeColorSection(String text, int color) {
        // The span covers only the text just appended: with "ab" already there, adding "cd" colors
        // offsets 2 to 4. EXCLUSIVE_EXCLUSIVE keeps later sections from taking on the color.
        int start = mBuilder.length();
        mBuilder.append(text);
        mBuilder.setSpan(new ForegroundColorSpan(color), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void showIn(TextView textView) {
        textView.setText(mBuilder);
    }
}
