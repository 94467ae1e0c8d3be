package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

/**
 * Filters and paging of the auction search. The "more" filters (status, clientType, dealType,
 * bidType, featureTags) stay null until picked; featureTags is a comma separated list of codes.
 */
public class SearchTargetParams implements IRequest {
    @SerializedName("searchKey")
    private String searchKey;
    @SerializedName("assetsType")
    private String assetsType;
    @SerializedName("belongMarket")
    private String belongMarket;
    @SerializedName("belongTrades")
    private String belongTrades;
    @SerializedName("sortType")
    private String sortType;
    @SerializedName("status")
    private String status;
    @SerializedName("clientType")
    private String clientType;
    @SerializedName("dealType")
    private String dealType;
    @SerializedName("bidType")
    private String bidType;
    @SerializedName("featureTags")
    private String featureTags;
    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("pageSize")
    private int pageSize;

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setAssetsType(String assetsType) {
        this.assetsType = assetsType;
    }

    public void setBelongMarket(String belongMarket) {
        this.belongMarket = belongMarket;
    }

    public void setBelongTrades(String belongTrades) {
        this.belongTrades = belongTrades;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public String getFeatureTags() {
        return featureTags;
    }

    public void setFeatureTags(String featureTags) {
        this.featureTags = featureTags;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Takes over the "more" filters of the pending set, empty ones included, so a reset set clears
     * them. Keyword, type, market, trades, sort and paging stay as they are.
     */
    public void setSearchTargetParams(SearchTargetParams params) {
        status = params.status;
        clientType = params.clientType;
        dealType = params.dealType;
        bidType = params.bidType;
        featureTags = params.featureTags;
    }
}
