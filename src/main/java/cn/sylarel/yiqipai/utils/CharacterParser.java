/*
 * Converts Chinese text to lowercase pinyin through one shared instance, built lazily. On Android
 * 10 and later it uses the ICU transliterator. Below that, it compares each Han character against
 * 26 boundary characters with a Chinese-order collator to get its initial.
 */
package cn.sylarel.yiqipai.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.text.Collator;
import java.util.Locale;

/**
 * 汉字转拼音，用于按拼音筛选国家和地区名称
 */
public class CharacterParser {

    /**
     * 拼音首字母 A-Z 各自排序最靠前的汉字，按中文排序规则（拼音序）比较即得首字母；
     * I、U、V 没有拼音以之开头，沿用前一个字母的边界
     */
    private static final String INITIAL_BOUNDARIES = "阿八嚓哒妸发旮哈讥讥咔垃痳拏噢妑七呥扨它穵穵穵夕丫帀";

    private static CharacterParser sInstance;

    /**
     * Both helpers are created on first use and are touched only inside the synchronized
     * getSelling, so one thread at a time uses them.
     */
    private Transliterator mTransliterator;
    private Collator mCollator;

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /**
     * 全小写拼音，不带声调和空格，例如"中国"得到"zhongguo"；非汉字原样保留（字母转小写）。
     * Android 10 以下没有拼音转写，只能得到每个汉字的首字母，例如"zg"。
     */
    public synchronized String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mTransliterator == null) {
                mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return mTransliterator.transliterate(chs).replace(" ", "").toLowerCase(Locale.ROOT);
        }
        if (mCollator == null) {
            mCollator = Collator.getInstance(Locale.CHINA);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
                sb.append(Character.toLowerCase(c));
                continue;
            }
            // Scans from z downward; the first boundary the character sorts at or after gives 'a'
            // + j, for example j = 25 gives 'z'. A duplicated boundary resolves to its highest
            // index, so 'i', 'u' and 'v' never appear. A character sorting before every boundary
            // adds nothing.
            for (int j = INITIAL_BOUNDARIES.length() - 1; j >= 0; j--) {
                if (mCollator.compare(String.valueOf(c), String.valueOf(INITIAL_BOUNDARIES.charAt(j))) >= 0) {
                    sb.append((char) ('a' + j));
                    break;
                }
            }
        }
        return sb.toString();
    }
}
