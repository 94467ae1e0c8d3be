/*
 * Each constant pairs an object-key prefix with the bucket name and a description. OSSHelper
 * prepends the prefix to the generated file name, uploads into the bucket and builds the URL from
 * the same bucket. Two constants target the private-read bucket, and some prefixes nest under
 * others, such as "2/pro/sku/" under "2/pro/".
 */
package cn.sylarel.lib.base.http;

public enum UploadFileType {
    QUOTE("2/rep/", "public-read-bkt-oss", "回复求购"),
    AVATAR("2/sh/", "public-read-bkt-oss", "店铺头像"),
    SHOP_IMAGE("2/sr/", "public-read-bkt-oss", "店铺实景"),
    SHOP_VIDEO("2/sr/vi/", "public-read-bkt-oss", "店铺视频"),
    PRODUCT("2/pro/", "public-read-bkt-oss", "上传产品"),
    PRODUCT_VIDEO("2/pvi/", "public-read-bkt-oss", "产品视频"),
    FACTORY("2/fac/", "public-read-bkt-oss", "工厂图片"),
    DYNAMIC("2/dyn/", "public-read-bkt-oss", "发布动态"),
    HEAD("2/head/", "public-read-bkt-oss", "发布动态"),
    PROMOTION_PRODUCT("2/sp/", "public-read-bkt-oss", "推广产品"),
    PROMOTION_STOCK("2/ss/", "public-read-bkt-oss", "清空库存"),
    BILLS("2/bill/", "public-read-bkt-oss", "开单上传附件"),
    PRODUCT_IMAGE("2/grap/", "public-read-bkt-oss", "产品图文详情"),
    YIQICHA_POST("2/credit/post/", "public-read-bkt-oss", "义企查发帖"),
    YIQICHA_CERTIFICATION("2/credit/auth/", "private-read-bkt-oss", "义企查身份认证"),
    REPORT_USER("2/report/", "public-read-bkt-oss", "举报图片"),
    LIVE_COVER("2/live/cover/", "public-read-bkt-oss", "直播封面图片"),
    PRODUCT_SKU("2/pro/sku/", "public-read-bkt-oss", "上传产品sku"),
    WX_APPLYMENTS("2/wxpartnerpay/applyments/", "private-read-bkt-oss", "微信收付通商户进件"),
    PRODUCT_NOTICE("2/pnotice/", "public-read-bkt-oss", "产品通用公告"),
    SHIPPING_DOCUMENT("app/shippingdocument/", "public-read-bkt-oss", "发货单据"),
    SUBLEASE_IMAGE("6/auction/sublease/", "public-read-bkt-oss", "转租转让"),
    ;

    /**
     * signFilePath concatenates this prefix directly before the hash, so it needs its trailing
     * slash to act as a folder.
     */
    String path;
    String bucket;
    String desc;

    UploadFileType(String type, String bucket, String desc) {
        this.path = type;
        this.bucket = bucket;
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDesc() {
        return desc;
    }
}
