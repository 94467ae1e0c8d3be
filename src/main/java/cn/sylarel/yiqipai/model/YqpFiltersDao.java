/*
 * Plain holder for one filter group with a type string, a label and its options. Each option
 * carries an id, a label and a selection flag that starts false.
 */
package cn.sylarel.yiqipai.model;

import java.util.List;

public class YqpFiltersDao {

    public String type;
    public String name;
    public List<ItemData> itemData;

    /**
     * Keeps the given list itself rather than a copy.
     */
    public YqpFiltersDao(String type, String name, List<ItemData> itemData) {
        this.type = type;
        this.name = name;
        this.itemData = itemData;
    }

    public static class ItemData {
        public boolean isSelect = false;
        public int id;
        public String name;

        public ItemData(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
