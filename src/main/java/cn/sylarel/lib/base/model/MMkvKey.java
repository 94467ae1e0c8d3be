/*
 * Holds string key names, each with a note on the setting it stands for. The fields are public
 * static but not final, so any code can reassign them.
 */
package cn.sylarel.lib.base.model;

public class MMkvKey {
    public static String IMEI = "imei";//imei号
    public static String NOT_FIRST_OPEN_APP = "not_first_open_app";//是否第一次打开app
    public static String MESSAGE_PUSH = "message_push";//消息推送
    public static String NIM_NOTIFY = "nim_notify";//消息推送
    public static String PERSONALIZED_RECOMMENDATION = "personalized_recommendation";//个性化推荐
}
