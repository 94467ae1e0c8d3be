/*
 * Shows a bottom dialog with a title and a vertical list of strings to choose from. newInstance
 * stores the title and list in the fragment arguments, and onCreate reads them back into fields.
 * bindView finds the views, fills the list through the adapter, then wires the listeners. Picking
 * an item passes its text to the optional listener and closes the dialog. The close icon only
 * closes it.
 */
package cn.sylarel.lib.base.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.lib.base.R;
import cn.sylarel.lib.base.adapter.CommonBottomAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonBottomDialog extends BaseBottomDialog {

    private OnSelectedListener onSelectedListener = null;

    private static final String KEY_TITLE = "title";
    private static final String KEY_DATA_LIST = "data_list";
    private TextView tvDialogTitle;
    private ImageView ivDialogClose;
    private RecyclerView rvDialogData;
    private CommonBottomAdapter adapter;

    /**
     * Defaults used only when the dialog is built without arguments; newInstance always supplies
     * both keys, which then replace these values.
     */
    private String title = "请选择";
    private List<String> dataList = new ArrayList<>();

    /**
     * Values go into the fragment arguments rather than plain fields so the framework can restore
     * them when the fragment is recreated.
     */
    public static CommonBottomDialog newInstance(String title, ArrayList<String> dataList) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putStringArrayList(KEY_DATA_LIST, dataList);
        CommonBottomDialog dialog = new CommonBottomDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(KEY_TITLE);
            dataList = args.getStringArrayList(KEY_DATA_LIST);
        }
    }

    /**
     * Returns this so it can be chained after newInstance. The listener is read only when an item
     * is picked, so it may also be set after showing.
     */
    public CommonBottomDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_bottom;
    }

    @Override
    public void bindView(View view) {
        tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        ivDialogClose = view.findViewById(R.id.iv_dialog_close);
        rvDialogData = view.findViewById(R.id.rv_dialog_data);

        // initData must run first because it creates the adapter that addListeners attaches to.
        initData();
        addListeners();
    }

    private void initData() {
        tvDialogTitle.setText(title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvDialogData.setLayoutManager(layoutManager);
        adapter = new CommonBottomAdapter(getContext());
        rvDialogData.setAdapter(adapter);
        adapter.addAll(dataList);
    }

    private void addListeners() {
        // The listener is optional, but the dialog closes after every selection either way.
        adapter.setOnItemSelectedListener(s -> {
            if (onSelectedListener != null)
                onSelectedListener.onSelected(s);
            dismiss();
        });
        ivDialogClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    public interface OnSelectedListener {
        void onSelected(String s);
    }
}
