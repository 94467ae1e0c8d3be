package cn.sylarel.lib.base.utils;

public interface RouterConst {

    /**
     * web
     */
    String WEB = "sylarel://web";
    /**
     * A separate route from WEB; Routers always sends browser URLs to WEB with a "url" extra,
     * never to this one.
     */
    String WEB_PRIVACY_POLICY = "sylarel://webPrivacyPolicy";
    /**
     * 翻译
     */
    String TRANSLATE = "sylarel://translate";
    /**
     * 修改绑定手机号
     */
    String CHANGE_PHONE = "sylarel://changePhone";
    /**
     * 公司安全测评
     */
    String SAFE_SEARCH = "sylarel://safeSearch";
    /**
     * 公司安全测评(结果)
     */
    String COMPANY_SAFE_RESULT = "sylarel://companySafeResult";
    /**
     * 企查查首页
     */
    String YIQICHA_HOME = "sylarel://yiqichaHome";
    /**
     * 企查查曝光
     */
    String YIQICHA_EXPOSE = "sylarel://supplier?tab=yiqicha&subTab=1";
    /**
     * 企查查主页
     */
    String YIQICHA_MAIN = "sylarel://supplier?tab=yiqicha";
    /**
     * 企查查搜索结果 公司
     */
    String YIQICHA_SEARCH_RESULT_COMPANY = "sylarel://yiqichaSearchResultCompany";
    /**
     * 企查查搜索结果 帖子
     */
    String YIQICHA_SEARCH_RESULT_POST = "sylarel://yiqichaSearchResultPost";

    /**
     * 采购商列表
     */
    String PURCHASER = "sylarel://purchaser";
    /**
     * 添加我的客户
     */
    String ADD_MY_CUSTOMER = "sylarel://addMyCustomer";
    /**
     * 从我的客户中添加
     */
    String CHOOSE_MY_CUSTOMERS = "sylarel://chooseMyCustomers";
    /**
     * 添加我的分组
     */
    String CHOOSE_MY_CUSTOMER_GROUPS = "sylarel://chooseMyCustomerGroups";

