/*
 * Declares the pair of interfaces that link an auction detail view and its presenter. The
 * presenter takes auction ids, bid values and remind or favorite operations. The view receives the
 * loaded AuctionDetailResult, PreOrderResult and BidRefreshResult objects, error and auth
 * messages, and success and completion signals.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;
import cn.sylarel.yiqipai.model.result.BidRefreshResult;
import cn.sylarel.yiqipai.model.result.PreOrderResult;

public interface AuctionDetailContract {
    interface View extends IView {
        void showAuctionDetail(AuctionDetailResult auctionDetail);

        void onPreOrder(PreOrderResult result);

        void onBidSuccess();

        void onRefreshAfterBid(BidRefreshResult result);

        /**
         * 竞价时用户未登录或者没有登录网页授权
         */
        void gotoAuth(String message);

        void showError(String message);

        void onCancelAuction();

        /**
         * 提醒或者收藏成功
         * @param type 提醒或者收藏
         * @param operation 取消或者操作
         */
        void operationRemindOrFavoriteSuccess(int type, int operation);

        void onRefreshCompleted();
    }

    interface Presenter extends IPresenter<View> {
        void getAuctionDetail(String auctionId);

        /**
         * All bid values, including the starting price and mobile, are passed as Strings.
         */
        void bid(String id, String startingPrice, String freeMobile);

        void bidAfterRefresh(String auctionId);

        void checkPreOrder(String auctionId);

        /**
         * 提醒或者收藏
         * @param type 提醒或者收藏
         * @param operation 取消或者操作
         */
        void operationRemindOrFavorite(int type, int operation, int id);
    }
}
