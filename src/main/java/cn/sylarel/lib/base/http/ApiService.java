/*
 * Declares the Retrofit endpoints for the app's server calls. Every method except the streaming
 * download targets the same relative path "m/", so requests differ only in HTTP verb and parameter
 * map. GET methods send the map as query parameters, and POST methods marked @FormUrlEncoded send
 * it as a form body; the bill upsert is a POST that still sends its map in the query string. Apart
 * from download and getOssSTSToken, which return a Call, each returns a cold Observable of
 * HttpResult. These are shaped to be unwrapped by HttpResultFunc, with failures ending in
 * BaseSubscriber.onError.
 */
package cn.sylarel.lib.base.http;

import cn.sylarel.lib.base.model.request.BillGoodsRequest;
import cn.sylarel.lib.base.model.request.BillInfoRequest;
import cn.sylarel.lib.base.model.response.AdvResponse;
import cn.sylarel.lib.base.model.response.BuyerInfo;
import cn.sylarel.lib.base.model.response.Category;
import cn.sylarel.lib.base.model.response.GrowIOUidResponse;
import cn.sylarel.lib.base.model.response.HttpResult;
import cn.sylarel.lib.base.model.response.MainIconResponse;
import cn.sylarel.lib.base.model.response.MsgCount;
import cn.sylarel.lib.base.model.response.MyResponse;
import cn.sylarel.lib.base.model.response.NewOrderCount;
import cn.sylarel.lib.base.model.response.NimResponse;
import cn.sylarel.lib.base.model.response.PayInfo;
import cn.sylarel.lib.base.model.response.PayResLink;
import cn.sylarel.lib.base.model.response.PaySignResponse;
import cn.sylarel.lib.base.model.response.PayWayResponse;
import cn.sylarel.lib.base.model.response.PrivacyPolicyResponse;
import cn.sylarel.lib.base.model.response.Provinces;
import cn.sylarel.lib.base.model.response.PushSetting;
import cn.sylarel.lib.base.model.response.RedirectResult;
import cn.sylarel.lib.base.model.response.STSToken;
import cn.sylarel.lib.base.model.response.ShareInfoResult;
import cn.sylarel.lib.base.model.response.ShopBaseInfo;
import cn.sylarel.lib.base.model.response.ShopContact;
import cn.sylarel.lib.base.model.response.ShopIdResponse;
import cn.sylarel.lib.base.model.response.ShopInfoResponse;
import cn.sylarel.lib.base.model.response.ShowWeChatResponse;
import cn.sylarel.lib.base.model.response.SmallSaleBestSelectProductResponse;
import cn.sylarel.lib.base.model.response.SoundSetting;
import cn.sylarel.lib.base.model.response.TradeAddorUpdate;
import cn.sylarel.lib.base.model.response.TradeGoodsName;
import cn.sylarel.lib.base.model.response.Version;
import cn.sylarel.lib.base.model.response.VisitorAndFansResult;
import cn.sylarel.lib.base.model.response.WxLoginResponse;
import cn.sylarel.lib.base.model.response.YiqichaCertiStatusResponse;
import cn.sylarel.lib.base.model.response.YiqichaRedPointMsgResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit接口
 * 所有请求方法不必加上baseUrl,直接写最后一级的路径,如果有特殊请求全地址,需要带上参数(不多的情况下)
 *
 */

public interface ApiService {
    /**
     * 登录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<WxLoginResponse>> login(@FieldMap Map<String, Object> params);

    /**
     * 账户信息
     *
     * @param params
     * @return
     */
    @GET("m/")
    Observable<HttpResult<MyResponse>> getMyInformation(@QueryMap Map<String, Object> params);

    /**
     * 获取本地url映射
     *
     * @param params
     * @return
     */
    @GET("m/")
    Observable<HttpResult<Map>> getLocalUrl(@QueryMap Map<String, Object> params);

