/*
 * A serializable bill request that Gson maps through SerializedName. It holds a nested BillSale
 * header, lists of goods lines and pictures, and two strings of goods and picture ids to delete.
 * BillSale and BillPics are static nested classes holding only their own fields and accessors.
 */
package cn.sylarel.lib.base.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BillInfoRequest implements IRequest, Serializable {
    /**
     * The Java name delBillGoodsIds differs from the JSON key deleteBillGoodsIds. The annotation
     * keeps the key fixed, so renaming the field does not change the payload.
     */
    @SerializedName("deleteBillGoodsIds")
    private String delBillGoodsIds;
    /**
     * The same applies here: the field delBillPicIds is sent under the key deleteBillPicIds.
     */
    @SerializedName("deleteBillPicIds")
    private String delBillPicIds;
    //销售单基本信息
    @SerializedName("billSale")
    private BillSale billSale;
    //销售单商品列表
    @SerializedName("billGoods")
    private List<BillGoodsRequest> billGoods;
    //销售单图片列表
    @SerializedName("billPics")
    private List<BillPics> billPics;

    public BillSale getBillSale() {
        return billSale;
    }

    public void setBillSale(BillSale billSale) {
        this.billSale = billSale;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this request.
     */
    public List<BillGoodsRequest> getBillGoods() {
        return billGoods;
    }

    public void setBillGoods(List<BillGoodsRequest> billGoods) {
        this.billGoods = billGoods;
    }

    /**
     * The picture list is also returned as stored, and it is null until set.
     */
    public List<BillPics> getBillPics() {
        return billPics;
    }

    public void setBillPics(List<BillPics> billPics) {
        this.billPics = billPics;
    }

    public String getDelBillGoodsIds() {
        return delBillGoodsIds;
    }

    public void setDelBillGoodsIds(String delBillGoodsIds) {
        this.delBillGoodsIds = delBillGoodsIds;
    }

    public String getDelBillPicIds() {
        return delBillPicIds;
    }

    public void setDelBillPicIds(String delBillPicIds) {
        this.delBillPicIds = delBillPicIds;
    }

    /**
     * Holds the header fields of the bill. Most values are strings, including times and the order
     * total, so their format is whatever the caller stores, and nothing here parses or checks
     * them.
     */
    public static class BillSale {
        //记录id
        @SerializedName("id")
        private String id;
        //客户id
        @SerializedName("customerId")
        private String customerId;
        //客户名称
        @SerializedName("customerName")
        private String customerName;
        //开单时间
        @SerializedName("billTime")
        private String billTime;
        //送货时间
        @SerializedName("deliveryTime")
        private String deliveryTime;
        //备注
        @SerializedName("remark")
        private String remark;
        // 单据编号
        @SerializedName("billNo")
        private String billNo;
        @SerializedName("planCollectTime")
        private String planCollectTime;
        /**
         * The order total is kept as text, not as a number.
         */
        @SerializedName("totalOrderStr")
        private String totalOrderStr;
        /**
         * A plain int with no mapping in this class; it stays 0 when it is never set or when the
         * key is missing from JSON.
         */
        @SerializedName("payStatus")
        private int payStatus;
        @SerializedName("custMobile")
        private String custMobile;
        @SerializedName("deliveryAddress")
        private String deliveryAddress;
        @SerializedName("countryCode")
        private String countryCode;
        @SerializedName("externalBillNo")
        private String externalBillNo;
        @SerializedName("terms")
        private String terms;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getExternalBillNo() {
            return externalBillNo;
        }

        public void setExternalBillNo(String externalBillNo) {
            this.externalBillNo = externalBillNo;
        }

        public String getTerms() {
            return terms;
        }

        public void setTerms(String terms) {
            this.terms = terms;
        }

        public String getCustMobile() {
            return custMobile;
        }

        public void setCustMobile(String custMobile) {
            this.custMobile = custMobile;
        }

        /**
         * getCustomerMoble and setCustomerMoble read and write the same custMobile field as
         * getCustMobile and setCustMobile, so either pair sees the other's changes. Only the key
         * custMobile appears in JSON.
         */
        public String getCustomerMoble() {
            return custMobile;
        }

        public void setCustomerMoble(String customerMoble) {
            this.custMobile = customerMoble;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getBillTime() {
            return billTime;
        }

        public void setBillTime(String billTime) {
            this.billTime = billTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getPlanCollectTime() {
            return planCollectTime;
        }

        public void setPlanCollectTime(String planCollectTime) {
            this.planCollectTime = planCollectTime;
        }

        public String getTotalOrderStr() {
            return totalOrderStr;
        }

        public void setTotalOrderStr(String totalOrderStr) {
            this.totalOrderStr = totalOrderStr;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }
    }

    /**
     * Each picture entry carries only a URL, under the JSON key picUrl.
     */
    public static class BillPics {
        @SerializedName("picUrl")
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
