/*
 * Builds an Android Dialog with the common_dialog style and a transparent window background, and
 * shares it with subclasses through protected fields. The dialog exists as soon as the constructor
 * returns, so subclasses can set content in their own constructors after calling super. By default
 * it cannot be cancelled by the back key or by a touch outside.
 */
package cn.sylarel.yiqipai.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import cn.sylarel.yiqipai.R;

public class BaseDialog {
    protected Dialog mDialog;
    protected Display display;
    protected Context mContext;

    public BaseDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mDialog = new Dialog(mContext, R.style.common_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }
}
