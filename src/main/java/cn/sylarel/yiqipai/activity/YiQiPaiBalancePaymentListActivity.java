/*
 * Tabbed list of balance-payment orders: one BalancePaymentListFragment per order status, paged by
 * a ViewPager under a TabLayout. doAction builds the five fragments, binds them through
 * BalancePaymentFragmentAdapter and links the tabs. It then gives each tab a tab_item view whose
 * text and colour it sets itself. Tab selection only restyles these custom views: red text and a
 * visible indicator for the selected tab, grey text and a hidden indicator for the others.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.fragment.BalancePaymentListFragment;
import cn.sylarel.yiqipai.presenter.YiQiPaiBalancePaymentListContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiBalancePaymentListPresenter;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 尾款订单列表
 */
public class YiQiPaiBalancePaymentListActivity extends BaseActivity<YiQiPaiBalancePaymentListPresenter> implements YiQiPaiBalancePaymentListContract.View {

    /**
     * Index of the tab selected when the screen opens; 0 is 全部.
     */
    private static final int DEFAULT_SELECTED = 0;
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_Title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The fragment order must match tabStrs, which setCustomTabView indexes by tab position.
     */
    private List<Fragment> fragmentList = new ArrayList<>(5);
    /**
     * There must be at least as many labels as fragments, or setCustomTabView reads past the end
     * of the array.
     */
    private String[] tabStrs = {"全部", "未支付", "已支付", "线下支付", "已关闭"};
    private int mDefaultTab = DEFAULT_SELECTED;
    /**
     * A scratch holder for whichever tab is being styled; it keeps no lasting state.
     */
    private MyViewHolder mViewHolder;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, YiQiPaiBalancePaymentListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_balance_payment_list;
    }

    @Override
    protected YiQiPaiBalancePaymentListPresenter initPresenter() {
        return new YiQiPaiBalancePaymentListPresenter();
    }

    @Override
    protected void assignViews() {
        rl_title = findViewById(R.id.rl_default_title);
        rl_title.setBackgroundColor(Color.parseColor("#FFFFFF"));
        iv_back = findViewById(R.id.iv_back);
        tv_Title = findViewById(R.id.tv_title);
        tv_Title.setText(getResources().getString(R.string.balance_payment));
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void registerListeners() {
        // throttleFirst drops taps that come within 500 ms of the first, so finish runs once per
        // burst.
        RxView.clicks(iv_back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void doAction() {
        // Cleared so that running doAction again does not append a second set of five.
        if (fragmentList.size() != 0) {
            fragmentList.clear();
        }
        // The statuses pair by position with tabStrs.
        fragmentList.add(BalancePaymentListFragment.newInstance(BalancePaymentListFragment.TYPE_ALL));
        fragmentList.add(BalancePaymentListFragment.newInstance(BalancePaymentListFragment.TYPE_UNPAID));
        fragmentList.add(BalancePaymentListFragment.newInstance(BalancePaymentListFragment.TYPE_PAID));
        fragmentList.add(BalancePaymentListFragment.newInstance(BalancePaymentListFragment.TYPE_OFFLINE_PAYMENT));
        fragmentList.add(BalancePaymentListFragment.newInstance(BalancePaymentListFragment.TYPE_OFF));

        // The adapter holds this same list, so later changes to fragmentList change the pages.
        viewPager.setAdapter(new BalancePaymentFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // Keeps every page alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        // Set before the tabs are linked; setupWithViewPager then selects the tab matching the
        // current page.
        viewPager.setCurrentItem(mDefaultTab);
        // setupWithViewPager recreates the tabs, so the custom views are applied after it.
        tabLayout.setupWithViewPager(viewPager);
        setCustomTabView();
    }

    private void setCustomTabView() {
        for (int i = 0; i < fragmentList.size(); i++) {
            // The tab count comes from the adapter, which equals fragmentList size, so each index
            // here has a tab.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_item);
            mViewHolder = new MyViewHolder(tabAt.getCustomView());
            mViewHolder.tvTabName.setText(tabStrs[i]);
            mViewHolder.tvTabName.setTextSize(14f);
            // The listener below is not called for the tab that starts selected.
            if (i == mDefaultTab) {
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.text_color_F24040));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // Added after the initial styling, so it reacts only to later switches. Each call builds a
        // new holder from the tab's custom view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.text_color_F24040));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Serves pages straight from the shared list. FragmentPagerAdapter keeps created fragments in
     * the FragmentManager, so getItem is asked for a position only when no fragment exists for it.
     */
    private static class BalancePaymentFragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public BalancePaymentFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Wraps the views of one tab_item custom tab.
     */
    private static class MyViewHolder {
        TextView tvTabName;
        ImageView ivTabIndicator;

        /**
         * Expects a view inflated from tab_item; for another layout the lookups return null.
         */
        public MyViewHolder(View tabView) {
            tvTabName = (TextView) tabView.findViewById(R.id.tv_tab_name);
            ivTabIndicator = (ImageView) tabView.findViewById(R.id.iv_tab_indicator);
        }
    }
}
