/*
 * Turns fixed sort options and a nested tree of AuctionBelongMarketResponse nodes into flat lists
 * of DropdownItemObject for dropdowns. Every static method builds a new ArrayList on each call, so
 * callers may change the result freely. The three region methods each read one depth of the same
 * tree: getRegionProvince the roots, getRegionCity their children, and getRegionArea the
 * grandchildren. At each depth an item also carries its ancestors' ids alongside its own id and
 * text.
 */
package cn.sylarel.yiqipai.model;

import cn.sylarel.lib.base.pojo.DropdownItemObject;
import cn.sylarel.yiqipai.model.response.AuctionBelongMarketResponse;

import java.util.ArrayList;
import java.util.List;

public class DataBean {

    /**
     * Returns the sort choices in the order they are added below, with ids 0 to 4 then 6 to 8;
     * each item gets its label as both text arguments.
     */
    public static List<DropdownItemObject> getType() {
        List<DropdownItemObject> types = new ArrayList<>();
        DropdownItemObject type0 = new DropdownItemObject(0, "默认排序", "默认排序");
        DropdownItemObject type1 = new DropdownItemObject(1, "当前价由高到底", "当前价由高到底");
        DropdownItemObject type2 = new DropdownItemObject(2, "当前价由低到高", "当前价由低到高");
        DropdownItemObject type3 = new DropdownItemObject(3, "出价次数由高到低", "出价次数由高到低");
        DropdownItemObject type4 = new DropdownItemObject(4, "出价次数由低到高", "出价次数由低到高");
        DropdownItemObject type5 = new DropdownItemObject(5, "最新发布时间", "最新发布时间");
        DropdownItemObject type6 = new DropdownItemObject(6, "报名人数由高到低", "报名人数由高到低");
        DropdownItemObject type7 = new DropdownItemObject(7, "围观次数由高到低", "围观次数由高到低");
        DropdownItemObject type8 = new DropdownItemObject(8, "最新发布", "最新发布");
        types.add(type0);
        types.add(type1);
        types.add(type2);
        types.add(type3);
        types.add(type4);
        types.add(type6);
        types.add(type7);
        types.add(type8);
        return types;
    }

    /**
     * Always returns a new empty list.
     */
    public static List<DropdownItemObject> getAnimalSingle() {
        List<DropdownItemObject> animals = new ArrayList<>();
        return animals;
    }

    /**
     * Emits one item per root node in input order; datas must be non-null or size() throws.
     */
    public static List<DropdownItemObject> getRegionProvince(List<AuctionBelongMarketResponse> datas) {
        List<DropdownItemObject> regions = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            DropdownItemObject region = new DropdownItemObject(datas.get(i).id, datas.get(i).text, datas.get(i).text);
            // A non-null children list marks the item as expandable even when that list is empty.
            if (datas.get(i).children != null) {
                region.isChildren = true;
            }
            regions.add(region);
        }
        return regions;
    }

    /**
     * Flattens every province's children into one list, province by province; a province with null
     * children adds nothing.
     */
    public static List<DropdownItemObject> getRegionCity(List<AuctionBelongMarketResponse> datas) {
        List<DropdownItemObject> regions = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            DropdownItemObject region;
            if (datas.get(i).children != null) {
                for (int j = 0; j < datas.get(i).children.size(); j++) {
                    // The province id goes first, then the city id, then the city text twice.
                    region = new DropdownItemObject(datas.get(i).id, datas.get(i).children.get(j).id, datas.get(i).children.get(j).text, datas.get(i).children.get(j).text);
                    if (datas.get(i).children != null && datas.get(i).children.get(j).children != null) {
                        region.isChildren = true;
                    }
                    regions.add(region);
                }
            }
        }
        return regions;
    }

    /**
     * Walks three levels deep; for example, two provinces with two cities of three areas each
     * yield 12 items, and a null children list at either level skips that branch.
     */
    public static List<DropdownItemObject> getRegionArea(List<AuctionBelongMarketResponse> datas) {
        List<DropdownItemObject> regions = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            AuctionBelongMarketResponse data = datas.get(i);
            DropdownItemObject region;
            if (datas.get(i).children != null) {
                for (int j = 0; j < datas.get(i).children.size(); j++) {
                    if (datas.get(i).children.get(j).children != null) {
                        for (int k = 0; k < datas.get(i).children.get(j).children.size(); k++) {
                            region = new DropdownItemObject(datas.get(i).id, datas.get(i).children.get(j).id, datas.get(i).children.get(j).children.get(k).id, datas.get(i).children.get(j).children.get(k).text, datas.get(i).children.get(j).children.get(k).text);
                            // Every area item is flagged, whether or not the area node has
                            // children of its own.
                            region.isChildren = true;
                            regions.add(region);
                        }
                    }
                }
            }
        }
        return regions;
    }
}
