/*
 * Shows a six-tab pager of list pages with fixed tab labels, and logs analytics events when the
 * tab or page changes. assignViews attaches SubjectMatterListFragmentAdapter to the pager, links
 * the TabLayout to it, gives each tab a custom view, then calls showOrderCount to fill the labels.
 * getExtras moves the pager to the tab index passed by the two-argument start. It uses
 * mPagerOrder, so it depends on assignViews having already run.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.widgets.OrderViewPager;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.SubjectMatterListFragmentAdapter;
import cn.sylarel.yiqipai.presenter.YiQiPaiSubjectMatterListContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiSubjectMatterListPresenter;

import com.google.android.material.tabs.TabLayout;

public class YiQiPaiSubjectMatterListActivity extends BaseActivity<YiQiPaiSubjectMatterListPresenter> implements YiQiPaiSubjectMatterListContract.View {
    /**
     * Intent extra key for the starting tab index, written by start(Context, int) and read back in
     * getExtras.
     */
    private static final String KEY_DEFAULT_SELECTED = "KEY_DEFAULT_SELECTED";
    private static final int DEFAULT_SELECTED = 0;
    private TabLayout mTabLayout;
    private OrderViewPager mPagerOrder;
    /**
     * Zero-based tab to show first; it stays 0 unless the launching intent carries
     * KEY_DEFAULT_SELECTED.
     */
    private int mDefaultTab = DEFAULT_SELECTED;
    private View mMaskView;

    /**
     * Sends no tab extra, so the lookup in getExtras falls back to DEFAULT_SELECTED and the first
     * tab is shown.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, YiQiPaiSubjectMatterListActivity.class));
    }

    /**
     * selected is a zero-based tab index (2 opens the third tab) and is not range-checked here.
     */
    public static void start(Context context, int selected) {
        Intent intent = new Intent(context, YiQiPaiSubjectMatterListActivity.class);
        intent.putExtra(KEY_DEFAULT_SELECTED, selected);
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_subject_matter_list;
    }

    @Override
    protected YiQiPaiSubjectMatterListPresenter initPresenter() {
        return new YiQiPaiSubjectMatterListPresenter();
    }

    @Override
    protected void assignViews() {
        mPagerOrder = findViewById(R.id.pager_order);
        mMaskView = findViewById(R.id.view_mask);
        mTabLayout = findViewById(R.id.tab_layout);
        mPagerOrder.setAdapter(new SubjectMatterListFragmentAdapter(getSupportFragmentManager()));
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the custom views below
        // must be set after this call.
        mTabLayout.setupWithViewPager(mPagerOrder);
        // There is one tab per adapter page, so indices 0 to 5 need at least six pages; with
        // fewer, getTabAt returns null and this line throws.
        mTabLayout.getTabAt(0).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(1).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(2).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(3).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(4).setCustomView(R.layout.tab_item_yiqipait);
        mTabLayout.getTabAt(5).setCustomView(R.layout.tab_item_yiqipait);
        // Labels can only be written once every tab has its custom view, because showOrderCount
        // looks up text1 inside that view.
        showOrderCount(null);
    }

    @Override
    protected void registerListeners() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs and pager are linked, so tapping a tab also changes the page and a swipe
                // also selects a tab; one change usually logs both this event and b_slidedown.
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
                AnalyticsManager.onEvent(mContext, "b_slidedown");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing key yields DEFAULT_SELECTED. Moving the pager also selects the matching tab
        // through the link set up in assignViews.
        mDefaultTab = extras.getInt(KEY_DEFAULT_SELECTED, DEFAULT_SELECTED);
        mPagerOrder.setCurrentItem(mDefaultTab);
    }

    @Override
    protected void doAction() {

    }

    /**
     * Writes fixed labels into the text1 view of each tab's custom view, in tab order. The text
     * does not depend on result, which is why assignViews can pass null. It needs all six custom
     * views from assignViews.
     */
    @Override
    public void showOrderCount(String result) {
        ((TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(android.R.id.text1)).setText("全部");
        ((TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(android.R.id.text1)).setText("待交保");
        ((TextView) mTabLayout.getTabAt(2).getCustomView().findViewById(android.R.id.text1)).setText("待开拍");
        ((TextView) mTabLayout.getTabAt(3).getCustomView().findViewById(android.R.id.text1)).setText("竞价中");
        ((TextView) mTabLayout.getTabAt(4).getCustomView().findViewById(android.R.id.text1)).setText("已获拍");
        ((TextView) mTabLayout.getTabAt(5).getCustomView().findViewById(android.R.id.text1)).setText("未获拍");
    }

    @Override
    public void showRespon(boolean z) {

    }
}
