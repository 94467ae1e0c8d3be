/*
 * Declares the view and presenter pair for a paged list screen whose presenter loads sublease
 * entries and runs operations on single entries.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;

public interface YiQiPaiIPostedListContract {
    interface View extends IListView {
    }

    interface Presenter extends IPresenter<View> {
        void getMyListSublease(int type, boolean isRefresh);

        void subleaseOperation(String id, int type);
    }
}
