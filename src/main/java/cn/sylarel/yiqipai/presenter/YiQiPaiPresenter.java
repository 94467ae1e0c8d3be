/*
 * Runs the app's version check and loads the dialog advertisement list. checkVersion configures an
 * UpdateChecker with tips disabled and asks the view to show the advertisement dialog when no new
 * version is found or an update is cancelled. getAlertDialogAdv queries AdvManager with a fixed
 * value and passes items and count to the view. It falls back to the no-argument showAdvList when
 * the response is null or the request fails.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AdvManager;
import cn.sylarel.lib.base.model.response.AdvResponse;
import cn.sylarel.lib.base.utils.UpdateChecker;

public class YiQiPaiPresenter extends BasePresenter<YiQiPaiContract.View> implements YiQiPaiContract.Presenter {
    @Override
    public void checkVersion() {
        UpdateChecker.Builder builder = new UpdateChecker.Builder();
        builder.setShowTips(false);
        builder.setOnVersionCheckListener(new UpdateChecker.OnVersionCheckListener() {
            @Override
            public void onVersionNotFound() {
                // Both listener outcomes lead to the same dialog, and the call is skipped when
                // mView is null.
                if (mView != null) {
                    mView.showAdvDialog();
                }
            }

            @Override
            public void onCancelUpdate() {
                if (mView != null) {
                    mView.showAdvDialog();
                }
            }
        });
        UpdateChecker updateChecker = builder.create();
        updateChecker.checkVersion();
    }


    @Override
    public void getAlertDialogAdv() {
        addSubscribe(AdvManager.getInstance().queryAdvList(100004)
                .compose(SchedulersCompat.<AdvResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse advResponse) {
                        // A null response takes the no-argument overload, the same one used on
                        // error.
                        if (advResponse != null) {
                            mView.showAdvList(advResponse.getItems(), advResponse.getNum());
                        } else {
                            mView.showAdvList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showAdvList();
                    }
                }));
    }
}
