package cn.sylarel.lib.base.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.sylarel.lib.base.R;

/**
 * A tab of the dropdown bar: the current choice with an arrow. Highlighted while a choice other
 * than the default is on.
 */
public class DropdownButton extends AppCompatTextView {

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ContextCompat.getColorStateList(context, R.color.dropdown_text));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow, 0);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dropdown_arrow_padding));
    }

    public void setText(String text, boolean highlighted) {
        setText(text);
        setSelected(highlighted);
    }
}
