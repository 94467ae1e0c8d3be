/*
 * Pairs a presenter that loads sublease pages with a refresh-or-append flag and a recommendation
 * list, and a list view that shows a top banner and a footer set by two flags.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

import java.util.List;

public interface YiQiPaiSubleaseContract {
    interface Presenter extends IPresenter<YiQiPaiSubleaseContract.View> {
         void requestData(boolean isRefresh);

        void requestRecommendList();
    }
    interface View extends IListView {

         void showTopBanner(List<SubleaseDetailResult> data);

        void showRecyclerViewFoot(boolean isNormal, boolean isFirstPage);

    }
}