    /**
     * 账户维护
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> signUp(@FieldMap Map<String, Object> params);

    /**
     * 切换账户类型
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> changeAccountType(@FieldMap Map<String, Object> params);

    /**
     * 下载更新APP
     *
     * @param url
     * @return
     */
    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);

    /**
     * 检查新版本
     *
     * @param map
     * @return
     */
    @GET("m/")
    Observable<HttpResult<Version>> checkVersion(@QueryMap Map<String, Object> map);

    /**
     * IM相关(获取用户IMId)
     *
     * @param map
     * @return
     */
    @GET("m/")
    Observable<HttpResult<NimResponse>> getUserIMInfo(@QueryMap Map<String, Object> map);

    //==============================================热搜词
    //  查询热搜词列表
    @GET("m/")
    Observable<HttpResult<List<String>>> getBlackWordsList(@QueryMap Map<String, Object> params);

    //==============================================热搜词

    //=============================================TabActivity对应接口
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateClientId(@FieldMap Map<String, Object> params);

    /**
     * 向服务器推送三方推送的token
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> postThirdPushToken(@FieldMap Map<String, Object> params);

    /**
     * After HttpResultFunc this yields a MsgCount. As with every GET here, each map entry becomes
     * a query parameter, and Retrofit rejects a null key or value with IllegalArgumentException
     * before anything is sent.
     */
    @GET("m/")
    Observable<HttpResult<MsgCount>> refreshMessageCount(@QueryMap Map<String, Object> params);

    /**
     * Same GET pattern with NewOrderCount as the payload. The request goes out only when the
     * returned Observable is subscribed, so subscribing twice sends two requests.
     */
    @GET("m/")
    Observable<HttpResult<NewOrderCount>> refreshNewOrder(@QueryMap Map<String, Object> params);

    /**
     * Yields a VisitorAndFansResult. A non-2xx HTTP status reaches subscribers as retrofit's
     * HttpException, which BaseSubscriber turns into its unstable-network toast.
     */
    @GET("m/")
    Observable<HttpResult<VisitorAndFansResult>> checkNewVisitor(@QueryMap Map<String, Object> params);

    /**
     * Retrofit reads the List<Category> type argument from this signature at runtime, so the
     * converter builds Category elements rather than untyped maps.
     */
    @GET("m/")
    Observable<HttpResult<List<Category>>> getSystemCategory(@QueryMap Map<String, Object> params);

    /**
     * Yields a RedirectResult. There are no fixed query keys, so the caller's map must supply
     * every parameter the server needs, including whatever selects this operation.
     */
    @GET("m/")
    Observable<HttpResult<RedirectResult>> checkPromotion(@QueryMap Map<String, Object> params);
    //=============================================TabActivity对应接口

    //========================================================MY接口

    // 获取公司简介
    @GET("m/")
    Observable<HttpResult<ShopInfoResponse>> getShopInfo(@QueryMap Map<String, Object> params);

    // 获取店铺配置图标资源
    @GET("m/")
    Observable<HttpResult<MainIconResponse>> getMainIconResources(@QueryMap Map<String, Object> params);

    /**
     * The data type is String, so the data field is expected to be a plain JSON string. Anything
     * else fails conversion and reaches onError instead of onNext.
     */
    @GET("m/")
    Observable<HttpResult<String>> getPayCompletion(@QueryMap Map<String, Object> params);

    /**
     * Apart from the ShopIdResponse it decodes into, nothing in this declaration distinguishes it
     * from getShopInfo; only the caller's map differs.
     */
    @GET("m/")
    Observable<HttpResult<ShopIdResponse>> getShopId(@QueryMap Map<String, Object> params);
    //=================================================MY接口

    //========================================================开通备案密钥接口

    @GET("m/")
    Observable<HttpResult<ShopContact>> getShopContactInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取店铺基本信息 for 开通店铺（B店）
     * @param params
     * @return
     */
    @GET("m/")
    Observable<HttpResult<ShopBaseInfo>> getShopBaseInfo(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateShopContactInfo(@FieldMap Map<String, Object> params);

    /**
     * Yields an AdvResponse through the same query-string GET. An empty map still produces a valid
     * request to "m/" with no parameters.
     */
    @GET("m/")
    Observable<HttpResult<AdvResponse>> getAdvResult(@QueryMap Map<String, Object> params);
    //========================================================开通备案密钥接口


    //========================================================获取微信id
    @GET("m/")
    Observable<HttpResult<ShowWeChatResponse>> getShowWeChat(@QueryMap Map<String, Object> params);
    //========================================================获取微信id

    //========================================================开通店铺联系人信息
    @GET("m/")
    Observable<HttpResult<Provinces>> getAddress(@QueryMap Map<String, Object> params);
    //========================================================开通店铺联系人信息

    //========================================================行为数据
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> callPhone(@FieldMap Map<String, Object> params);

    /**
     * A form POST with an Object reply. If the result is not successful, HttpResultFunc throws
     * ApiException, and a BaseSubscriber subclass shows the server's message as a toast.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addTrackInfo(@FieldMap Map<String, Object> params);
    //========================================================行为数据

    //========================================================yiqicha 我的
    @GET("m/")
    Observable<HttpResult<YiqichaCertiStatusResponse>> getYiqichaCertiStatus(@QueryMap Map<String, Object> params);
    //========================================================yiqicha 我的

    //====================================================消息推送============================================================
    @GET("m/")
    Observable<HttpResult<PushSetting>> getPushSetting(@QueryMap Map<String, Object> params);

    /**
     * Declared exactly like getPushSetting apart from the SoundSetting payload, so only the
     * parameter map differs between the two requests.
     */
    @GET("m/")
    Observable<HttpResult<SoundSetting>> getSoundSetting(@QueryMap Map<String, Object> params);

    //====================================================消息推送============================================================

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> receivePhone(@FieldMap Map<String, Object> params);


    //====================================================易企查消息============================================================
    @GET("m/")
    Observable<HttpResult<YiqichaRedPointMsgResponse>> refreshYiqichaInnerRedPointInfo(@QueryMap Map<String, Object> params);

    /**
     * Shares YiqichaRedPointMsgResponse with refreshYiqichaInnerRedPointInfo, so both decode the
     * same shape. The two requests differ only in the map the caller builds.
     */
    @GET("m/")
    Observable<HttpResult<YiqichaRedPointMsgResponse>> refreshYiqichaOutRedPointInfo(@QueryMap Map<String, Object> params);

    /**
     * A form POST with an Object reply. Even when the call fails, HttpResultFunc still saves a
     * non-empty meta mat value as the token before checking success.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> setYiqichaPostRead(@FieldMap Map<String, Object> params);
    //====================================================易企查消息============================================================

    /**********************几岁首页部分***************************/
    //几岁首页总体配置数据
    @GET("m/")
    Observable<HttpResult<SmallSaleBestSelectProductResponse>> requestSmallSaleBestSelectProduct(@QueryMap Map<String, Object> params);


    /**
     * 获取交易的解密和上传图片使用的凭证
     *
     * @param map
     * @return
     */
    @GET("m/")
    Call<HttpResult<STSToken>> getOssSTSToken(@QueryMap Map<String, Object> map);

    /**
     * 保存或更新账单
     *
     * @param map
     * @return
     */
    @POST("m/")
    Observable<HttpResult<TradeAddorUpdate>> upsertBilling(@QueryMap Map<String, Object> map);

    /**
     * 加载账单（供应商+采购商）
     *
     * @param map
     * @return
     */
    @GET("m/")
    Observable<HttpResult<BillInfoRequest>> loadBillInfo(@QueryMap Map<String, Object> map);

    /**
     * 加载历史品名（供应商同采购商，过滤掉了供应商或采购商同侧的品名）
     *
     * @param map
     * @return
     */
    @GET("m/")
    Observable<HttpResult<TradeGoodsName>> loadHistoryGoodsNameList(@QueryMap Map<String, Object> map);

    /**
     * 根据历史品名加载商品信息
     *
     * @param map
     * @return
     */
    @GET("m/")
    Observable<HttpResult<BillGoodsRequest>> loadHistoryProductByGoodsName(@QueryMap Map<String, Object> map);

    /**
     * 添加历史品名接口
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addBillProduct(@FieldMap Map<String, Object> map);

    /**
     * 生成默认账单编号
     *
     * @param map
     * @return
     */
    @GET("m/")
    Observable<HttpResult<String>> generateDefaultBillNO(@QueryMap Map<String, Object> map);


    /**
     * Yields BuyerInfo. If NetworkInterceptor is in the client and there is no connection, the
     * call fails with NoNetworkException before any request is sent, and BaseSubscriber shows its
     * network-lost toast.
     */
    @GET("m/")
    Observable<HttpResult<BuyerInfo>> getBuyerInfo(@QueryMap Map<String, Object> params);

    /**
     * Yields a ShareInfoResult. The Observable is cold and not shared, so each new subscriber
     * triggers its own request rather than reusing an earlier response.
     */
    @GET("m/")
    Observable<HttpResult<ShareInfoResult>> getShareInfo(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addCrashLog(@FieldMap Map<String, Object> map);

    //------------------------资和云隐私协议-----------------------------------------------------
    /**
     * 查询是否需要强制阅读隐私协议
     * @param params
     * @return
     */
    @GET("m/")
    Observable<HttpResult<PrivacyPolicyResponse>> getUcPrivacyAgreementCheck(@QueryMap Map<String, Object> params);

    /**
     * 资和云用户在弹框中确认隐私协议
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getUcPrivacyAgreementAgree(@FieldMap Map<String, Object> params);
    //------------------------资和云隐私协议-----------------------------------------------------

    //------------------------获取supa支付相关------------------------
    @GET("m/")
    Observable<HttpResult<PaySignResponse>> getPaySigns(@QueryMap Map<String, Object> params);

    /**
     * 获取支付链路
     * @param params
     * @return
     */
    @GET("m/")
    Observable<HttpResult<PayResLink>> getPaySuccessLink(@QueryMap Map<String, Object> params);
    //------------------------获取supa支付相关------------------------

    //----------------------------近两天成交金额-------------------------
    @GET("m/")
    Observable<HttpResult<PayInfo>> payInit(@QueryMap Map<String, Object> params);

    //获取增长参数
    @GET("m/")
    Observable<HttpResult<GrowIOUidResponse>> getGrowIOUid(@QueryMap Map<String, Object> params);

    /**
     * Yields a PayWayResponse. HttpClientManager caches one proxy per interface, and Retrofit
     * resolves each method's annotations the first time that method is invoked.
     */
    @GET("m/")
    Observable<HttpResult<PayWayResponse>> getPayWayList(@QueryMap Map<String, Object> params);
}
