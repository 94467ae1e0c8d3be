/*
 * Paged list of reminders built on BaseListActivity, which handles the list views; this class
 * supplies the adapter, the layout and the data request. Loading always asks the presenter for
 * list type 0. The adapter is given the presenter before the first load. EventBus is enabled so
 * that any YiQiPaiRefreshItemEvent reloads the whole list, and the settings text opens the
 * reminder settings screen.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

public class YiQiPaiRemindtListActivity extends BaseListActivity<YiQiPaiRemindtList, YiQiPaiRemindtListPresenter>
        implements YiQiPaiRemindtListContract.View {

    private TextView tvSetting;

    public static void start(Context context){
        Intent intent = new Intent(context,YiQiPaiRemindtListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        tvSetting = (TextView) findViewById(R.id.tv_setting);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Adds this screen to ActivityManager's stack as soon as its listeners are set up.
        ActivityManager.getInstance().addActivity(this);
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiQiPaiRemindtSettingActivity.start(mContext);
            }
        });
    }

    @Override
    protected QuickRecyclerAdapter createAdapter() {
        // The 0 matches the list type requested in requestData.
        return new YiQiPaiRemindtAdapter<>(mContext, 0);
    }

    @Override
    protected void requestData(boolean pullToRefresh) {
        // pullToRefresh is passed through unchanged; true makes the presenter fetch from the
        // start.
        mPresenter.getListData(0, pullToRefresh);
    }

    @Override
    public void replaceData(List datas) {
        super.replaceData(datas);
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
        ((YiQiPaiRemindtAdapter)mAdapter).setPresenter(mPresenter);
        // The adapter has just been given the presenter above, before the first load fills it.
        showLoadingView();
        requestData(true);
    }


    @Override
    protected boolean isRegisterEventBus() {
        // Required for onOrderStatusChanged to receive events.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_remindt_list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(YiQiPaiRefreshItemEvent event) {
        // The event's contents are ignored; each event triggers a full reload on the main thread.
        requestData(true);
    }
}
