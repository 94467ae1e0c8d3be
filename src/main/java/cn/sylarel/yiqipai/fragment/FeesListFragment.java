/*
 * Lazily loaded list of fee (poundage) records for one payment status, on BaseLazyFragment with
 * FeesListPresenter doing the fetching. newInstance puts the status in the arguments, getExtras
 * passes it to the presenter, and requestData forwards refresh and paging requests. The first
 * request is skipped when the adapter already has items.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;

import cn.sylarel.lib.base.BaseLazyFragment;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.adapter.FeesListAdapter;
import cn.sylarel.yiqipai.model.result.PoundageListResult;
import cn.sylarel.yiqipai.presenter.FeesListContract;
import cn.sylarel.yiqipai.presenter.FeesListPresenter;

public class FeesListFragment extends BaseLazyFragment<PoundageListResult, FeesListPresenter> implements FeesListContract.View {

    private static final String PAY_STATUS_KEY = "PAY_STATUS_KEY";

    /**
     * Status values for newInstance, forwarded to the presenter unchanged.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_UNPAID = 0;
    public static final int TYPE_PAID = 1;

    public static FeesListFragment newInstance(int status){
        Bundle args = new Bundle();
        args.putInt(PAY_STATUS_KEY, status);
        FeesListFragment fragment = new FeesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }

    @Override
    protected void initData() {
        // true asks for a fresh first page. Nothing is requested when items are already present.
        if(mAdapter.isEmpty()){
            this.mPresenter.requestData(true);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected QuickRecyclerAdapter<PoundageListResult> createAdapter() {
        return new FeesListAdapter(mContext);
    }

    @Override
    protected FeesListPresenter initPresenter() {
        return new FeesListPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing key reads as 0, the same as TYPE_UNPAID.
        FeesListFragment.this.mPresenter.setStatus(extras.getInt(PAY_STATUS_KEY));
    }

    @Override
    protected void doAction() {
        mLoadingLayout.setEmptyText("您还没有相关订单");
    }

    @Override
    protected void requestData(boolean refresh) {
        this.mPresenter.requestData(refresh);
    }
}
