package cn.sylarel.yiqipai.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The order made for a pinned service, paid through the authPay route.
 */
public class PinnedServiceOrder {
    @SerializedName("ssView")
    private SsView ssView;
    @SerializedName("orderIds")
    private String orderIds;

    public SsView getSsView() {
        return ssView;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public static class SsView {
        @SerializedName("comboId")
        private String comboId;

        public String getComboId() {
            return comboId;
        }
    }
}
