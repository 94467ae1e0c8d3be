/*
 * Shows a three-tab pager of fee list pages with custom tab views, a white title bar and a back
 * button. doAction rebuilds the page list from FeesListFragment.newInstance with -1, 0 and 1,
 * attaches FeesListFragmentAdapter and links the TabLayout. It then calls setCustomTabView, which
 * labels each tab from tabStrs and styles the selected one. The page list, the labels and the
 * styling loop all use the same index, so they must stay the same length. mDefaultTab is never
 * changed here, so the first tab always starts selected.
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
import cn.sylarel.yiqipai.fragment.FeesListFragment;
import cn.sylarel.yiqipai.presenter.YiQiPaiTransactionFeesContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiTransactionFeesPresenter;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 交易服务费列表
 */
public class YiQiPaiTransactionFeesActivity extends BaseActivity<YiQiPaiTransactionFeesPresenter> implements YiQiPaiTransactionFeesContract.View {

    private static final int DEFAULT_SELECTED = 0;
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_Title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The adapter holds this same list, so index i is both page i and the tab labelled tabStrs[i].
     */
    private List<Fragment> fragmentList = new ArrayList<>(3);
    /**
     * Labels in page order; there must be at least as many as fragmentList has entries, or
     * setCustomTabView runs past the array.
     */
    private String[] tabStrs = {"全部", "未支付", "已支付"};
    private int mDefaultTab = DEFAULT_SELECTED;
    /**
     * Scratch holder, reassigned for each tab it styles; it keeps no state between calls.
     */
    private MyViewHolder mViewHolder;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, YiQiPaiTransactionFeesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipal_transaction_fees;
    }

    @Override
    protected YiQiPaiTransactionFeesPresenter initPresenter() {
        return new YiQiPaiTransactionFeesPresenter();
    }

    @Override
    protected void assignViews() {
        rl_title = findViewById(R.id.rl_default_title);
        rl_title.setBackgroundColor(Color.parseColor("#FFFFFF"));
        iv_back = findViewById(R.id.iv_back);
        tv_Title = findViewById(R.id.tv_title);
        tv_Title.setText(getResources().getString(R.string.transaction_fees));
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void registerListeners() {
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
        // Clearing first stops a repeated doAction from appending a second set of pages to the
        // list the adapter reads.
        if (fragmentList.size() != 0) {
            fragmentList.clear();
        }
        fragmentList.add(FeesListFragment.newInstance(-1));
        fragmentList.add(FeesListFragment.newInstance(0));
        fragmentList.add(FeesListFragment.newInstance(1));

        viewPager.setAdapter(new FeesListFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of size minus one, here 2, keeps all three pages alive, so swiping between them
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setCurrentItem(mDefaultTab);
        // Runs after setAdapter because setupWithViewPager builds the tabs from the adapter. The
        // custom tab views must be set after it, since it replaces the tabs.
        tabLayout.setupWithViewPager(viewPager);
        setCustomTabView();
    }

    private void setCustomTabView() {
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Relies on tab_item containing tv_tab_name and iv_tab_indicator, which MyViewHolder
            // looks up.
            tabAt.setCustomView(R.layout.tab_item);
            mViewHolder = new MyViewHolder(tabAt.getCustomView());
            mViewHolder.tvTabName.setText(tabStrs[i]);
            if (i == mDefaultTab) {
                mViewHolder.tvTabName.setTextSize(14f);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.text_color_F24040));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvTabName.setTextSize(14f);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab text does not
                // shift when the selection moves.
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // Restyles tabs as the selection moves. The text size is 14 in both states, so only the
        // colour and the indicator change.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(14f);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.text_color_F24040));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(14f);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }



    /**
     * Returns fragments from the list it was given, in list order, with the count following the
     * list's size.
     */
    private static class FeesListFragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public FeesListFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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
     * Looks up the label and indicator views inside one tab's custom view.
     */
    private static class MyViewHolder {
        TextView tvTabName;
        ImageView ivTabIndicator;

        public MyViewHolder(View tabView) {
            tvTabName = (TextView) tabView.findViewById(R.id.tv_tab_name);
            ivTabIndicator = (ImageView) tabView.findViewById(R.id.iv_tab_indicator);
        }
    }
}
