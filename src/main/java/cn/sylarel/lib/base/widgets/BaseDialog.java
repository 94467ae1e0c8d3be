/*
 * Wraps a Dialog with a shared style and a transparent window background, which neither the back
 * key nor an outside touch can cancel. Subclasses reach the dialog, context and display through
 * protected fields.
 */
package cn.sylarel.lib.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import cn.sylarel.lib.base.R;

public class BaseDialog {

    protected Dialog mDialog;
    protected Context mContext;

    /**
     * Fetched once in init from the window service.
     */
    protected Display display;

    public BaseDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mDialog = new Dialog(mContext, R.style.common_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void show(){
        mDialog.show();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }
}
