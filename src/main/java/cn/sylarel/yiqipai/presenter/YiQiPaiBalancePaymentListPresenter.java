/*
 * Binds the list contract to BasePresenter and adds no behaviour of its own.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;

public class YiQiPaiBalancePaymentListPresenter extends BasePresenter<YiQiPaiBalancePaymentListContract.View> implements YiQiPaiBalancePaymentListContract.Presenter {

}
