/*
 * Lazily loaded list of balance payment items for one payment status, built on BaseLazyFragment
 * with a presenter that does the fetching. newInstance stores the status in the arguments,
 * getExtras hands it to the presenter, and refresh or load requests are passed straight through.
 * The first load runs only when the adapter is empty, so data already shown is kept when initData
 * runs again.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;

import cn.sylarel.lib.base.BaseLazyFragment;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.adapter.BalancePaymentListAdapter;
import cn.sylarel.yiqipai.model.response.BalancePaymentItemResponse;
import cn.sylarel.yiqipai.presenter.YiQiPaiBalancePaymentContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiBalancePaymentPresenter;

public class BalancePaymentListFragment extends BaseLazyFragment<BalancePaymentItemResponse, YiQiPaiBalancePaymentPresenter> implements YiQiPaiBalancePaymentContract.View{

    private static final String PAY_STATUS_KEY = "PAY_STATUS_KEY";

    /**
     * Status values for newInstance. They are stored unchanged and passed to the presenter.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_UNPAID = 0;
    public static final int TYPE_PAID = 1;
    public static final int TYPE_OFFLINE_PAYMENT = 2;
    public static final int TYPE_OFF = 3;

    public static BalancePaymentListFragment newInstance(int status){
        Bundle args = new Bundle();
        args.putInt(PAY_STATUS_KEY, status);
        BalancePaymentListFragment fragment = new BalancePaymentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }

    @Override
    protected void initData() {
        // true asks for a fresh first page. Later pages come through requestData.
        if(mAdapter.isEmpty()){
            this.mPresenter.requestData(true);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected QuickRecyclerAdapter<BalancePaymentItemResponse> createAdapter() {
        return new BalancePaymentListAdapter(this.mContext);
    }

    @Override
    protected YiQiPaiBalancePaymentPresenter initPresenter() {
        return new YiQiPaiBalancePaymentPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is missing. A fragment built without newInstance
        // therefore asks for status 0, which equals TYPE_UNPAID.
        BalancePaymentListFragment.this.mPresenter.setStatus(extras.getInt(PAY_STATUS_KEY));
    }

    @Override
    protected void doAction() {
        // Sets the text the loading layout shows when the list comes back empty.
        mLoadingLayout.setEmptyText("您还没有相关订单");
    }

    @Override
    protected void requestData(boolean refresh) {
        this.mPresenter.requestData(refresh);
    }
}