    /**
     * 采购商搜索
     */
    String PURCHASER_SEARCH = "sylarel://search";
    /**
     * 采购商搜索结果
     */
    String PURCHASER_SEARCHRESULT = "sylarel://search";
    /**
     * 订单导出
     */
    String OPEN_BILL = "sylarel://openbill";
    /**
     * 商机紧急设置
     */
    String OPPORTUNITY_SETTING = "sylarel://businesssetting";
    /**
     * 供应商列表
     */
    String SUPPLIER = "sylarel://supplier";
    /**
     * 供应商商品列表
     */
    String SELF_SUPPORT = "sylarel://selfSupport";
    /**
     * ERP导出
     */
    String BILL_SETTING = "sylarel://billSetting";
    /**
     * ERP导出
     */
    String BILL_PREVIEW = "sylarel://billPreview";
    /**
     * Not in RouterMap's set, so needLogin reports false for this route.
     */
    String FACTORY_DIRECT_SUPPLY = "sylarel://factoryDirectSupply";
    /**
     * 品牌馆
     */
    String BRAND_PAVILION = "sylarel://brandPavilion";
    /**
     * 传商商品订单确认页
     */
    String TRADE_BILLLIST = "sylarel://tradeBillList";
    /**
     * 圈店参观列表
     */
    String BROWSE_ONLY = "sylarel://browseOnly";
    /**
     * 圈店主页
     */
    String MALL_GUARD = "sylarel://MarketGuard";
    /**
     * 账号管理列表--》switch_to_enterprise页面
     */
    String BUSINESS = "sylarel://business";
    /**
     * Registered in RouterMap, so needLogin reports true for this route.
     */
    String MY_BUSINESS = "sylarel://myBusiness";
    /**
     * 店铺精准营销(分析)
     */
    String STORE_FOCUS = "sylarel://storeFocus";
    /**
     * 客户详情
     */
    String VISITOR_INFO = "sylarel://visitorInfo";
    /**
     * 小额转账
     */
    String SMALL_SALE = "sylarel://smallSale";
    /**
     * Starts with the same text as SMALL_SALE, but exact matching keeps the two routes distinct.
     */
    String SMALL_SALE_CATEGORY = "sylarel://smallSaleCategory";
    /**
     * 订货宝详情
     */
    String TONGBAO_DETAIL = "sylarel://tongbaoDetail";
    /**
     * Has no login entry in RouterMap, so needLogin returns false for it.
     */
    String CHAT_MESSAGE_CALL_NOTIFICATION = "sylarel://messageCallNotification";
    /**
     * 店铺营销列表
     */
    String STORE_MARKET_SERVICE = "sylarel://marketservices";
    /**
     * 分类查找
     */
    String CLASSIFY_FIND = "sylarel://classifyFind";
    /**
     * 贷款服务
     */
    String CREDIT_LOAN = "sylarel://creditLoan";
    /**
     * 店铺二维码
     */
    String SHOP_QRCODE = "sylarel://shopqrcode";
    /**
     * USER_INFO is outside RouterMap's login set, unlike ACCOUNT and ACCOUNT_SAFE.
     */
    String USER_INFO = "sylarel://userInfo";
    /**
     * 店铺预览
     */
    String SHOP_PREVIEW = "sylarel://shoppreview";
    /**
     * 微信通知
     */
    String WE_CHAT_NOTICE = "sylarel://SubscribeWechat";
    /**
     * 微信提现
     */
    String WE_CHAT_DRAW_CASH = "sylarel://weChatDrawCash";
    /**
     * 订单明细
     */
    String BUSINESS_DETAIL = "sylarel://businessDetail";
    /**
     * Login-gated in RouterMap, together with the product upload, add and modify routes.
     */
    String SHOP_PRODUCT_MANAGE = "sylarel://productmanage";
    /**
     * 添加商品
     */
    String PRODUCT_UPLOAD = "sylarel://productupload";
    /**
     * 修改商品
     */
    String SHOP_PRODUCT_MODIFY = "sylarel://modifyProduct";
    /**
     * Holds the same string as PRODUCT_UPLOAD, so both names open one page and their two RouterMap
     * entries collapse into a single key.
     */
    String SHOP_PRODUCT_ADD = "sylarel://productupload";
    /**
     * 店铺数据中心
     */
    String DATA_CENTER = "sylarel://dataCenter";
    /**
     * 公告
     */
    String SHOP_NOTICE = "sylarel://shopnotice";
    /**
     * The value is shopimages rather than the constant's name; RouterMap lists it as
     * login-required.
     */
    String SHOP_PICTURES = "sylarel://shopimages";
    /**
     * Not login-gated by RouterMap, and distinct from YIQIPAI_SEARCHITEM because matching uses the
     * whole string.
     */
    String SELF_YIQIPAI = "sylarel://yiqipai";
    /**
     * 询盘
     */
    String ORDER = "sylarel://order";
    /**
     * Unlike DRAWCASH, neither this route nor the bank card route below is in RouterMap's login
     * set.
     */
    String UNION_PAY_DRAW_CASH = "sylarel://unionPayDrawCash";
    String WITHDRAWAL_BANK_CARD = "sylarel://withdrawalBankCard";
    /**
     * 提现
     */
    String DRAWCASH = "sylarel://drawcash";
    /**
     * 订单的优惠券
     */
    String MY_COUPON_MAP_PRODUCT = "sylarel://myCouponMapProduct";
    /**
     * Shares the talkFun prefix with the other live routes, but each is matched as a whole string.
     */
    String TALK_FUN_MY_LIVE = "sylarel://talkFunMyLive";
    /**
     * 采购商订单支付
     */

    String BUYER_ORDER_PAY = "sylarel://orderPay";
    /**
     * 采购商的订单列表
     */

    String BUYER_ORDER_LIST = "sylarel://buyerorderlist";
    /**
     * 采购商的订单详情
     */

    String BUYER_ORDER_DETAIL = "sylarel://buyerorderDetail";
    /**
     * BUYER_INFO is not login-gated, while the buyer order list and detail routes are.
     */
    String BUYER_INFO = "sylarel://buyerInfo";
    /**
     * 供应商的订单列表
     */

    String SELLER_ORDER_LIST = "sylarel://sellerorderlist";

    /**
     * 供应商的订单详情
     */

    String SELLER_ORDER_DETAIL = "sylarel://sellersorderDetail";

    /**
     * 采购商退款列表
     */
    String BUYER_REFUND = "sylarel://buyerrefund";
    /**
     * 供应商退款列表
     */
    String SELLER_REFUND = "sylarel://sellerrefund";
    /**
     * 订货宝首页
     */
    String TIANBAO_DETAIL = "sylarel://tianbaoDetail";
    /**
     * 我的优惠券
     */
    String MY_COUPON = "sylarel://myCoupon";
    /**
     * 采购商商城收藏夹
     */
    String MY_FOCUS_PRODUCT = "sylarel://myFocusProduct";

