/*
 * Jackson model of a response with two arrays, vos and billList, where each bill may carry nested
 * lists of settlement pictures. DepositData and VosDTO have no annotations, so their public fields
 * bind by their own names and handling of unknown properties is left to the ObjectMapper's
 * settings; BillListDTO and SettlementInfoDTO ignore unknown properties.
 */
package cn.sylarel.yiqipai.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DepositData {
    public List<VosDTO> vos;
    public List<BillListDTO> billList;

    /**
     * totalOrder here is a double, while BillListDTO reads the same key as a String, so the two
     * classes accept different JSON types for it.
     */
    public static class VosDTO {
        public String id;
        public String saleOrderNo;
        public double totalOrder;//待结算金额
        public int saleOrderStatus;//待结算状态
        public String billTime;
        public String customerName;
        public String num;//账单数量
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BillListDTO {
        @JsonProperty("billId")
        public String billId;
        @JsonProperty("billNo")
        public String billNo;
        @JsonProperty("createTime")
        public String createTime;
        @JsonProperty("goodsTotalNum")
        public String goodsTotalNum;
        /**
         * Kept as text exactly as received, unlike the numeric totalOrder in VosDTO.
         */
        @JsonProperty("totalOrder")
        public String totalOrder;
        @JsonProperty("customerName")
        public String customerName;
        @JsonProperty("shopName")
        public String shopName;
        /**
         * payStatus and saleOrderStatus are primitive ints, so a missing key reads as 0.
         */
        @JsonProperty("payStatus")
        public int payStatus;
        @JsonProperty("pdfUrl")
        public String pdfUrl;
        @JsonProperty("pdfPicUrl")
        public String pdfPicUrl;
        @JsonProperty("storeId")
        public String storeId;
        @JsonProperty("extInfo")
        public String extInfo;
        @JsonProperty("saleOrderStatus")
        public int saleOrderStatus;
        /**
         * Nested object; stays null when the bill has no settlementInfo key.
         */
        @JsonProperty("settlementInfo")
        public SettlementInfoDTO settlementInfo;
    }

    /**
     * The fields are private but annotated, so Jackson binds them directly; because the element
     * type is unknown, JSON objects inside these lists become maps and nested arrays become lists.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SettlementInfoDTO {
        /**
         * contractBillPics : []
         * ladingBillPics : []
         * invoiceBillPics : []
         * boxBillPics : []
         * otherBillPics : []
         */

        @JsonProperty("contractBillPics")
        private List<?> contractBillPics;
        @JsonProperty("ladingBillPics")
        private List<?> ladingBillPics;
        @JsonProperty("invoiceBillPics")
        private List<?> invoiceBillPics;
        @JsonProperty("boxBillPics")
        private List<?> boxBillPics;
        @JsonProperty("otherBillPics")
        private List<?> otherBillPics;

        /**
         * Each getter returns the stored list itself, not a copy.
         */
        public List<?> getContractBillPics() {
            return contractBillPics;
        }

        public void setContractBillPics(List<?> contractBillPics) {
            this.contractBillPics = contractBillPics;
        }

        public List<?> getLadingBillPics() {
            return ladingBillPics;
        }

        public void setLadingBillPics(List<?> ladingBillPics) {
            this.ladingBillPics = ladingBillPics;
        }

        public List<?> getInvoiceBillPics() {
            return invoiceBillPics;
        }

        public void setInvoiceBillPics(List<?> invoiceBillPics) {
            this.invoiceBillPics = invoiceBillPics;
        }

        public List<?> getBoxBillPics() {
            return boxBillPics;
        }

        public void setBoxBillPics(List<?> boxBillPics) {
            this.boxBillPics = boxBillPics;
        }

        public List<?> getOtherBillPics() {
            return otherBillPics;
        }

        public void setOtherBillPics(List<?> otherBillPics) {
            this.otherBillPics = otherBillPics;
        }
    }
}
