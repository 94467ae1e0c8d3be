/*
 * Defines the contract for a paged remind-or-favorite list whose presenter loads pages and deletes
 * single items.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;

public interface YiQiPaiRemindtListContract {
    interface View extends IListView {
    }

    interface Presenter extends IPresenter<View> {
        void getListData(int type, boolean isRefresh);
        void deleteItem(int itemId,int type);
    }
}
