/*
 * A serializable, cloneable goods line with the same fields, JSON keys and behaviour as
 * BillGoodsRequest, kept as a separate type. Several string getters turn null into an empty
 * string. getTotalPrice multiplies the quantity string by the display unit price through
 * BigDecimalUtil, and it can write a default back into the quantity field.
 */
package cn.sylarel.lib.base.model.request;

import android.text.TextUtils;

import cn.sylarel.lib.base.utils.BigDecimalUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/*
    请求货品对象
 */
public class TradeGoodsRequest implements IRequest, Serializable, Cloneable {
    //商品id
    @SerializedName("id")
    private String id;
    //商品编号
    @SerializedName("goodsNo")
    private String goodsNo;
    //商品名称
    @SerializedName("goodsName")
    private String goodsName;
    //总数量
    @SerializedName("totalNumStr")
    private String totalNumStr;
    //箱数
    @SerializedName("boxNumStr")
    private String boxNumStr;
    //装箱数
    @SerializedName("boxPerNumStr")
    private String boxPerNumStr;
    //最小单位
    @SerializedName("minUnit")
    private String minUnit;
    //最小单位价格
    @SerializedName("minPrice")
    private double minPrice;
    //单品最小单位价格
    @SerializedName("minPriceDisplay")
    private double minPriceDisplay;
    //箱规
    @SerializedName("boxSize")
    private String boxSize;
    //箱数
    @SerializedName("boxNum")
    private long boxNum;
    //装箱数
    @SerializedName("boxPerNum")
    private String boxPerNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Turns a null goods number into "" for callers, while the field stays null.
     */
    public String getGoodsNo() {
        return goodsNo == null ? "" : goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Returns the quantity string unchanged, null included, though getTotalPrice may already have
     * replaced an empty value with "0".
     */
    public String getTotalNumStr() {
        return totalNumStr;
    }

    public void setTotalNumStr(String totalNumStr) {
        this.totalNumStr = totalNumStr;
    }

    public String getBoxNumStr() {
        return boxNumStr;
    }

    public void setBoxNumStr(String boxNumStr) {
        this.boxNumStr = boxNumStr;
    }

    public String getBoxPerNumStr() {
        return boxPerNumStr;
    }

    public void setBoxPerNumStr(String boxPerNumStr) {
        this.boxPerNumStr = boxPerNumStr;
    }

    public String getMinUnit() {
        return minUnit == null ? "" : minUnit;
    }

    public void setMinUnit(String minUnit) {
        this.minUnit = minUnit;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMinPriceDisplay() {
        return minPriceDisplay;
    }

    public void setMinPriceDisplay(double minPriceDisplay) {
        this.minPriceDisplay = minPriceDisplay;
    }

    public String getBoxSize() {
        return boxSize == null ? "" : boxSize;
    }

    public void setBoxSize(String boxSize) {
        this.boxSize = boxSize;
    }

    /**
     * The numeric box count is separate from boxNumStr and boxPerNum, and no method keeps them
     * consistent.
     */
    public long getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(long boxNum) {
        this.boxNum = boxNum;
    }

    public String getBoxPerNum() {
        return boxPerNum;
    }

    public void setBoxPerNum(String boxPerNum) {
        this.boxPerNum = boxPerNum;
    }

    /**
     * An empty or null quantity counts as zero, and "0" is stored back into totalNumStr. A read of
     * the total therefore also changes the quantity field that is serialized.
     */
    public BigDecimal getTotalPrice() {
        if (TextUtils.isEmpty(totalNumStr)) {
            totalNumStr = "0";
        }
        // Multiplies by minPriceDisplay, not minPrice. For example, totalNumStr "4" with
        // minPriceDisplay 1.5 passes 4.0 and 1.5 to multiplyBig. A non-numeric quantity makes
        // Double.valueOf throw NumberFormatException.
        return BigDecimalUtil.multiplyBig(Double.valueOf(totalNumStr), minPriceDisplay);
    }

    /**
     * Cloneable is implemented, so Object.clone returns a field-by-field copy without throwing.
     * The fields are only Strings and primitives, so the clone and the original can be edited
     * independently.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
