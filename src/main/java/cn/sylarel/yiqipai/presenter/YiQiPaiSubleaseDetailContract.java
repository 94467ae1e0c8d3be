/*
 * Pairs a presenter that loads one sublease by its id with a view that shows the detail or an
 * error message, and ends the refresh.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

public interface YiQiPaiSubleaseDetailContract {

    interface Presenter extends IPresenter<View> {
        void getSubleaseDetail(String subleaseId);
    }

    interface View extends IView {
        void showAuctionDetail(SubleaseDetailResult subleaseDetailResult);

        void showError(String s);

        void onRefreshCompleted();

    }
}
