/*
 * Builds each page in onViewCreated and tears it down in onDestroyView. So the presenter, dialog,
 * EventBus registration and doAction all repeat whenever the view is rebuilt, for example when the
 * fragment comes back from the back stack. onAttach caches the context that the dialog is built
 * with.
 */
package cn.sylarel.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sylarel.lib.base.views.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base tab or page. Once the view exists it creates and attaches the presenter (it may be null),
 * then runs assignViews, registerListeners, getExtras (never with null), the EventBus
 * registration and doAction, in that order.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IView {

    protected T mPresenter;
    /**
     * Set in onAttach. Nothing here clears it or mActivity afterwards.
     */
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Created anew for each view.
     */
    protected ProgressDialog mProgressDialog;

    protected abstract int getLayoutResId();

    protected abstract T initPresenter();

    protected abstract void assignViews(View rootView);

    protected abstract void registerListeners();

    /**
     * @param extras the arguments, or an empty bundle when there are none
     */
    protected abstract void getExtras(Bundle extras);

    protected abstract void doAction();

    protected abstract boolean isRegisterEventBus();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter for each view, so one detached in onDestroyView is never reattached.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        mProgressDialog = new ProgressDialog(mContext);
        assignViews(view);
        registerListeners();
        Bundle arguments = getArguments();
        // An empty bundle lets subclasses read keys without null checks.
        getExtras(arguments != null ? arguments : new Bundle());
        // EventBus throws when a registered subscriber registers again, and the check prevents
        // that. A subclass answering true also needs at least one @Subscribe method, or register
        // throws.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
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
        // There is no dialog before the first view, and a fragment that is not added has no host
        // window to show it in.
        if (mProgressDialog == null || !isAdded()) {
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
    public void onDestroyView() {
        // Undoes onViewCreated, so a rebuilt view registers again and gets a new presenter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        if (mPresenter != null) {
            // Drops the view and cancels running requests, so no result reaches the destroyed
            // view.
            mPresenter.detachView();
        }
        super.onDestroyView();
    }
}
