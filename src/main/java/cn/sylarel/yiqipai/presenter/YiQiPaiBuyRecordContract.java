/*
 * Declares the bid-record list's contract. The presenter loads a page through getBuyRecord. The
 * view receives a count string for its title, a page of BidRecord objects with the refresh flag,
 * and end or error signals.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.result.BidRecord;

import java.util.List;

public interface YiQiPaiBuyRecordContract {
    interface View extends IView {
        void showTitleWithCount(String count);

        /**
         * The presenter passes its isRefresh argument through, so the view can tell a first page
         * from a later one.
         */
        void showBuyRecord(boolean isRefresh, List<BidRecord> bidRecordResults);

        void refreshComplete();

        void showError();
    }

    interface Presenter extends IPresenter<YiQiPaiBuyRecordContract.View> {
        void getBuyRecord(boolean isRefresh);
    }
}
