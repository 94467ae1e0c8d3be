/*
 * Describes one recommended item decoded from JSON, including a list of AdvInfoDTO entries.
 * Because of @JsonIgnoreProperties(ignoreUnknown = true), keys with no matching field are skipped
 * rather than failing the parse.
 */
package cn.sylarel.yiqipai.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YiQiPaiRecommendList  implements Serializable{

    @JsonProperty("link")
    public String link;
    @JsonProperty("advInfo")
    public List<AdvInfoDTO> advInfo;
    @JsonProperty("dealType")
    public Integer dealType;
    /**
     * bidType is a primitive int, unlike the Integer fields around it, so a missing key reads as 0
     * rather than null.
     */
    @JsonProperty("bidType")
    public int bidType;
    @JsonProperty("status")
    public Integer status;
    @JsonProperty("itemName")
    public String itemName;
    @JsonProperty("currentCost")
    public String currentCost;
    @JsonProperty("itemId")
    public String itemId;
    @JsonProperty("startingPrice")
    public String startingPrice;
    @JsonProperty("startTime")
    public String startTime;
    @JsonProperty("endTime")
    public String endTime;
    @JsonProperty("itemPic")
    public String itemPic;
    @JsonProperty("closingTime")
    public String closingTime;
    @JsonProperty("type")
    public Integer type;
    @JsonProperty("orgName")
    public String orgName;
    /**
     * Fields typed Object take whatever JSON value arrives, whether a number, string, boolean,
     * map, list or null. Code reading them must check the runtime type before casting.
     */
    @JsonProperty("itemIdX")
    public Object itemIdX;
    @JsonProperty("statusX")
    public Object statusX;
    @JsonProperty("featureTags")
    public String featureTags;
    @JsonProperty("viewNumX")
    public Object viewNumX;
    @JsonProperty("applyNumX")
    public Object applyNumX;
    @JsonProperty("recommend")
    public String recommend;
    @JsonProperty("viewNum")
    public Object viewNum;
    @JsonProperty("applyNum")
    public Object applyNum;

    /**
     * The outer class's ignoreUnknown setting does not reach this nested type. An extra key inside
     * an advInfo entry is therefore handled by the mapper's own configuration.
     */
    public static class AdvInfoDTO {
        @JsonProperty("areaId")
        public Integer areaId;
        @JsonProperty("desc")
        public String desc;
        @JsonProperty("id")
        public Integer id;
        @JsonProperty("lang")
        public String lang;
        @JsonProperty("pic")
        public String pic;
        @JsonProperty("title")
        public String title;
        @JsonProperty("url")
        public String url;
    }
}
