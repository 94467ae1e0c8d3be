package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of bid records; the key "bidRecodVo" is spelled as the server sends it.
 */
public class BuyRecordResult {
    @SerializedName("bidRecodVo")
    private BidRecordVo bidRecodVo;

    public BidRecordVo getBidRecodVo() {
        return bidRecodVo;
    }

    public static class BidRecordVo {
        @SerializedName("bidNum")
        private String bidNum;
        @SerializedName("bidRecord")
        private List<BidRecord> bidRecord;

        public String getBidNum() {
            return bidNum;
        }

        public List<BidRecord> getBidRecord() {
            return bidRecord;
        }
    }
}
