/*
 * A FloatingActionButton with one extra: hide(boolean) can skip the animation and make the button
 * gone at once.
 */
package cn.sylarel.lib.base.widgets.fab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 悬浮按钮（如"回到顶部"），可带动画或立即隐藏
 */
public class FloatingUpButton extends FloatingActionButton {

    public FloatingUpButton(Context context) {
        super(context);
    }

    public FloatingUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingUpButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param immediately true 不做动画直接隐藏
     */
    public void hide(boolean immediately) {
        // true sets GONE directly; false uses FloatingActionButton's own animated hide().
        if (immediately) {
            setVisibility(GONE);
        } else {
            hide();
        }
    }
}
