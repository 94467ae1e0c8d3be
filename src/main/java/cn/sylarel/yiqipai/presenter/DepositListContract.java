/*
 * Pairs a list view with empty-state and footer hooks and a presenter that loads deposit orders,
 * by refresh or append, and acts on an order.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;

public interface DepositListContract {
    interface View extends IListView {
        void showEmptyDataw();

        void showRecyclerViewFoot();
    }

    interface Presenter extends IPresenter<View> {
        void requestData(boolean isRefresh);

        void closeOrder(String orderNo, String auctionNo);

        void refundAndCloseOrder(String orderNo, String auctionNo);
    }
}
