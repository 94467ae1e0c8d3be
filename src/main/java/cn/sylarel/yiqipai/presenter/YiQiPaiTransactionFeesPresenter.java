/*
 * Binds the empty contract to BasePresenter without adding behaviour.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;

public class YiQiPaiTransactionFeesPresenter extends BasePresenter<YiQiPaiTransactionFeesContract.View> implements YiQiPaiTransactionFeesContract.Presenter {
}
