/*
 * Lists receipt states, each pairing an integer code with a display label. The static helpers map
 * codes and labels back to constants and fall back to None when nothing matches, so they never
 * return null.
 */
package cn.sylarel.lib.base.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/*
收款状态：0-无收款，1-未收款 , 2-部分收款 3-全部收款
 */
public enum ReceiptStatus {
    None(0, ""),
    UnCollected(1, "未收款"),
    PartCollected(2, "部分收款"),
    Collected(3, "全部收款");

    /**
     * These fields are package-private and not final, so code in the same package can change a
     * constant's code or label.
     */
    int code;
    String value;

    ReceiptStatus(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /**
     * Collects the label of each constant except None, in declaration order, which gives three
     * labels for UnCollected, PartCollected and Collected. The initial capacity is values().length
     * - 1 because None is skipped.
     */
    public static String[] names() {
        ReceiptStatus[] status = values();
        List<String> names = new ArrayList<>(status.length - 1);
        for (ReceiptStatus s : status) {
            if (s != None) {
                names.add(s.value);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Scans values() in a straight line. An unknown code, for example 7, returns None.
     */
    public static ReceiptStatus valueOfCode(int code) {
        for (ReceiptStatus status : values()) {
            if (code == status.code) {
                return status;
            }
        }
        return None;
    }

    /**
     * TextUtils.equals counts two nulls as equal, but every label is non-null, so a null name
     * falls through to None. An empty name matches None's empty label directly.
     */
    public static ReceiptStatus valueOfName(String name) {
        for (ReceiptStatus status : values()) {
            if (TextUtils.equals(name, status.value)) {
                return status;
            }
        }
        return None;
    }
}
