/*
 * Multiplies doubles through their decimal strings, so 0.1 × 3 gives exactly 0.3 instead of
 * 0.30000000000000004.
 */
package cn.sylarel.lib.base.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {

    /**
     * 按十进制精确相乘，例如 3 × 2.5 = 7.5
     */
    public static BigDecimal multiplyBig(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2)));
    }
}
