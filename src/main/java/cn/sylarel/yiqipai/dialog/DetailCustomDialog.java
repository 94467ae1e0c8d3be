/*
 * A bottom dialog showing a lot's contact person and phone number. newInstance puts both values in
 * the fragment arguments, and onCreate reads them back, so they are present again when the dialog
 * is recreated. bindView fills the texts, enables the call button only when there is a number, and
 * dismisses the dialog after a call or a cancel.
 */
package cn.sylarel.yiqipai.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.android.utils.IntentUtils;
import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.yiqipai.R;

/**
 * 拍卖详情-联系客服弹框: shows the lot's contact person and phone, with a button that dials it.
 */
public class DetailCustomDialog extends BaseBottomDialog {

    private static final String KEY_CONTACTS = "CONTACTS";
    private static final String KEY_PHONE = "PHONE";

    /**
     * Starting at "" keeps the labels readable if no arguments were set.
     */
    private String contacts = "";
    private String phone = "";

    public static DetailCustomDialog newInstance(String contacts, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTACTS, contacts);
        bundle.putString(KEY_PHONE, phone);
        DetailCustomDialog dialog = new DetailCustomDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString with a default returns "" for a missing key or a null value, so a
            // null phone leaves the call button disabled.
            contacts = bundle.getString(KEY_CONTACTS, "");
            phone = bundle.getString(KEY_PHONE, "");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_detail_custom;
    }

    @Override
    public void bindView(View v) {
        TextView tvContacts = v.findViewById(R.id.tv_custom_contacts);
        TextView tvPhone = v.findViewById(R.id.tv_custom_phone);
        TextView tvCall = v.findViewById(R.id.tv_custom_call);
        TextView tvCancel = v.findViewById(R.id.tv_custom_cancel);
        tvContacts.setText("联系人：" + contacts);
        tvPhone.setText("联系电话：" + phone);
        // Without a phone number there is nothing to dial.
        tvCall.setEnabled(!TextUtils.isEmpty(phone));
        tvCall.setOnClickListener(view -> {
            // The number is handed to IntentUtils.call, and the dialog closes whatever that call
            // does.
            IntentUtils.call(getContext(), phone);
            dismiss();
        });
        // Cancel only closes the dialog.
        tvCancel.setOnClickListener(view -> dismiss());
    }
}
