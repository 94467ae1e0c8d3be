package cn.sylarel.lib.base.manager;

import rx.subjects.PublishSubject;

/**
 * 登录结果: 登录页报告成功; 未报告结果就关闭时按失败发出
 */
public class RxUserAuth {
    private static final RxUserAuth INSTANCE = new RxUserAuth();

    private final PublishSubject<Boolean> mLoginResult = PublishSubject.create();
    private boolean mHasResult;

    private RxUserAuth() {
    }

    public static RxUserAuth getInstance() {
        return INSTANCE;
    }

    public void onLoginResult(boolean success) {
        mHasResult = true;
        mLoginResult.onNext(success);
    }

    /**
     * Called when the login screen closes; the next login screen starts without a result.
     */
    public void onLoginDestroy() {
        if (!mHasResult) {
            mLoginResult.onNext(false);
        }
        mHasResult = false;
    }
}
