/*
 * Puts a caller-supplied layout into the dialog held by BaseDialog, which by default cannot be
 * cancelled. It offers lookups and click wiring by view ID, and sizes the window as a fraction of
 * the screen.
 */
package cn.sylarel.lib.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.sylarel.lib.base.widgets.BaseDialog;

public class CustomTipsDialog extends BaseDialog {
    View layoutView;

    public CustomTipsDialog(Context context, int layoutRes) {
        super(context);
        initViews(context, layoutRes);
    }

    private void initViews(Context context, int layoutRes) {
        layoutView = LayoutInflater.from(context).inflate(layoutRes, null);
        mDialog.setContentView(layoutView);
        // With cancelling off, the back key does not close it; callers close it through doDiss or
        // from their own click listeners.
        mDialog.setCancelable(false);
    }

    public View getView(int res) {
        return layoutView.findViewById(res);
    }

    public void setONclickListener(int res, View.OnClickListener listener) {
        // findViewById returns null for an ID that is not in this layout, which makes this call
        // throw a NullPointerException.
        layoutView.findViewById(res).setOnClickListener(listener);
    }

    /**
     * 手动关闭弹窗
     */
    public void doDiss() {
        dismiss();
    }

    public void setCanceledOnTouchOutside(boolean bol) {
        this.mDialog.setCanceledOnTouchOutside(bol);
    }

    /**
     * Both factors scale the screen size. For example, h = 0.5 on a display 1920 pixels tall gives
     * a window 960 pixels high.
     */
    public void setHightAndWidth(double h, double w) {
        android.view.WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (display.getHeight() * h); // 高度设置为屏幕高度的h倍
        p.width = (int) (display.getWidth() * w); // 宽度设置为屏幕宽度的w倍
        mDialog.getWindow().setAttributes(p); // 设置生效
    }
}
