/*
 * Jackson model of a tree: a root with id, text and children, where each ChildrenDTO holds its own
 * children list, so nesting has no fixed depth. Unknown properties are ignored at every level, and
 * a missing id leaves the int at 0.
 */
package cn.sylarel.yiqipai.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuctionBelongMarketResponse implements Serializable{

    /**
     * id : 62
     * text : 亿奇圈拍卖馆
     * children : [{"text":"未知","id":63}]
     */

    @JsonProperty("id")
    public int id;
    @JsonProperty("text")
    public String text;
    @JsonProperty("children")
    public List<ChildrenDTO> children;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChildrenDTO implements Serializable{
        /**
         * text : 未知
         * id : 63
         */

        @JsonProperty("text")
        public String text;
        @JsonProperty("id")
        public int id;

        @JsonProperty("children")
        public List<ChildrenDTO> children;
    }
}
