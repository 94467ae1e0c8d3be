/*
 * Pairs a presenter that loads a list with a refresh-or-append flag and a list view with empty and
 * footer states.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;

public interface YiQiPaiSubjectMatterContract {

    interface Presenter extends IPresenter<YiQiPaiSubjectMatterContract.View> {

        void requestData(boolean isRefresh);
    }

    interface View extends IListView {

        void showEmptyDataw();

        void showRecyclerViewFoot();

    }
}
