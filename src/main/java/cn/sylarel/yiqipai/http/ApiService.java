/*
 * Declares the app's remote calls as a Retrofit service interface, from which Retrofit generates
 * the implementation. Every method targets the same relative path "m/", so the operation the
 * server runs is not in the URL and has to be carried by the entries of the parameter map. GET
 * methods put the map into the query string through @QueryMap, while POST methods are
 * @FormUrlEncoded and send the map as a form body through @FieldMap. Each call returns an RxJava 1
 * Observable, and the request is made only when something subscribes to it. The result arrives
 * wrapped in HttpResult around a typed payload.
 */
package cn.sylarel.yiqipai.http;

import cn.sylarel.lib.base.model.response.HttpResult;
import cn.sylarel.lib.base.model.response.MyResponse;
import cn.sylarel.lib.base.model.response.WxLoginResponse;
import cn.sylarel.yiqipai.model.address.Provinces;
import cn.sylarel.yiqipai.model.response.AuctionBelongMarketResponse;
import cn.sylarel.yiqipai.model.response.AuctionIndexConfigResponse;
import cn.sylarel.yiqipai.model.response.AutoParseAddressResponse;
import cn.sylarel.yiqipai.model.response.BalancePaymentItemResponse;
import cn.sylarel.yiqipai.model.response.DepositBuildResponse;
import cn.sylarel.yiqipai.model.response.DepositCreateResponse;
import cn.sylarel.yiqipai.model.response.LogoutUserResponse;
import cn.sylarel.yiqipai.model.response.MessageSettingResponse;
import cn.sylarel.yiqipai.model.response.PinnedServiceOrder;
import cn.sylarel.yiqipai.model.response.PinnedServiceResponse;
import cn.sylarel.yiqipai.model.response.YiQiPaiBondDetailResponse;
import cn.sylarel.yiqipai.model.response.YiQiPaiDepositList;
import cn.sylarel.yiqipai.model.response.YiQiPaiMeDataResponse;
import cn.sylarel.yiqipai.model.response.YiQiPaiMeNoticeInfoResponse;
import cn.sylarel.yiqipai.model.response.YiQiPaiRecommendList;
import cn.sylarel.yiqipai.model.response.YiQiPaiRemindtListResponse;
import cn.sylarel.yiqipai.model.response.YiQiPaiSubjectMatterList;
import cn.sylarel.yiqipai.model.response.YiQiPaiUrgentAuctionItemsResponse;
import cn.sylarel.yiqipai.model.result.AssetLeaseResult;
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;
import cn.sylarel.yiqipai.model.result.AuctionTargetResult;
import cn.sylarel.yiqipai.model.result.BalancePaymentDetailResult;
import cn.sylarel.yiqipai.model.result.BidRefreshResult;
import cn.sylarel.yiqipai.model.result.BuyRecordResult;
import cn.sylarel.yiqipai.model.result.LoginResult;
import cn.sylarel.yiqipai.model.result.MyListSubleaseResult;
import cn.sylarel.yiqipai.model.result.PoundageDetailResult;
import cn.sylarel.yiqipai.model.result.PoundageListResult;
import cn.sylarel.yiqipai.model.result.PreOrderResult;
import cn.sylarel.yiqipai.model.result.SortModel;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Because all methods share one path, two methods with the same verb and return type send
 * identical requests when given the same map. UserLogin and UserLoginByPhone are an example, so
 * the map contents alone decide which one the server performs. Retrofit converts each map value
 * with toString() and rejects a null key or null value with an exception. The type parameter
 * inside HttpResult is what Retrofit passes to its response converter. Object leaves the payload
 * untyped, and the List payloads expect an array. Network and parsing failures reach subscribers
 * through onError, not as an HttpResult.
 */
public interface ApiService {

    //注册
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UserRegister(@FieldMap Map<String, Object> params);

    //手机号登录
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<LoginResult>> UserLoginByPhone(@FieldMap Map<String, Object> params);

    //获取验证码
    @GET("m/")
    Observable<HttpResult<Object>> getVerificationCode(@QueryMap Map<String, Object> params);


    //帐号密码登录
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<LoginResult>> UserLogin(@FieldMap Map<String, Object> params);

    //用户设置密码
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UserPasswordSet(@FieldMap Map<String, Object> params);

    //重置密码
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UserPasswordReset(@FieldMap Map<String, Object> params);

    //修改密码
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> ModifyPwd(@FieldMap Map<String, Object> params);

    //修改手机号
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> changePhone(@FieldMap Map<String, Object> params);

    //修改昵称
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> ModifyName(@FieldMap Map<String, Object> params);

    //修改性别
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> ModifySex(@FieldMap Map<String, Object> params);

    //上传头像
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> ModifyPic(@FieldMap Map<String, Object> params);

    //关注商品或者专场
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> focusProduct(@FieldMap Map<String, Object> params);

