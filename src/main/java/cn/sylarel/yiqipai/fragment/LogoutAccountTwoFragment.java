/*
 * Second step of account closing: the user must tick a checkbox acknowledging the closing notice
 * before continuing. Tapping the notice link opens a local agreement page. The home link routes to
 * the purchaser home tab and finishes the activity, and Agree reports event code 2 to the host
 * activity. A footer line is styled and, when tapped, dials customer service.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sylarel.android.utils.IntentUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.SpanUtil;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.interfaces.OnSelectedClickListener;

/**
 * @describe 注销账户-第二步-阅读注销须知
 */

public class LogoutAccountTwoFragment extends BaseFragment {
    private CheckBox logoutAccountTwoCheck;
    private TextView logoutAccountTwoAgreement;
    private TextView logoutAccountTwoGoHomepage;
    private TextView logoutAccountTwoAgree;
    /**
     * Footer text built in registerListeners; tapping it dials the hotline.
     */
    private TextView tvPhone;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews(View view) {
        logoutAccountTwoCheck = view.findViewById(R.id.logout_account_two_check);
        logoutAccountTwoAgreement = view.findViewById(R.id.logout_account_two_agreement);
        logoutAccountTwoGoHomepage = view.findViewById(R.id.logout_account_two_go_homepage);
        logoutAccountTwoAgree = view.findViewById(R.id.logout_account_two_agree);
        tvPhone = view.findViewById(R.id.tv_phone);

        // Only the notice title sits inside the font tag, so Html.fromHtml renders it in the link
        // colour while the lead-in keeps the default colour.
        logoutAccountTwoAgreement.setText(Html.fromHtml("已阅读并同意<font color='#56ABE9'>" + "《" + "义企拍账号注销须知" + "》</font>"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_logout_account_two;
    }

    @Override
    protected void registerListeners() {
        //协议界面
        logoutAccountTwoAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is looked up by the closeAccountAgreement key through LocalUrlManager
                // rather than by a literal URL.
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.closeAccountAgreement.getKey());
            }
        });
        //首页
        logoutAccountTwoGoHomepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the home tab and then finishes the host activity, which removes the
                // closing flow from the back stack.
                Routers.open("sylarel://purchaser?tab=home", mContext);
                getActivity().finish();
            }
        });
        //同意
        logoutAccountTwoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read only at click time; ticking it has no listener of its own.
                if (!logoutAccountTwoCheck.isChecked()) {
                    ToastUtils.showShortToast(mActivity, "请先同意《义启拍账号注销须知》");
                } else {
                    // Event code 2 carries no payload; nothing happens if the host does not
                    // implement OnSelectedClickListener.
                    if (getActivity() instanceof OnSelectedClickListener) {
                        ((OnSelectedClickListener) getActivity()).onItemClick(2);
                    }
                }
            }
        });
        // The whole TextView dials the number; the online-service words have no separate handler.
        tvPhone.setOnClickListener(view -> IntentUtils.call(getContext(), "4001234567"));

        // Builds the footer from plain and coloured sections in order; both coloured sections use
        // the same ARGB value as the notice link colour in assignViews.
        SpanUtil.create().addSection("如有疑问可联系").addForeColorSection("在线客服", 0xFF56ABE9).addSection("或电话客服").addForeColorSection("400-123-4567", 0xFF56ABE9).showIn(tvPhone);

    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void doAction() {

    }
}
