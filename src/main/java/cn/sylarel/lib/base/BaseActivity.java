package cn.sylarel.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.sylarel.lib.base.utils.ActivityManager;
import cn.sylarel.lib.base.views.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base screen. onCreate sets the layout, creates and attaches the presenter (it may be null),
 * then runs assignViews, registerListeners, getExtras (never with null), the EventBus
 * registration and doAction, in that order.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IView {

    protected T mPresenter;
    protected Context mContext;
    protected Activity mActivity;
    protected ProgressDialog mProgressDialog;

    protected abstract int getLayoutResId();

    protected abstract T initPresenter();

    protected abstract void assignViews();

    protected abstract void registerListeners();

    /**
     * @param extras the intent's extras, or an empty bundle when it has none
     */
    protected abstract void getExtras(Bundle extras);

    protected abstract void doAction();

    protected abstract boolean isRegisterEventBus();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mContext = this;
        mActivity = this;
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        mProgressDialog = new ProgressDialog(this);
        assignViews();
        registerListeners();
        Bundle extras = getIntent().getExtras();
        getExtras(extras != null ? extras : new Bundle());
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        doAction();
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // LoadingActivity already unregisters and detaches itself, so both steps are guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Screens add themselves to the stack; a destroyed one leaves it here.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
