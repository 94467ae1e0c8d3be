/*
 * Shows the final screen of the account deletion flow, built from a response held in a static
 * field of LogoutAccountActivity. doAction passes that response to showLogoutUser, which sets the
 * image, heading, reason text and failure-reason list from the result code. Result 0 also logs out
 * through AccountManager. A button leaves for the purchaser home or supplier store route and
 * closes the activity, and the phone text starts a call to customer service. No presenter is used.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.IntentUtils;
import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.SpanUtil;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.account.LogoutAccountActivity;
import cn.sylarel.yiqipai.adapter.LogoutAccountFourAdapter;
import cn.sylarel.yiqipai.model.response.LogoutUserResponse;

public class LogoutAccountFourFragment extends BaseFragment {

    private ImageView logoutAccountFourImage;
    private TextView logoutAccountFourState;
    private TextView logoutAccountFourReason;
    private View logoutAccountFourLine;
    private RecyclerView logoutAccountFourRecycler;
    private TextView logoutAccountFourGoHomepage;
    private LogoutAccountFourAdapter logoutAccountFourAdapter;
    private TextView tvPhone;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_logout_account_four;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The screen needs no presenter because its data comes from the activity's static field.
        return null;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews(View view) {
        logoutAccountFourImage = (ImageView) view.findViewById(R.id.logout_account_four_image);
        logoutAccountFourState = (TextView) view.findViewById(R.id.logout_account_four_state);
        logoutAccountFourReason = (TextView) view.findViewById(R.id.logout_account_four_reason);
        logoutAccountFourLine = view.findViewById(R.id.logout_account_four_line);
        logoutAccountFourRecycler = (RecyclerView) view.findViewById(R.id.logout_account_four_recycler);
        logoutAccountFourGoHomepage = (TextView) view.findViewById(R.id.logout_account_four_go_homepage);
        // The listeners and showLogoutUser use these fields, so they depend on this binding having
        // run first.
        logoutAccountFourAdapter = new LogoutAccountFourAdapter(mActivity);
        logoutAccountFourRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        logoutAccountFourRecycler.setAdapter(logoutAccountFourAdapter);
        tvPhone = view.findViewById(R.id.tv_phone);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void registerListeners() {
        logoutAccountFourGoHomepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account type code "2" opens the purchaser home tab. Any other code opens the
                // supplier store tab.
                if(AccountManager.getInstance().getCurrentAccountType().getCode().equals("2")){
                    Routers.open("sylarel://purchaser?tab=home", mContext);
                } else{
                    Routers.open("sylarel://supplier?tab=store", mContext);
                }
                // Closes the host activity after routing, so pressing back does not return to this
                // result screen.
                getActivity().finish();
            }
        });
        // Tapping anywhere on the styled text starts the call. The colored segments are not
        // separate tap targets.
        tvPhone.setOnClickListener(v -> {
            IntentUtils.call(getActivity(), "4001234567");
        });
        // Builds the text from plain and colored segments. Both highlighted segments use the same
        // color int.
        SpanUtil.create()
                .addSection("如有疑问可联系")
                .addForeColorSection("在线客服", -11097111)
                .addSection("或电话客服")
                .addForeColorSection("400-123-4567", -11097111)
                .showIn(tvPhone);
    }

    @Override
    protected void doAction() {
        // The static field may still be null, which shows the pending-review state.
        showLogoutUser(LogoutAccountActivity.responseString);
    }

    /**
     * Four outcomes. A null response and any code other than 0 or 1 both show the pending-review
     * state, result 0 shows success, and result 1 shows failure with its reasons.
     */
    public void showLogoutUser(LogoutUserResponse response) {
        if (response == null) {
            logoutAccountFourImage.setImageDrawable(getResources().getDrawable(R.drawable.logout_account_wait));
            logoutAccountFourState.setText("注销申请已提交");
            logoutAccountFourReason.setText("我们将在3个工作日内完成审核，并通知您注销结果");
            logoutAccountFourLine.setVisibility(View.GONE);
            logoutAccountFourRecycler.setVisibility(View.GONE);
        } else if (response.getResult() == 0) {
            logoutAccountFourImage.setImageDrawable(getResources().getDrawable(R.drawable.logout_account_success));
            logoutAccountFourState.setText("账号注销成功");
            logoutAccountFourReason.setText("期待未来与您的再次相遇");
            logoutAccountFourLine.setVisibility(View.GONE);
            logoutAccountFourRecycler.setVisibility(View.GONE);
            // Only a successful deletion clears the current account.
            AccountManager.getInstance().logout();
        } else if (response.getResult() == 1) {
            logoutAccountFourImage.setImageDrawable(getResources().getDrawable(R.drawable.logout_account_fail));
            logoutAccountFourState.setText("抱歉，账号注销失败");
            logoutAccountFourReason.setText("由于以下原因，暂时无法注销账号");
            logoutAccountFourLine.setVisibility(View.VISIBLE);
            logoutAccountFourRecycler.setVisibility(View.VISIBLE);
            // Reasons are added only in this branch, and the list becomes visible just above.
            logoutAccountFourAdapter.addAll(response.getFailureReason());
        } else {
            logoutAccountFourImage.setImageDrawable(getResources().getDrawable(R.drawable.logout_account_wait));
            logoutAccountFourState.setText("注销申请已提交");
            logoutAccountFourReason.setText("我们将在3个工作日内完成审核，并通知您注销结果");
            logoutAccountFourLine.setVisibility(View.GONE);
            logoutAccountFourRecycler.setVisibility(View.GONE);
        }
    }
}
