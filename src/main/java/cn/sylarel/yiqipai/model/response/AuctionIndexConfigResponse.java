/*
 * Jackson model of a configuration payload grouping banner, slogan and middle advertisements,
 * function URLs and service icons. No class here carries an ignoreUnknown annotation, so whether
 * an unexpected property aborts parsing depends on the ObjectMapper's settings. The three
 * advertisement classes declare identical fields separately, so a field added to one is not picked
 * up by the others.
 */
package cn.sylarel.yiqipai.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AuctionIndexConfigResponse {

    @JsonProperty("bannerAdvs")
    public List<BannerAdvsDTO> bannerAdvs;
    @JsonProperty("sloganAdv")
    public SloganAdvDTO sloganAdv;
    @JsonProperty("middleAdvs")
    public List<MiddleAdvsDTO> middleAdvs;
    @JsonProperty("fucUrls")
    public List<String> fucUrls;
    /**
     * Without an annotation, Jackson still binds this public field by its own name, serviceIcons.
     */
    public List<ServiceIconsDTO> serviceIcons;

    /**
     * Integer wrappers let an absent id or areaId stay null instead of becoming 0.
     */
    public static class BannerAdvsDTO {
        /**
         * id : 85
         * areaId : 0
         * title : 亿奇拍分会场
         * desc : 亿奇拍POC
         * lang : zh-cn
         */
        @JsonProperty("id")
        public Integer id;
        @JsonProperty("areaId")
        public Integer areaId;
        @JsonProperty("title")
        public String title;
        @JsonProperty("desc")
        public String desc;
        @JsonProperty("pic")
        public String pic;
        @JsonProperty("lang")
        public String lang;
        @JsonProperty("url")
        public String url;
    }

    public static class SloganAdvDTO {
        /**
         * id : 85
         * areaId : 0
         * title : 分会场1
         * desc : 亿奇拍POC
         * lang : zh-cn
         */
        @JsonProperty("id")
        public Integer id;
        @JsonProperty("areaId")
        public Integer areaId;
        @JsonProperty("title")
        public String title;
        @JsonProperty("desc")
        public String desc;
        @JsonProperty("pic")
        public String pic;
        @JsonProperty("lang")
        public String lang;
        @JsonProperty("url")
        public String url;
    }

    public static class MiddleAdvsDTO {
        /**
         * id : 86
         * areaId : 0
         * title : 分会场2
         * desc : 亿奇拍POC
         * lang : zh-cn
         */
        @JsonProperty("id")
        public Integer id;
        @JsonProperty("areaId")
        public Integer areaId;
        @JsonProperty("title")
        public String title;
        @JsonProperty("desc")
        public String desc;
        @JsonProperty("pic")
        public String pic;
        @JsonProperty("lang")
        public String lang;
        @JsonProperty("url")
        public String url;
    }

    public static class ServiceIconsDTO {

        @JsonProperty("name")
        public String name;
        /**
         * Primitive boolean: a missing needLogin reads as false, while a missing linkType or
         * sideMarkType stays null.
         */
        @JsonProperty("needLogin")
        public boolean needLogin;

        @JsonProperty("icon")
        public String icon;
        @JsonProperty("desc")
        public String desc;
        @JsonProperty("linkType")
        public Integer linkType;
        @JsonProperty("url")
        public String url;
        @JsonProperty("cates")
        public List<Cate> cates;
        @JsonProperty("sideMarkType")
        public Integer sideMarkType;
        @JsonProperty("sideMarkValue")
        public String sideMarkValue;

    }

    /**
     * Element of a service icon's cates list, bound from single-letter JSON keys; v is a Long, so
     * numbers beyond the int range are kept.
     */
    public static class Cate {
        @JsonProperty("n")
        public String n;
        @JsonProperty("v")
        public Long v;
        @JsonProperty("l")
        public Integer l;

    }
}
