/*
 * Pager adapter for the deposit tabs. It creates seven DepositFragment pages once in the
 * constructor and pairs them by index with mTitles. The "全部" tab passes 6, and the other tabs pass
 * 0–5, matching the codes in DepositAdapter.getDepositStatus.
 */
package cn.sylarel.yiqipai.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.sylarel.yiqipai.fragment.DepositFragment;

import java.util.ArrayList;
import java.util.List;

public class DepositListFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Must stay the same length and order as mListFragments, since getPageTitle and getItem share
     * one position.
     */
    private String[] mTitles = new String[]{"全部", "未支付", "已支付", "已返还", "待返还", "已转货款", "逾期扣除"};
    private List<DepositFragment> mListFragments;

    public DepositListFragmentAdapter(FragmentManager fm) {
        super(fm);
        mListFragments = new ArrayList<>();
        mListFragments.add(DepositFragment.newInstance(6));
        mListFragments.add(DepositFragment.newInstance(0));
        mListFragments.add(DepositFragment.newInstance(1));
        mListFragments.add(DepositFragment.newInstance(2));
        mListFragments.add(DepositFragment.newInstance(3));
        mListFragments.add(DepositFragment.newInstance(4));
        mListFragments.add(DepositFragment.newInstance(5));
    }

    @Override
    public DepositFragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so on notifyDataSetChanged the pager rebuilds its pages
        // instead of keeping them.
        return POSITION_NONE;
    }
}
