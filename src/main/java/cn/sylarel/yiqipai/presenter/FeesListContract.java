/*
 * Contract for a paged fees list: the view is a list view, and the presenter loads pages, either
 * refreshing or appending.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;

public interface FeesListContract {

    public interface View extends IListView {
    }

    public interface Presenter extends IPresenter<View> {
        void requestData(boolean refresh);
    }

}