    //变更关注
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> changeFollow(@FieldMap Map<String, Object> params);

    //检验token是否过期
    @GET("m/")
    Observable<HttpResult<Object>> checkVerificationCode(@QueryMap Map<String, Object> params);

    //注销用户或者商家发送验证码
    @GET("m/")
    Observable<HttpResult<Object>> getVeriCodeByLogoutUserOrShop(@QueryMap Map<String, Object> params);

    //修改地址
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateDeliveryAddress(@FieldMap Map<String, Object> params);

    //新增地址
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addDeliveryAddress(@FieldMap Map<String, Object> params);

    //提醒或者关注列表
    @GET("m/")
    Observable<HttpResult<YiQiPaiRemindtListResponse>> auctionRemindOrFavorite(@QueryMap Map<String, Object> params);

    //提醒或者取消提醒
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> optionAuctionRemindOrFavorite(@FieldMap Map<String, Object> params);

    //用户更新声音设置
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateSoundSetting(@FieldMap Map<String, Object> params);

    //闲置通知设置
    @GET("m/")
    Observable<HttpResult<MessageSettingResponse>> getMessageSetting(@QueryMap Map<String, Object> params);

    //修改消息通知设置
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> setMessageSetting(@FieldMap Map<String, Object> params);

    // 个人基本信息
    @GET("m/")
    Observable<HttpResult<MyResponse>> getMyInformation(@QueryMap Map<String, Object> params);

    //省份信息
    @GET("m/")
    Observable<HttpResult<Provinces>> getAddress(@QueryMap Map<String, Object> params);

    //拍品
    @GET("m/")
    Observable<HttpResult<Object>> auctionItems(@QueryMap Map<String, Object> params);

    //预览专场trade.auction.items.get
    @GET("m/")
    Observable<HttpResult<YiQiPaiUrgentAuctionItemsResponse>> urgentAuctionItems(@QueryMap Map<String, Object> params);

    //添加竞拍消息通知
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> flushSubscribe(@FieldMap Map<String, Object> params);

    //我的竞拍数据
    @GET("m/")
    Observable<HttpResult<YiQiPaiMeDataResponse>> myAuction(@QueryMap Map<String, Object> params);

    //登录退出
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UserLogout(@FieldMap Map<String, Object> params);

    //注销用户
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<LogoutUserResponse>> getLogoutUser(@FieldMap Map<String, Object> params);

    //预览专场
    @GET("m/")
    Observable<HttpResult<List<YiQiPaiRecommendList>>> getRecommend(@QueryMap Map<String, Object> params);

    //省份城市
    @GET("m/")
    Observable<HttpResult<List<SortModel>>> getNationalData(@QueryMap Map<String, Object> params);

    //根据条件查询拍卖信息
    @GET("m/")
    Observable<HttpResult<AuctionTargetResult>> getAuctionsByConditions(@QueryMap Map<String, Object> params);

    //微信登录用户名 mobile
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<WxLoginResponse>> UserLoginByWechat(@FieldMap Map<String, Object> params);

    //绑定微信 mobile:true则使用非登录 接口，传openId、password、mobile
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> BindWechat(@FieldMap Map<String, Object> params);

    //新增用户邀请码
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addUserInviteCode(@FieldMap Map<String, Object> params);

    //更新用户通知设置
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UpdateNotifySetting(@FieldMap Map<String, Object> params);

    //解绑微信
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UnBindWechat(@FieldMap Map<String, Object> params);

    //购买记录
    @GET("m/")
    Observable<HttpResult<BuyRecordResult>> getBuyRecord(@QueryMap Map<String, Object> params);

    /** 保证金详情 **/
    @GET("m/")
    Observable<HttpResult<YiQiPaiBondDetailResponse>> getBondDetail(@QueryMap Map<String, Object> params);

    //首次创建保证金接口
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<DepositCreateResponse>> getDepositCreate(@FieldMap Map<String, Object> params);

    //变更支付方式
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> changePayType(@FieldMap Map<String, Object> params);

    //各分类的消息提醒
    @GET("m/")
    Observable<HttpResult<YiQiPaiMeNoticeInfoResponse>> noticeinfo(@QueryMap Map<String, Object> params);

    //用户创建保证金订单
    @GET("m/")
    Observable<HttpResult<DepositBuildResponse>> getDepositBuild(@QueryMap Map<String, Object> params);

    //查询订单创建前置信息
    @GET("m/")
    Observable<HttpResult<PreOrderResult>> checkPreOrder(@QueryMap Map<String, Object> params);

    //保证金列表
    @GET("m/")
    Observable<HttpResult<List<YiQiPaiDepositList>>> getDepositList(@QueryMap Map<String, Object> params);

    //竞价记录
    @GET("m/")
    Observable<HttpResult<BidRefreshResult>> getBidRefresh(@QueryMap Map<String, Object> params);

    //竞价
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> bid(@FieldMap Map<String, Object> params);

