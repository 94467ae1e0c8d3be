/*
 * String codes "1" to "4" naming push message kinds, so matching is by string equality.
 */
package cn.sylarel.yiqipai.model;

public interface PushMessageType {
    /**
     * 机会
     */
    String TYPE_OPPORTUNITY_NEW = "1";
    /**
     * 访客
     */
    String TYPE_VISITOR_NEW = "2";
    /**
     * 粉丝
     */
    String TYPE_FANS_NEW = "3";
    /**
     * 订单
     */
    String TYPE_ORDER_NEW = "4";
}
