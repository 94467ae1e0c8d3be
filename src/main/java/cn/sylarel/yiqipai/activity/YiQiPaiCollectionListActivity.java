/*
 * Shows a list screen built on BaseListActivity. The items come from YiQiPaiRemindtListPresenter,
 * and YiQiPaiRemindtAdapter displays them. The value 1 goes both to the adapter's constructor and
 * to every getListData request. The adapter is given the presenter, so actions taken on items can
 * reach it. The screen subscribes to the event bus, and each YiQiPaiRefreshItemEvent triggers a
 * full reload.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.utils.ActivityManager;
import cn.sylarel.lib.base.widgets.BaseListActivity;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.YiQiPaiRemindtAdapter;
import cn.sylarel.yiqipai.model.event.YiQiPaiRefreshItemEvent;
import cn.sylarel.yiqipai.model.response.YiQiPaiRemindtList;
import cn.sylarel.yiqipai.presenter.YiQiPaiRemindtListContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiRemindtListPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YiQiPaiCollectionListActivity extends BaseListActivity<YiQiPaiRemindtList, YiQiPaiRemindtListPresenter> implements
YiQiPaiRemindtListContract.View {

    public static void start(Context context) {
        context.startActivity(new Intent(context, YiQiPaiCollectionListActivity.class));
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration must stay on, or onOrderStatusChanged will never be delivered.
        return true;
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        // Registers this screen with the shared ActivityManager instance.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }

    @Override
    protected QuickRecyclerAdapter createAdapter() {
        return new YiQiPaiRemindtAdapter<>(mContext, 1);
    }

    @Override
    protected void requestData(boolean isRefresh) {
        // Every request, first load or load-more, asks the presenter for list 1. isRefresh tells
        // it whether to restart or continue.
        mPresenter.getListData(1,isRefresh);
    }

    /**
     * Exposed publicly but delegates unchanged to the base implementation.
     */
    public void replaceData(List list){
        super.replaceData(list);
    }


    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected YiQiPaiRemindtListPresenter initPresenter() {
        return new YiQiPaiRemindtListPresenter();
    }

    @Override
    protected void doAction() {
        ((YiQiPaiRemindtAdapter) mAdapter).setPresenter(mPresenter);
        // The loading view is shown before the first request, which is a full refresh.
        showLoadingView();
        requestData(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_collection_list;
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly. Any refresh-item event
     * reloads the whole list from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(YiQiPaiRefreshItemEvent event) {
        requestData(true);
    }
}
