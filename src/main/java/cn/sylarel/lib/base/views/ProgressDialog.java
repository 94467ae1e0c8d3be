package cn.sylarel.lib.base.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.lib.base.R;

/**
 * Spinner dialog with an optional message under it. It closes on back, unless setCancelable(false).
 */
public class ProgressDialog extends Dialog {

    private TextView mTvMessage;

    public ProgressDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_progress_message);
        setCanceledOnTouchOutside(false);
        mTvMessage = findViewById(R.id.tv_progress_message);
    }

    /**
     * An empty message hides the text, leaving only the spinner.
     */
    public void setMessage(CharSequence message) {
        mTvMessage.setText(message);
        mTvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
