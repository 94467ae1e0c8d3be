/*
 * Builds a drop-down PopupWindow anchored below a given view, holding a checkable list of strings
 * plus reset and confirm buttons. The constructor inflates the layout, creates the adapter and
 * creates the window once. showMenu then toggles the window open or closed on each call. The
 * adapter keeps each row's checked state in a SparseBooleanArray keyed by position, and row 0 acts
 * as a select-all switch. The optional callback hears when the window is shown and, through the
 * dismiss listener, when it closes.
 */
package cn.sylarel.yiqipai.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylarel.yiqipai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选状态帮助类
 */
public class PopupTypeFilterHelper {

    private Context mContext;
    private View topView;
    private ListView listView;
    private ListAdapter adapter;
    private TextView tvReset;
    private TextView tvSure;


    private PopupWindow popupWindow;

    /**
     * May be null; both the show path and the dismiss listener check it before calling, so set it
     * before showMenu to receive onShow.
     */
    private PopupWindowCallback mPopupWindowCallback;

    public void setCallBack(PopupWindowCallback callback) {
        mPopupWindowCallback = callback;
    }

    public interface PopupWindowCallback {
        void onDismiss();

        void onShow();
    }

    public PopupTypeFilterHelper(Context context, View v, List<String> list) {
        mContext = context;
        topView = v;
        initPopupWindow(list);
    }

    private void initPopupWindow(List<String> list) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_type_list, null);
        // A touch that reaches the content root dismisses an open window; returning false leaves
        // the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        tvReset = contentView.findViewById(R.id.tv_reset);
        tvSure = contentView.findViewById(R.id.tv_sure);
        tvReset.setOnClickListener(v -> {

        });
        tvSure.setOnClickListener(v -> {

        });
        listView = contentView.findViewById(R.id.lv_type_filter);
        listView.setBackgroundColor(Color.WHITE);
        // The adapter copies the strings into its own list and starts with every row unchecked.
        adapter = new ListAdapter(mContext, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The window spans the full width, and its height wraps the list content.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(() -> {
            if (mPopupWindowCallback != null) {
                mPopupWindowCallback.onDismiss();
            }
        });
    }

    private class ListAdapter extends ArrayAdapter<String> {
        /**
         * Maps a row position to its checked flag; setAllChecked fills keys 0 to size-1.
         */
        private SparseBooleanArray sba = new SparseBooleanArray();
        private List<String> mDatas = new ArrayList<>();

        public ListAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_type_filter_popup, datas);
            mDatas.addAll(datas);
            setAllChecked(false);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_type_filter_popup, null);
            }

            final Holder holder = getHolder(convertView);
            holder.textview.setText(mDatas.get(position));
            // A missing key reads as false, so any row without an entry draws as unselected.
            if (sba.get(position)) {
                holder.mImageView.setBackgroundResource(R.drawable.icon_sublease_filter_selected);
            } else {
                holder.mImageView.setBackgroundResource(R.drawable.icon_sublease_filter_unselect);
            }
            // The listener is set again on every bind, so a recycled view's click always uses the
            // position it currently shows.
            holder.itemView.setOnClickListener(v -> {
                // With four rows, tapping an unchecked row 0 sets rows 0 to 3 to true, and tapping
                // it again sets them all to false.
                if (position == 0) {
                    //如果是第0个位置，就决定全选
                    if (sba.get(0)) {
                        setAllChecked(false);
                    } else {
                        setAllChecked(true);
                    }
                } else {
                    //如果是其余的位置，就改变当前的状态
                    changeChecked(position);
                }
                // The whole list is redrawn because one tap can change several rows' icons.
                notifyDataSetChanged();
            });
            return convertView;
        }

        /**
         * 把所有的选项都设置为被选中或者被取消
         */
        private void setAllChecked(boolean isCheck) {
            // Clearing first drops keys left over from earlier states before the flags are
            // refilled.
            sba.clear();
            for (int i = 0; i < mDatas.size(); i++) {
                sba.put(i, isCheck);
            }
        }

        /**
         * 改变checkbox，如果之前是被选中的就取消掉，反之亦然
         */
        private void changeChecked(int position) {
            boolean oldState = sba.get(position);
            // Unchecking another row also clears row 0. For example, if all rows are checked and
            // row 2 is tapped, rows 2 and 0 become false. Checking the last unchecked row does not
            // turn row 0 back on.
            if (position != 0) {            //当取消了0以外的其他项目的时候，取消全选
                if (oldState) {
                    sba.put(0, false);
                }
            }

            if (oldState) {
                sba.put(position, false);
            } else {
                sba.put(position, true);
            }
        }

        private Holder getHolder(View convertView) {
            // The holder is cached in the view's tag, so the child lookups run only once per
            // inflated row view.
            Holder holder = (Holder) convertView.getTag();
            if (holder == null) {
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        private class Holder {
            public View itemView;
            public ImageView mImageView;
            public TextView textview;

            public Holder(View view) {
                itemView = view;
                mImageView = itemView.findViewById(R.id.iv_check_box);
                textview = itemView.findViewById(R.id.textView);
            }
        }
    }

    /**
     * 显示PopupWindow
     */
    public void showMenu() {
        // Calling this while the window is showing closes it, so one trigger both opens and closes
        // the menu.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            //测量目标的位置
            int[] location = new int[2];
            topView.getLocationOnScreen(location);
            int maxHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // Places the window directly below the anchor view, aligned to its left edge.
            popupWindow.showAsDropDown(topView);
            // onShow fires only after the window has been placed on screen.
            if (mPopupWindowCallback != null) {
                mPopupWindowCallback.onShow();
            }
        }
    }
}