    /**
     * 已绑定的银行卡列表
     */
    String BANKCARDLIST = "sylarel://bankcardlist";

    /**
     * 账户 */
    String ACCOUNT = "sylarel://account";
    /**
     * Not login-gated, although ACCOUNT above it is.
     */
    String BILL_DETAIL = "sylarel://billDetail";
    /**
     * 账户设置
     */
    String MY_SETTING = "sylarel://mySetting";
    String COUNTRY_CODE = "sylarel://countryCode";
    /**
     * 精准营销
     */
    String PROMOTION = "sylarel://promote";

    /**
     * MY_CUSTOMER has no login entry in RouterMap.
     */
    String MY_CUSTOMER = "sylarel://myCustomer";
    /**
     * 及时沟通
     */
    String QUICK_REPLAY = "sylarel://quickReplay";
    /**
     * Paired with QUICK_REPLAY; neither is login-gated.
     */
    String QUICK_REPLAY_SETTING = "sylarel://quickReplaySetting";
    /**
     * 供应商店铺上新
     */

    String SHOP_MESSAGE = "sylarel://shopmessage";
    /**
     * 店铺开通
     */

    String SHOP_MAKE_QUICK = "sylarel://makeShopQuick";
    /**
     * 潜在客户
     */

    String FANS_LIST = "sylarel://latentVisitor";
    /**
     * 图片预览
     */

    String IMAGE_PREVIEW = "sylarel://imagePreview";
    /**
     * 访客列表
     */

    String VISITOR_LIST = "sylarel://visitorList";
    /**
     * 账户 */

    String ACCOUNT_SAFE = "sylarel://accountSafe";
    /**
     * 登录*/
    String LOGIN = "sylarel://userLogin";
    /**
     * 钱包
     */
    String MYBIZ = "sylarel://mybiz";
    /**
     * 店铺注册
     */

    String SHOP_MAKE = "sylarel://makeShop";
    /**
     * 店铺费用说明
     */

    String SHOP_INFORMATION = "sylarel://shopinformation";
    /**
     * 店铺款式
     */

    String SHOP_MODEL_TWO = "sylarel://shopModelTwo";
    /**
     * A separate route from SHOP_MODEL_TWO, and neither has a login entry.
     */
    String SHOP_MODEL_FIVE = "sylarel://shopModelFive";
    /**
     * 修改商品规格属性
     */
    String PRODUCT_DETAIL_SPECIFICATIONS = "sylarel://productDetailSpecifications";

    /**
     * PRODUCT_DETAIL_SPECIFICATIONS starts with this string, but RouterMap matches whole strings,
     * so the two never collide.
     */
    String PRODUCT_DETAIL = "sylarel://productDetail";

    /**
     * 选择产品
     */
    String SELECT_PRODUCTS = "sylarel://selectProducts";
    /**
     * 选择联系人
     */
    String SELECT_CONTACTS = "sylarel://selectContacts";
    String CHOICE_UNIT = "sylarel://choiceUnit";
    String CASE_DETAIL = "sylarel://case";

    /**
     * 交保证金
     */
    String SECURITY_DEPOSIT = "sylarel://earnestMoney";
    /**
     * Withdrawal counterpart of SECURITY_DEPOSIT; not in RouterMap's login set.
     */
    String MARGIN_WITHDRAWAL = "sylarel://depositWithdrawals";
    /**
     * 订货宝商品详情
     */
    String SHOP_DETAIL = "sylarel://shopDetail";
    /**
     * P2P平台 卖家页面
     */
    String P2P_SELLER_ORDER = "sylarel://p2PSellerOrder";
    /**
     * P2P平台 买家页面
     */
    String P2P_BUYER_ORDER = "sylarel://p2PBuyerOrder";
    /**
     * 易起拍商品列表
     */
    String YIQIPAI_SEARCHITEM = "sylarel://yiqipaiSearchItem";
    /**
     * 拍卖付款页
     */
    String YIQIPAI_AUCTIONPAY = "sylarel://auctionPay";
    /**
     * 拍卖终拍订单详情页
     */
    String YIQIPAI_AUCTIO_NFINALOR_DERDETAI = "sylarel://auctionFinalOrderDetai";
    /**
     * 点击"我来出价"，出现底部弹窗，再点"确认为保证金"，跳转到的页面
     */
    String YIQIPAI_AUCTION_DESPOSIT = "sylarel://auctionDesposit";

