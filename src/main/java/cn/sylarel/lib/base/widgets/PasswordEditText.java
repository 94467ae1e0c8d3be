/*
 * An EditText for passwords that draws a toggle icon at its right edge and switches between masked
 * and plain text when that icon is tapped. The constructor loads both icons once and starts
 * hidden. onTouchEvent finds taps on the icon and calls setPasswordVisible. setPasswordVisible
 * changes the input type and the icon together, and keeps the cursor where it was.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.sylarel.lib.base.R;

/**
 * 密码输入框，右侧按钮切换明文/密文显示
 */
public class PasswordEditText extends AppCompatEditText {

    private final Drawable mShowDrawable;
    private final Drawable mHideDrawable;
    private boolean mVisible;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both icons get their bounds here, because setCompoundDrawables draws a drawable only at
        // the bounds it already has.
        mShowDrawable = bounded(ContextCompat.getDrawable(context, R.drawable.ic_password_visible));
        mHideDrawable = bounded(ContextCompat.getDrawable(context, R.drawable.ic_password_invisible));
        // Starts masked, so the hide icon shows from the first draw.
        setPasswordVisible(false);
    }

    private static Drawable bounded(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private void setPasswordVisible(boolean visible) {
        mVisible = visible;
        // The cursor is read before setInputType and put back afterwards. It is clamped to
        // length(), and a negative value (no selection) is skipped.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced; the left, top and bottom drawables the layout set are
        // kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mShowDrawable : mHideDrawable, drawables[3]);
        if (selection >= 0) {
            setSelection(Math.min(selection, length()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release whose x lies in the last icon-width of the content area counts as an icon tap.
        // For example, with width 300, right padding 10 and an icon 24 wide, any x from 266 on
        // toggles. The event is consumed, so it does not move the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - mShowDrawable.getBounds().width()) {
            setPasswordVisible(!mVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
