/*
 * Hosts the deposit order lists as tabs over a swipeable pager. DepositListFragmentAdapter
 * supplies the pages, and setupWithViewPager keeps tab and page selection in step. Each of the
 * first seven tabs gets the same custom layout. showOrderCount then writes a fixed label into each
 * one: All, Unpaid, Paid, Returned, Awaiting return, Transferred to payment and Deducted for
 * overdue. Tab and page changes are reported to AnalyticsManager, and showRespon turns a yes/no
 * result into a success or failure toast.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.utils.ActivityManager;
import cn.sylarel.lib.base.widgets.OrderViewPager;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.DepositListFragmentAdapter;
import cn.sylarel.yiqipai.presenter.YiQiPaiDepositListContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiDepositListPresenter;

import com.google.android.material.tabs.TabLayout;

/**
 * Description: 一起拍保证金订单
 */

public class YiQiPaiDepositListActivity extends BaseActivity<YiQiPaiDepositListPresenter> implements YiQiPaiDepositListContract.View {

    /**
     * The pager whose pages come from DepositListFragmentAdapter and whose selection the tab
     * layout follows.
     */
    private OrderViewPager mPagerOrder;
    private View mMaskView;
    private TabLayout mTabLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, YiQiPaiDepositListActivity.class));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected YiQiPaiDepositListPresenter initPresenter() {
        return new YiQiPaiDepositListPresenter();
    }

    @Override
    protected void assignViews() {
        // Registers this screen with the shared ActivityManager instance.
        ActivityManager.getInstance().addActivity(this);
        mPagerOrder = (OrderViewPager) findViewById(R.id.pager_order);
        mMaskView = findViewById(R.id.view_mask);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        DepositListFragmentAdapter orderFragmentAdapter = new DepositListFragmentAdapter(getSupportFragmentManager());
        mPagerOrder.setAdapter(orderFragmentAdapter);
        // Linking tabs to the pager creates one tab per adapter page. The indices 0 to 6 below
        // therefore assume the adapter yields at least seven pages.
        mTabLayout.setupWithViewPager(mPagerOrder);
        mTabLayout.getTabAt(0).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(1).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(2).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(3).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(4).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(5).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(6).setCustomView(R.layout.tab_item_yiqipait);
        // Fills the tab labels right after the custom views exist. The labels are fixed text, so
        // passing null is enough here.
        showOrderCount(null);
    }

    @Override
    protected void registerListeners() {
        // setupWithViewPager keeps tab and page in step, so a single switch may report both this
        // event and the page event below.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AnalyticsManager.onEvent(mContext, "b_slideabove");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mPagerOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reported for every page selection, whether it comes from swiping or from tapping
                // a tab.
                AnalyticsManager.onEvent(mContext, "b_slidedown");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    /**
     * The activity issues no request of its own when it starts.
     */
    @Override
    protected void doAction() {

    }

    /**
     * Each tab's custom layout must contain a TextView with android.R.id.text1, which receives
     * that tab's label.
     */
    @Override
    public void showOrderCount(String allOrderCount) {
        ((TextView)mTabLayout.getTabAt(0).getCustomView().findViewById(android.R.id.text1)).setText("全部");
        ((TextView)mTabLayout.getTabAt(1).getCustomView().findViewById(android.R.id.text1)).setText("未支付");
        ((TextView)mTabLayout.getTabAt(2).getCustomView().findViewById(android.R.id.text1)).setText("已支付");
        ((TextView)mTabLayout.getTabAt(3).getCustomView().findViewById(android.R.id.text1)).setText("已返还");
        ((TextView)mTabLayout.getTabAt(4).getCustomView().findViewById(android.R.id.text1)).setText("待返还");
        ((TextView)mTabLayout.getTabAt(5).getCustomView().findViewById(android.R.id.text1)).setText("已转货款");
        ((TextView)mTabLayout.getTabAt(6).getCustomView().findViewById(android.R.id.text1)).setText("逾期扣除");
    }

    @Override
    public void showRespon(boolean isOpen) {
        // true shows a sign-up success toast, and false shows a sign-up failure toast.
        if(isOpen){
            ToastUtils.showShortToast(mContext,"报名成功！");
        }else {
            ToastUtils.showShortToast(mContext,"报名失败！");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_deposit_list;
    }
}