    //关注消息通知
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> notice(@FieldMap Map<String, Object> params);

    /** 获取消息通知的手机号 */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> noticeMobile(@FieldMap Map<String, Object> params);

    //我的专场
    @GET("m/")
    Observable<HttpResult<List<YiQiPaiSubjectMatterList>>> getMySubjectMatter(@QueryMap Map<String, Object> params);

    //根据类型查市场
    @GET("m/")
    Observable<HttpResult<List<AuctionBelongMarketResponse>>> getAuctionBelongMarket(@QueryMap Map<String, Object> params);

    //服务费用列表
    @GET("m/")
    Observable<HttpResult<List<PoundageListResult>>> getFeesList(@QueryMap Map<String, Object> params);

    //服务费用比例详情
    @GET("m/")
    Observable<HttpResult<PoundageDetailResult>> getPoundageDetail(@QueryMap Map<String, Object> params);

    //拍场详情
    @GET("m/")
    Observable<HttpResult<AuctionDetailResult>> getAuctionDetail(@QueryMap Map<String, Object> params);

    //代付款列表
    @GET("m/")
    Observable<HttpResult<List<BalancePaymentItemResponse>>> getBalancePaymentList(@QueryMap Map<String, Object> params);

    //代付款详情
    @GET("m/")
    Observable<HttpResult<BalancePaymentDetailResult>> getBalancePaymentDetail(@QueryMap Map<String, Object> params);

    //专场索引页
    @GET("m/")
    Observable<HttpResult<AuctionIndexConfigResponse>> getAuctionIndexConfig(@QueryMap Map<String, Object> params);

    /**
     * 商家中心--自动回复（设置简历取决于状态码）
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getAddAutoReply(@FieldMap Map<String, Object> params);

    /**
     * 商家中心--自动回复（设置简历取决于状态码）
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getEditAutoReply(@FieldMap Map<String, Object> params);

    /**
     * 商家中心--自动回复（删除)
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getAutoReplyDelete(@FieldMap Map<String, Object> params);

    /**
     * 首页--搜索记录
     */
    @GET("m/")
    Observable<HttpResult<List<String>>> getSearchHistory(@QueryMap Map<String, Object> params);

    /**
     * 首页--清空搜索记录
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> clearSearchHistory(@FieldMap Map<String, Object> params);

    /**
     * 首页--搜索联想词
     */
    @GET("m/")
    Observable<HttpResult<List<String>>> getSearchSuggest(@QueryMap Map<String, Object> params);

    /**
     * 微信手机号登录
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> WechatBindPhone(@FieldMap Map<String, Object> params);

    /**
     * 获取一次性electronic/api/ensure/produce接口入参
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getSendOneTimeMsg(@FieldMap Map<String, Object> params);

    /**
     * q全国大型厂房交易平台 -- 个人中心     trade.asset.lease.list
     */
    @GET("m/")
    Observable<HttpResult<MyListSubleaseResult>> getMyListSublease(@QueryMap Map<String, Object> params);

    /**
     * q全国大型厂房交易平台 -- 基本操作     trade.asset.lease.operation
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> subleaseOperation(@FieldMap Map<String, Object> params);

    /**
     * trade.asset.lease.list
     */
    @GET("m/")
    Observable<HttpResult<List<AssetLeaseResult>>> getAssetLeaseList(@QueryMap Map<String, Object> params);

    /**
     * trade.asset.mobile.preview.detail
     */
    @GET("m/")
    Observable<HttpResult<List<SubleaseDetailResult>>> getRecommendList(@QueryMap Map<String, Object> params);

    /**
     * trade.asset.lease.detail
     */
    @GET("m/")
    Observable<HttpResult<SubleaseDetailResult>> getSubleaseDetail(@QueryMap Map<String, Object> params);

    /**
     * trade.asset.leasee.bring.list
     */
    @GET("m/")
    Observable<HttpResult<List<SubleaseDetailResult>>> getSubleaseList(@QueryMap Map<String, Object> params);

    /**
     * trade.asset.leasee.transfer
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<SubleaseDetailResult>> postSubleaseTransfer(@FieldMap Map<String, Object> params);

    /**
     * trade.shop.pinned.service.list
     */
    @GET("m/")
    Observable<HttpResult<List<PinnedServiceResponse>>> getPinnedServiceList(@QueryMap Map<String, Object> params);

    /**
     * trade.order.pinned.service.create
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<PinnedServiceOrder>> createPinnedServiceOrder(@FieldMap Map<String, Object> params);

    /**
     * passport.user.auto.parse.address
     */
    @GET("m/")
    Observable<HttpResult<AutoParseAddressResponse>> getAutoParseAddress(@QueryMap Map<String, Object> params);

    //微信图片信息
    @GET("m/")
    Observable<HttpResult<String>> getWeChatPicInfo(@QueryMap Map<String, Object> params);

}
