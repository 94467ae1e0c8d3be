/*
 * Lazily loaded, paged list of DepositData items for one subject status, shown through
 * YiQiPaiSubjectMatterAdapter. The status comes from the arguments and is handed to the presenter
 * in getExtras, so later requests use it. initData fetches the first page only while the adapter
 * is empty; after that, loads go through requestData. The presenter reports back through
 * showEmptyDataw and showRecyclerViewFoot.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;

import cn.sylarel.lib.base.BaseLazyFragment;
import cn.sylarel.lib.base.adapter.QuickRecyclerHeadFootAdapter;
import cn.sylarel.yiqipai.adapter.YiQiPaiSubjectMatterAdapter;
import cn.sylarel.yiqipai.model.response.DepositData;
import cn.sylarel.yiqipai.presenter.YiQiPaiSubjectMatterContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiSubjectMatterPresenter;

public class YiQiPaiSubjectMatterFragment extends BaseLazyFragment<DepositData, YiQiPaiSubjectMatterPresenter> implements YiQiPaiSubjectMatterContract.View {

    /**
     * Holds -101 until getExtras runs; Bundle.getInt returns 0 when the key is missing.
     */
    private int status = -101;
    private static final String KEY_STATUS = "KEY_STATUS";

    public static YiQiPaiSubjectMatterFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATUS, status);
        YiQiPaiSubjectMatterFragment fragment = new YiQiPaiSubjectMatterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Skipping the request when the adapter already has items avoids refetching the first page
        // each time the lazy fragment is initialised again.
        if (mAdapter.isEmpty()) {
            mPresenter.requestData(true);
        }
    }

    @Override
    protected QuickRecyclerHeadFootAdapter createAdapter() {
        return new YiQiPaiSubjectMatterAdapter(getActivity());
    }

    @Override
    protected void requestData(boolean isRefresh) {
        mPresenter.requestData(isRefresh);
    }

    @Override
    protected YiQiPaiSubjectMatterPresenter initPresenter() {
        return new YiQiPaiSubjectMatterPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        status = bundle.getInt(KEY_STATUS);
        // The presenter must receive the status here, before any requestData call, so each page is
        // filtered by it.
        mPresenter.setStatus(status);
    }

    @Override
    protected void doAction() {
        // Sets the text shown when the list is empty: the user has no related orders.
        mLoadingLayout.setEmptyText("您还没有相关订单");
    }

    @Override
    public void showEmptyDataw() {
        super.showEmptyView();
    }

    @Override
    public void showRecyclerViewFoot() {
        ((QuickRecyclerHeadFootAdapter)mAdapter).showFootView(true);
    }
}
