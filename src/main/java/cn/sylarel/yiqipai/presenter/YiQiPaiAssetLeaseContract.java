/*
 * Declares the asset lease list screen's contract: a list view with a top banner and footer state,
 * and a presenter whose requestData takes a refresh flag.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.yiqipai.model.result.AssetLeaseResult;

import java.util.List;

public interface YiQiPaiAssetLeaseContract {
    interface View extends IListView {

        void showTopBanner(List<AssetLeaseResult> data);

        void showRecyclerViewFoot(boolean show, boolean hasMore);

    }

    interface Presenter extends IPresenter<YiQiPaiAssetLeaseContract.View> {
        void requestData(boolean isReflash);
    }
}
