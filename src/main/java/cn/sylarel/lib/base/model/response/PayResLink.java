/*
 * Public-field Jackson bean carrying a numeric type, two link strings and an item id, each matched
 * to its annotated key.
 */
package cn.sylarel.lib.base.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PayResLink {
    @JsonProperty("type")
    public int type;
    @JsonProperty("orderDetailLink")
    public String orderDetailLink;
    @JsonProperty("itemDetailLink")
    public String itemDetailLink;
    @JsonProperty("itemId")
    public String itemId;
}
