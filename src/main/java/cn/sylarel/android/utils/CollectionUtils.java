/*
 * Null-safe check that a collection holds at least one element.
 */
package cn.sylarel.android.utils;

import java.util.Collection;

public class CollectionUtils {

    /**
     * 集合不为null且至少有一个元素
     */
    public static boolean valid(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
