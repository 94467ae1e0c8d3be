/*
 * Builds five filter groups for auction searching: status, client type, deal type, feature tags
 * and bid mode. Each group is a YqpFiltersDao holding a type string, a display label and its
 * options. Every call creates new groups and options, so isSelect flags set on one returned list
 * never show up in another.
 */
package cn.sylarel.yiqipai.model;

import java.util.ArrayList;
import java.util.List;

public class YqiFitersDataBean {

    /**
     * Groups come back in the order they are added, and option ids are not contiguous; the status
     * group, for example, uses 0, 3, 4, 5 and 6.
     */
    public static List<YqpFiltersDao> getType() {
        List<YqpFiltersDao> resultList = new ArrayList<>();
        List<YqpFiltersDao.ItemData> itemDataList1 = new ArrayList<>();
        // In the status group the "全部" option uses id 0, while every later group uses -1 for it.
        YqpFiltersDao.ItemData itemData11 = new YqpFiltersDao.ItemData(0, "全部");
        YqpFiltersDao.ItemData itemData12 = new YqpFiltersDao.ItemData(3, "拍卖中");
        YqpFiltersDao.ItemData itemData13 = new YqpFiltersDao.ItemData(4, "即将开拍");
        YqpFiltersDao.ItemData itemData14 = new YqpFiltersDao.ItemData(5, "已中止");
        YqpFiltersDao.ItemData itemData15 = new YqpFiltersDao.ItemData(6, "已结束");
        itemDataList1.add(itemData11);
        itemDataList1.add(itemData12);
        itemDataList1.add(itemData13);
        itemDataList1.add(itemData14);
        itemDataList1.add(itemData15);
        // The first string becomes the group's type and the second its shown label; both are
        // passed to YqpFiltersDao unchanged.
        resultList.add(new YqpFiltersDao("status", "拍卖状态", itemDataList1));

        List<YqpFiltersDao.ItemData> itemDataList2 = new ArrayList<>();
        // Using -1 here keeps "全部" distinct from a real option with id 0, such as 个人 in this
        // group.
        YqpFiltersDao.ItemData itemData21 = new YqpFiltersDao.ItemData(-1, "全部");
        YqpFiltersDao.ItemData itemData22 = new YqpFiltersDao.ItemData(0, "个人");
        YqpFiltersDao.ItemData itemData23 = new YqpFiltersDao.ItemData(3, "平台");
        YqpFiltersDao.ItemData itemData24 = new YqpFiltersDao.ItemData(4, "中介");
        itemDataList2.add(itemData21);
        itemDataList2.add(itemData22);
        itemDataList2.add(itemData23);
        itemDataList2.add(itemData24);
        resultList.add(new YqpFiltersDao("clientType", "委托类型", itemDataList2));

        List<YqpFiltersDao.ItemData> itemDataList3 = new ArrayList<>();
        YqpFiltersDao.ItemData itemData31 = new YqpFiltersDao.ItemData(-1, "全部");
        YqpFiltersDao.ItemData itemData32 = new YqpFiltersDao.ItemData(0, "转让");
        YqpFiltersDao.ItemData itemData33 = new YqpFiltersDao.ItemData(1, "转租");
        itemDataList3.add(itemData31);
        itemDataList3.add(itemData32);
        itemDataList3.add(itemData33);
        resultList.add(new YqpFiltersDao("dealType", "交易类型", itemDataList3));

        List<YqpFiltersDao.ItemData> itemDataList4 = new ArrayList<>();
        YqpFiltersDao.ItemData itemData41 = new YqpFiltersDao.ItemData(-1, "全部");
        YqpFiltersDao.ItemData itemData42 = new YqpFiltersDao.ItemData(1, "限时捡漏");
        YqpFiltersDao.ItemData itemData43 = new YqpFiltersDao.ItemData(2, "投资推荐");
        YqpFiltersDao.ItemData itemData44 = new YqpFiltersDao.ItemData(4, "绝佳地段");
        itemDataList4.add(itemData41);
        itemDataList4.add(itemData42);
        itemDataList4.add(itemData43);
        itemDataList4.add(itemData44);
        resultList.add(new YqpFiltersDao("featureTags", "标的特色", itemDataList4));

        List<YqpFiltersDao.ItemData> itemDataList5 = new ArrayList<>();
        YqpFiltersDao.ItemData itemData51 = new YqpFiltersDao.ItemData(-1, "全部");
        YqpFiltersDao.ItemData itemData52 = new YqpFiltersDao.ItemData(0, "竞拍");
        YqpFiltersDao.ItemData itemData53 = new YqpFiltersDao.ItemData(1, "变卖");
        itemDataList5.add(itemData51);
        itemDataList5.add(itemData52);
        itemDataList5.add(itemData53);
        resultList.add(new YqpFiltersDao("bidType", "竞拍模式", itemDataList5));
        return resultList;
    }
}
