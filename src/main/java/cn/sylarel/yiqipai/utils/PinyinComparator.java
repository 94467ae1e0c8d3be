/*
 * Orders SortModel entries by their alpha letter: "@" sorts first, "#" sorts last, and all other
 * letters use plain string order.
 */
package cn.sylarel.yiqipai.utils;

import cn.sylarel.yiqipai.model.result.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Equal letters tie first, so two "@" or two "#" entries compare as 0.
        if (o1.getAlpha().equals(o2.getAlpha())) {
            return 0;
        } else if (o1.getAlpha().equals("@") || o2.getAlpha().equals("#")) {
            return -1;
        } else if (o1.getAlpha().equals("#") || o2.getAlpha().equals("@")) {
            return 1;
        } else {
            return o1.getAlpha().compareTo(o2.getAlpha());
        }
    }
}
