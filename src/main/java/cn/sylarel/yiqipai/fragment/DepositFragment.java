/*
 * Lazily loaded list of deposits for one status, on BaseLazyFragment with DepositListPresenter
 * doing the fetching. The status travels from newInstance through the arguments to the presenter.
 * The adapter supports a footer, which the presenter can show through the contract.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;

import cn.sylarel.lib.base.BaseLazyFragment;
import cn.sylarel.lib.base.adapter.QuickRecyclerHeadFootAdapter;
import cn.sylarel.yiqipai.adapter.DepositAdapter;
import cn.sylarel.yiqipai.model.response.DepositData;
import cn.sylarel.yiqipai.presenter.DepositListContract;
import cn.sylarel.yiqipai.presenter.DepositListPresenter;

public class DepositFragment extends BaseLazyFragment<DepositData, DepositListPresenter> implements DepositListContract.View{

    private static final String KEY_STATUS = "KEY_STATUS";
    /**
     * Stays -101 until getExtras copies the argument in.
     */
    private int status;

    public static DepositFragment newInstance(int status){
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        DepositFragment fragment = new DepositFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public DepositFragment(){
        status = -101;
    }

    @Override
    protected void initData() {
        // Loads only when nothing is shown yet, so existing data survives initData running again.
        if(mAdapter.isEmpty()){
            this.mPresenter.requestData(true);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected QuickRecyclerHeadFootAdapter createAdapter() {
        return new DepositAdapter(this.getActivity());
    }

    @Override
    protected void requestData(boolean refresh) {
        this.mPresenter.requestData(refresh);
    }

    @Override
    protected DepositListPresenter initPresenter() {
        return new DepositListPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing key gives 0, not the -101 set in the constructor.
        status = extras.getInt(KEY_STATUS);
        this.mPresenter.setStatus(status);
    }

    @Override
    protected void doAction() {
        mLoadingLayout.setEmptyText("您还没有相关订单");
    }

    @Override
    public void showEmptyDataw() {
        super.showEmptyView();
    }

    /**
     * The cast holds only because createAdapter returns a QuickRecyclerHeadFootAdapter. Changing
     * that adapter type would break this call.
     */
    @Override
    public void showRecyclerViewFoot() {
        ((QuickRecyclerHeadFootAdapter)mAdapter).showFootView(true);
    }


}
