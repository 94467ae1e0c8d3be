/*
 * Shows a drop-down list of saved logins and returns the chosen phone number and city through
 * ChooseCallback. The constructor inflates the layout and reads the history from AccountManager
 * once. It reverses that list and gives it to the adapter. Tapping a row reports that entry and
 * closes the popup, and tapping the content frame closes it without reporting. showAsDropDown only
 * refreshes the adapter from the list it already holds, so the history is not re-read each time
 * the popup opens.
 */
package cn.sylarel.yiqipai.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.response.PickLogin;
import cn.sylarel.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.PickLoginAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginHistoryPopWin extends PopupWindow implements View.OnClickListener {
    private FrameLayout flContent;
    private RecyclerView rlList;
    private PickLoginAdapter mPickLoginAdapter;
    private List<PickLogin> mPickLoginList;

    public LoginHistoryPopWin(Context mContext,final ChooseCallback chooseCallback) {
        super(mContext);

        View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.pop_win_pick_login, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can close the popup, and the empty
        // ColorDrawable keeps that background transparent.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        this.setContentView(mMenuView);
        flContent = (FrameLayout) mMenuView.findViewById(R.id.fl_content);
        rlList = (RecyclerView) mMenuView.findViewById(R.id.rv_picklogin);
        rlList.setLayoutManager(new LinearLayoutManager(mContext));
        flContent.setOnClickListener(this);

        mPickLoginAdapter = new PickLoginAdapter(mContext);
        rlList.setAdapter(mPickLoginAdapter);
        mPickLoginList = new ArrayList<>();
        // The adapter and the row click handler both index into this same list, so a tapped
        // position always maps to the entry shown at that row.
        mPickLoginList = getLoginHistory();
        mPickLoginAdapter.replaceAll(mPickLoginList);

        rlList.addOnItemTouchListener(new RecyclerItemClickListener(mContext, rlList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the RecyclerView and is used directly on mPickLoginList,
                // so taps can only hit entries that exist in the adapter.
                chooseCallback.onChoose(mPickLoginList.get(position).getPhone(), mPickLoginList.get(position).getCity());
                LoginHistoryPopWin.this.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The popup is offset 17 dp below the anchor and has no horizontal shift, whatever offsets
        // the caller might otherwise expect.
        super.showAsDropDown(anchor, 0, (int) ScreenUtils.dpToPx(17));
        mPickLoginAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void dismiss4Pop() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LoginHistoryPopWin.super.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.dismiss();
    }

    /**
     * When AccountManager returns null, the result is an empty list, so the popup shows no rows.
     * Any other list is reversed in place, so the last entry it returns appears first.
     */
    private List<PickLogin> getLoginHistory(){
        List<PickLogin> mPickLoginList = new ArrayList<>();
        mPickLoginList = AccountManager.getInstance().getLoginHistory();
        if (mPickLoginList == null){
            mPickLoginList = new ArrayList<>();
        }else{
            Collections.reverse(mPickLoginList);
        }
        return mPickLoginList;
    }

    public interface ChooseCallback{
        void onChoose(String phoneNumber, String city);
    }
}
