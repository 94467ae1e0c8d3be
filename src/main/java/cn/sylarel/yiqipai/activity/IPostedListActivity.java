/*
 * Shows a list of SubleaseDetailResult items using the shared BaseListActivity list and loading
 * views. Every load goes through requestData, which asks
 * YiQiPaiIPostedListPresenter.getMyListSublease for list 1 with the given flag. It runs with true
 * on every onResume and whenever a YiQiPaiRefreshItemEvent arrives, so the list reloads each time
 * the screen returns and after each such event.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.utils.ActivityManager;
import cn.sylarel.lib.base.widgets.BaseListActivity;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.YiQiPaiIPostedAdapter;
import cn.sylarel.yiqipai.model.event.YiQiPaiRefreshItemEvent;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;
import cn.sylarel.yiqipai.presenter.YiQiPaiIPostedListContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiIPostedListPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IPostedListActivity extends BaseListActivity<SubleaseDetailResult, YiQiPaiIPostedListPresenter> implements YiQiPaiIPostedListContract.View {
    public static void start(Context context) {
        Intent starter = new Intent(context, IPostedListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        // Registers this screen with the shared ActivityManager instance once its views are
        // assigned.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }

    @Override
    protected QuickRecyclerAdapter createAdapter() {
        return new YiQiPaiIPostedAdapter(mContext, 1);
    }

    @Override
    protected void requestData(boolean b) {
        mPresenter.getMyListSublease(1, b);
    }

    @Override
    public void replaceData(List list) {
        super.replaceData(list);
    }

    @Override
    protected YiQiPaiIPostedListPresenter initPresenter() {
        return new YiQiPaiIPostedListPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_i_posted_list;
    }

    @Override
    protected void doAction() {
        ((YiQiPaiIPostedAdapter) mAdapter).setPresenter(mPresenter);
        // Only the loading view is shown here; the first request comes from onResume.
        showLoadingView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(YiQiPaiRefreshItemEvent event) {
        requestData(true);
    }
}