    /**
     * 点击"我来出价" 详情弹底部弹窗  调至：完善资料及购买保证金 页面
     */
    String YIQIPAI_AUCTION_DETAIL = "sylarel://auctionDetail";

    /**
     * Same string as YIQIPAI_AUCTION_COMMISSION_DETAIL below, so both names open one page.
     */
    String POUNDAGE_DETAIL = "sylarel://auctionCommissionDetail";
    /**
     * 此次玩家为上次保证金玩家，返回确认页内容
     */
    String YIQIPAI_AUCTION_COMMISSION_DETAIL = "sylarel://auctionCommissionDetail";

    /**
     * 账号中心内拍卖相关跳转
     */
    String AUCTIONFORRENT = "sylarel://auctionForRent";

    /**
     * 小额转账协议
     */

    String AUTH_PAY = "sylarel://authPay";

    /**
     * 客户标签(自動回復)
     */

    String AUTO_REPLY_SETTING = "sylarel://autoReplySettings";

    /**
     * 退出当前登陆用户
     */
    String LOGOUT_USER_RESULT = "sylarel://logoutUserResult";
    /**
     * 主体认证
     */

    String SUBJECT_AUTHENTICATION_RESULT = "sylarel://subjectAuthenticationResult";

    /**
     * 直播 观看直播
     */
    String TALK_FUN_WHATCH_LIVE = "sylarel://talkFunWhatchLive";
    /**
     * 直播 商城直播列表
     */
    String TALK_FUN_SHOP_LIVE_LIST = "sylarel://shopLiveList";
    /**
     * 直播 易采宝直播列表
     */
    String TALK_FUN_YICAIBAO_LIVE_LIST = "sylarel://yicaibaoLiveList";
    /**
     * 直播 创建直播间
     */
    String TALK_FUN_CREATE_LIVE = "sylarel://talkFunCreateLive";
    /**
     * 环境切换
     */

    String CHANGE_ENVIRONMENT = "sylarel://changeEnvironment";

    /**
     * Login-gated in RouterMap, as is MESSAGE_CATEGORY.
     */
    String MESSAGE_LIST = "sylarel://messageList";

    String MESSAGE_CATEGORY = "sylarel://messageCategory";

    String ROUTER_SUBLEASE_DETAIL = "sylarel://subleaseDetail";
    String ROUTER_I_POSTED_LIST = "sylarel://iPostedList";

    /**
     * 新闻
     */
    String YIQICHA_OFFICAL_NEWS = "sylarel://yiqichaOfficalNews";
    /**
     * These three personal yiqicha routes are all login-gated in RouterMap.
     */
    String YIQICHA_MY_LIKED = "sylarel://yiqichaMyLiked";
    String YIQICHA_MY_MSG = "sylarel://yiqichaMyMsg";
    String YIQICHA_MY_PUBLISHED = "sylarel://yiqichaMyPublished";
    /**
     * 认证相关
     */
    String YIQICHA_CERTIFICATION_NONE = "sylarel://yiqichaCertificationNone";
    /**
     * The in-progress and error certification routes, like the none route above, are not
     * login-gated.
     */
    String YIQICHA_CERTIFICATION_ING = "sylarel://yiqichaCertificationIng";
    String YIQICHA_CERTIFICATION_ERROR = "sylarel://yiqichaCertificationError";

    /**
     * 预警
     */
    String YIQICHA_COMPANY_WARNING = "sylarel://yiqichaCompanyWarning";

    /**
     * Login-gated in RouterMap; the query part of a chat URI is dropped before that check.
     */
    String CHAT = "sylarel://chat";

    /**
     * 跨站点登录请求确认
     */
    String PC_LOGIN_CONFIRM = "sylarel://pcLoginConfirm";
    /**
     * 投诉、建议
     */
    String SERVICE_BAD_COMPANY = "sylarel://badCompanyBoard";

    /**
     * The value (purchaserShopCart) differs from the constant's name; RouterMap marks this route
     * as login-required.
     */
    String SHOP_CART = "sylarel://purchaserShopCart";

    /**
     * 企查查发帖
     */
    String YIQICHA_WRITE_POST = "sylarel://yiqichaWritePost";

}
