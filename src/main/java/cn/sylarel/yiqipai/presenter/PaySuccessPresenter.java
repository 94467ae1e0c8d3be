/*
 * Fetches the link data for a paid order through PayManager and passes it to the view. Unlike the
 * ApiService presenters, it keeps no service field and applies no HttpResultFunc step.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.PayManager;
import cn.sylarel.lib.base.model.response.PayResLink;

public class PaySuccessPresenter extends BasePresenter<PaySuccessContract.View>
        implements PaySuccessContract.Presenter {

    @Override
    public void getPaySuccessLink(String orderId) {
        addSubscribe(PayManager.getInstance().getPaySuccessLink(orderId)
                .compose(SchedulersCompat.<PayResLink>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PayResLink>() {
                    @Override
                    public void onNext(PayResLink payResLink) {
                        mView.responsePayInfo(payResLink);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are handled only by BaseSubscriber, so the view is never told the
                        // request failed.
                        super.onError(e);
                    }
                }));
    }

}
