/*
 * Lists keys under which the server returns web page URLs that the app maps to local handling.
 * Each constant stores its key string, and lookups against server data must use getKey(), not
 * name(), because the two differ for some constants.
 */
package cn.sylarel.lib.base.enums;

/**
 * 标识服务端返回远程web版url,映射到本地
 */
public enum LocalUrlType {
    aboutUs("aboutUs"), disputeHandleRules("disputeHandleRules"),
    helpCenter("helpCenter"), myOrderedService("myOrderedService"),
    pcUploadIntro("pcUploadIntro"),
    registerProtocol("registerProtocol"), suggestFeedBack("suggestFeedBack"),
    unverify("unverify"), wallet("wallet"), ycbCompanyAuthenticationSuccess("ycbCompanyAuthenticationSuccess"),
    ycbHelpCenter("ycbHelpCenter"), ycbIdentityVerify("ycbIdentityVerify"),
    ycbPersonalConcernedGoods("ycbPersonalConcernedGoods"), ycbPersonalConcernedShop("ycbPersonalConcernedShop"),
    ycbPersonalRealAuthenticationSuccess("ycbPersonalRealAuthenticationSuccess"),ycbPurchaseForm("ycbPurchaseForm"),
    ycbPurchaseOrder("ycbPurchaseOrder"), ycbSuggestFeedBack("ycbSuggestFeedBack"),
    partner("partner"), purchaseLevel("purchaseLevel"),
    privacyAgreement("privacyAgreement"), liveAgreement("liveAgreement"),
    ycbFreightTempEdit("ycbFreightTempEdit"), depositIntro("depositIntro"),
    closeAccountAgreement("closeAccountAgreement"),
    /* 行情排名指数*/
    marketRankIndexUrl("marketRankIndexUrl"),
    openShopAgreement("openShopAgreement"),
    /**
     * The constant name differs from its key: the server-side key is bottomTabUrl, so matching by
     * name() would miss it.
     */
    openCustomRoute("bottomTabUrl"),
    /**
     * Also renamed: the key is prodViewId.
     */
    getProdViewId("prodViewId");

    /**
     * The string matched against the server's mapping keys.
     */
    String key;

    LocalUrlType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
