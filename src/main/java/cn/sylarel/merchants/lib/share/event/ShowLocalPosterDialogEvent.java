package cn.sylarel.merchants.lib.share.event;

/**
 * 没有 H5 海报图时，通知页面自己生成并显示本地海报
 */
public class ShowLocalPosterDialogEvent {
}
