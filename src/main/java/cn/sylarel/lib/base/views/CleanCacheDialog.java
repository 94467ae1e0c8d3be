/*
 * Shows a title-less dialog fragment holding one message, which a tap outside the dialog does not
 * close. The message is kept in a field, so setMessage may be called before or after the view
 * exists. onViewCreated copies the stored text into the text view, and later setMessage calls
 * update that view directly.
 */
package cn.sylarel.lib.base.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.sylarel.lib.base.R;

public class CleanCacheDialog extends DialogFragment {
    private TextView mTvMessage;
    private String mMessage;//对话框消息

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the library's own dialog style with the title area removed, before any view is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.CleanCacheDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_clean_cache, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvMessage = view.findViewById(R.id.tv_clean_cache_message);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView has found the text view, so a message set before show() appears
        // here.
        mTvMessage.setText(mMessage);
    }

    public void show(FragmentManager fm) {
        show(fm, "cleanCache");
    }

    public void setMessage(String message) {
        this.mMessage = message;
        // The text view is null until onCreateView runs, so an early call only stores the text for
        // onViewCreated.
        if (mTvMessage != null)
            mTvMessage.setText(mMessage);
    }
}
