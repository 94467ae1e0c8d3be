/*
 * Wraps a popup window around a layout inflated from a resource ID. The window sizes itself to its
 * content, takes focus and closes on an outside touch. getView finds child views of that layout by
 * ID.
 */
package cn.sylarel.lib.base.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopWindow extends PopupWindow {

    private View view;

    public CustomPopWindow(Context context, int resource) {
        super(context);
        view = LayoutInflater.from(context).inflate(resource, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background is set so that outside touches can dismiss the popup on
        // platform versions that need a background for this.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(view);
    }

    public View getView(int res) {
        return view.findViewById(res);
    }

}
