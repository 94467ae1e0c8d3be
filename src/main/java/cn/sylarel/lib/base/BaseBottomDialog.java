/*
 * The style is set in onCreate, before the dialog exists. The subclass's layout is inflated and
 * bound in onCreateView. Size, position and dimming are applied to the dialog's window in onStart,
 * once that window exists.
 */
package cn.sylarel.lib.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A sheet at the bottom of the screen, full width over a dimmed background. Subclasses give the
 * layout and bind its views.
 */
public abstract class BaseBottomDialog extends DialogFragment {

    /**
     * Ranges from 0.0, no dimming, to 1.0, fully dark, so 0.5 darkens the screen behind by half.
     */
    private static final float DIM_AMOUNT = 0.5f;

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs here.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the view to its dialog itself.
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not showing as a dialog, and then no window is
        // adjusted.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = DIM_AMOUNT;
            // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    public void show(FragmentManager fragmentManager) {
        // The simple class name becomes the fragment tag, so two sheets of the same class share
        // one tag.
        show(fragmentManager, getClass().getSimpleName());
    }
}
