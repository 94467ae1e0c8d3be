/*
 * Pairs a view and a presenter interface that add nothing beyond IView and IPresenter.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface YiQiPaiAuctionCommissionContract {
    interface View extends IView {

    }

    interface Presenter extends IPresenter<YiQiPaiAuctionCommissionContract.View> {

    }
}
