/*
 * Backs a ViewPager with six list fragments that the constructor creates once, each paired by
 * index with a tab title in mTitles. getItem returns those same instances. getItemPosition reports
 * POSITION_NONE, so notifyDataSetChanged makes the pager drop and re-add every page.
 */
package cn.sylarel.yiqipai.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.sylarel.yiqipai.fragment.YiQiPaiSubjectMatterFragment;

import java.util.ArrayList;
import java.util.List;

public class SubjectMatterListFragmentAdapter extends FragmentStatePagerAdapter {

    private String[] mTitles = {"全部", "待交保", "待开拍", "竞价中", "已获拍", "未获拍"};
    private List<YiQiPaiSubjectMatterFragment> mListFragments;

    public SubjectMatterListFragmentAdapter(FragmentManager fm) {
        super(fm);
        mListFragments = new ArrayList<>();
        // The first tab, "全部", is paired with argument 5; the other tabs take 0 to 4 in order.
        mListFragments.add(YiQiPaiSubjectMatterFragment.newInstance(5));
        mListFragments.add(YiQiPaiSubjectMatterFragment.newInstance(0));
        mListFragments.add(YiQiPaiSubjectMatterFragment.newInstance(1));
        mListFragments.add(YiQiPaiSubjectMatterFragment.newInstance(2));
        mListFragments.add(YiQiPaiSubjectMatterFragment.newInstance(3));
        mListFragments.add(YiQiPaiSubjectMatterFragment.newInstance(4));
    }

    @Override
    public YiQiPaiSubjectMatterFragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles and mListFragments must stay the same length, or this index throws.
        return mTitles[position];
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
