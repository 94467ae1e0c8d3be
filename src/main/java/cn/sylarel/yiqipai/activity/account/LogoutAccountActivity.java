/*
 * Runs a four-page account closing flow in one activity, showing one of four fragments at a time
 * in R.id.logout_account_frame through FragmentUtils.switchContent. The pages move forward by
 * calling the OnSelectedClickListener onItemClick overloads, which save any data they pass into
 * static fields and then switch to the requested page. The toolbar arrow and the system back key
 * both step one page back, but close the activity from the first or last page. The starting page
 * comes from the int extra that startActivity stores under AUCTION_ID_KEY.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.utils.KeyboardUtils;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.fragment.LogoutAccountFourFragment;
import cn.sylarel.yiqipai.fragment.LogoutAccountOneFragment;
import cn.sylarel.yiqipai.fragment.LogoutAccountThreeFragment;
import cn.sylarel.yiqipai.fragment.LogoutAccountTwoFragment;
import cn.sylarel.yiqipai.interfaces.OnSelectedClickListener;
import cn.sylarel.yiqipai.model.response.LogoutUserResponse;
import cn.sylarel.yiqipai.utils.FragmentUtils;

import java.util.List;

public class LogoutAccountActivity extends BaseActivity implements OnSelectedClickListener {
    /**
     * Static, so the values handed over by the pages outlive this activity instance and stay
     * readable until overwritten; reasonCheckPosition holds -1 until a page reports a choice.
     */
    public static LogoutUserResponse responseString;
    public static int reasonCheckPosition = -1;
    public static String otherReasonString = "";
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    private MaterialToolBar logoutAccountBack;
    private final Fragment[] mFragments = new Fragment[4];
    private int mCurrentIndex = 0;

    private static final String AUCTION_ID_KEY = "itemId";

    /**
     * The stored value is read back in getExtras as the index of the first page, so it must be 0
     * to 3; for example 2 opens LogoutAccountThreeFragment.
     */
    public static void startActivity(Context context, int itemId) {
        Intent intent = new Intent(context, LogoutAccountActivity.class);
        intent.putExtra(AUCTION_ID_KEY, itemId);
        context.startActivity(intent);
    }


    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_logout_account;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void assignViews() {
        logoutAccountBack = (MaterialToolBar) findViewById(R.id.logout_account_back);

        mFragmentManager = getSupportFragmentManager();
        // Clears every fragment the manager already holds before fresh instances are built, so old
        // pages don't stay in the frame beside the new ones.
        releaseFragment();
        mFragments[0] = new LogoutAccountOneFragment();
        mFragments[1] = new LogoutAccountTwoFragment();
        mFragments[2] = new LogoutAccountThreeFragment();
        mFragments[3] = new LogoutAccountFourFragment();
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void registerListeners() {
        logoutAccountBack.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    KeyboardUtils.hideSoftInputMethod(mActivity);
                }
                // Example: from page 2 this shows page 1; from page 0 or page 3 it closes the
                // activity instead, so the last page can't be left by going back.
                if (mCurrentIndex > 0) {
                     if (mCurrentIndex == 3) {
                        finish();
                    } else {
                        mCurrentIndex--;
                        doOnTabSelected(mCurrentIndex);
                    }
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    protected void doAction() {

    }


    @Override
    protected void getExtras(Bundle extras) {
        // Bundle.getInt gives 0 when the key is absent, which opens the first page; a value
        // outside 0 to 3 makes doOnTabSelected throw ArrayIndexOutOfBoundsException on mFragments.
        mCurrentIndex = extras.getInt(AUCTION_ID_KEY);
        doOnTabSelected(mCurrentIndex);
    }


    public void doOnTabSelected(int position) {
        // The fragment now shown is passed in so switchContent can swap away from it, and the
        // returned fragment is kept as the current one for the next switch.
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager, mCurrentFragment, mFragments[position],
                R.id.logout_account_frame, position, false);
        mCurrentIndex = position;
    }

    private void releaseFragment() {
        try {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        trans.detach(fragment);
                        trans.remove(fragment);
                    }
                }
            }
            // Runs the removals synchronously so they finish before the first page is added; any
            // exception is printed and ignored, and the flow starts anyway.
            trans.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int pos) {
        doOnTabSelected(pos);
    }

    @Override
    public void onItemClick(int pos, LogoutUserResponse data) {
        responseString = data;
        doOnTabSelected(pos);
    }

    @Override
    public void onItemClick(int pos, int data, String data1) {
        reasonCheckPosition = data;
        otherReasonString = data1;
        doOnTabSelected(pos);
    }

    @Override
    public void onBackPressed() {
        // Same rules as the toolbar arrow; super.onBackPressed is never called, so leaving always
        // goes through finish.
        if (mCurrentIndex > 0) {
            if (mCurrentIndex == 3) {
                finish();
            } else {
                mCurrentIndex--;
                doOnTabSelected(mCurrentIndex);
            }
        } else {
            finish();
        }
    }
}
