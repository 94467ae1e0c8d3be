/*
 * Shows a drop-down below topView with two columns. The left column is a single-select list of the
 * caller's strings, and the right column is a multi-select list of fixed industry names. A tap on
 * the left highlights that row and redraws the right column. The right column's checks are kept in
 * one array that does not depend on the left selection. In the right column the first entry is a
 * toggle for every entry, and clearing any other entry also clears that first mark. The optional
 * PopupWindowCallback hears onShow after the window opens and onDismiss whenever it closes. The
 * left list is measured once at build time so that it shows every row.
 */
package cn.sylarel.yiqipai.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sylarel.yiqipai.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopupIndustryFilterHelper {
    /**
     * Index 0 is the entry the right adapter treats as the select-all toggle, so it must stay
     * first.
     */
    private List<String> industryList = new ArrayList<>(Arrays.asList("所有", "电讯器材-配件", "五金厨房", "小家电",
            "电子仪表仪器", "雨披雨袋", "电工产品", "塑料制品", "日常用品"));

    public static final int TYPE_PRODUCT_SORT = 0;
    public static final int TYPE_STORE_SELL_CHANNEL = 1;
    public static final int TYPE_VISITOR_SORT = 2;
    private Context mContext;
    private PopupWindow popupWindow;
    private View topView;
    private ListView leftListView;
    private ListView rightListView;
    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;
    private int statue;
    /**
     * Optional. Every call on it is guarded by a null check, so show and dismiss work without a
     * callback.
     */
    private PopupWindowCallback mPopupWindowCallback;

    public PopupIndustryFilterHelper(Context mContext, View topView, List<String> datas, int statue) {
        this.mContext = mContext;
        this.topView = topView;
        this.statue = statue;
        initPopupWindow(datas);
    }

    public void setCallBack(PopupWindowCallback popupWindowCallback){
        this.mPopupWindowCallback = popupWindowCallback;
    }

    private void initPopupWindow(List<String> datas) {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.popup_industry_filter, null);
        // Touches that no child consumes reach this root view and close the popup, and returning
        // false lets clicks keep going.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;//注意：此处不可返回true，会拦截掉点击事件
            }
        });
        leftListView = (ListView) popupWindowView.findViewById(R.id.lv_left);
        rightListView = (ListView) popupWindowView.findViewById(R.id.lv_right);
        leftAdapter = new LeftListAdapter(mContext, datas);
        leftListView.setAdapter(leftAdapter);
        // This must run after setAdapter, because it reads the adapter back from the ListView and
        // casts it to LeftListAdapter.
        setListViewHeightBasedOnChildren(leftListView);

        rightAdapter = new RightListAdapter(mContext, industryList);
        rightListView.setAdapter(rightAdapter);
        // The height wraps the content, so the window is as tall as the lists need below the
        // anchor.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This runs however the window closes (root touch, back key, or the toggle in showMenu),
        // so the callback's onDismiss pairs with each onShow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupWindowCallback != null){
                    mPopupWindowCallback.onDismiss();
                }
            }
        });
    }


    /**
     * 根据所有子项的高度设置ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        LeftListAdapter listAdapter = (LeftListAdapter) listView.getAdapter();
        // Without an adapter there is nothing to measure, and the layout params are left alone.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Measuring with zero specs means unspecified for both dimensions, so each row reports
            // its natural height without the ListView laying it out.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 48 px with a 1 px divider give 144 + 1 × 2 = 146 px. There
        // are dividers only between rows, hence count - 1.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Acts as a toggle: if the popup is open it closes, which fires onDismiss through the dismiss
     * listener, and otherwise it opens and fires onShow.
     */
    public void showMenu() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int[] location = new int[2];
            topView.getLocationOnScreen(location);
            int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // The popup drops directly below topView with no offset.
            popupWindow.showAsDropDown(topView);
            if (mPopupWindowCallback != null){
                mPopupWindowCallback.onShow();
            }
        }
    }

    private class LeftListAdapter extends ArrayAdapter<String> {
        private List<String> mDatas = new ArrayList<>();
        /**
         * A value of -1 means no left row is highlighted, which is the state until the first tap.
         */
        private int leftSelected = -1;

        public LeftListAdapter(@NonNull Context context, List<String> datas) {
            super(context, R.layout.item_type_filter_popup, datas);
            mDatas.addAll(datas);
        }

        private class Holder {
            private View itemView;
            private TextView textview;
            private ImageView ivCheckBox;

            public Holder(View view) {
                this.itemView = view;
                ivCheckBox = (ImageView) view.findViewById(R.id.iv_check_box);
                textview = (TextView) view.findViewById(R.id.textView);
            }
        }

        private Holder getHolder(View view) {
            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_type_filter_popup, null, false);
            } else {
                view = convertView;
            }
            final Holder holder = getHolder(view);
            // Only the selected row gets the shaded background, and every other row is explicitly
            // reset to white because views are recycled.
            if (leftSelected == position) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F9F9F9"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            // Left rows share the item layout with the right column, so the check box is hidden
            // here.
            holder.ivCheckBox.setVisibility(View.GONE);
            holder.textview.setText(mDatas.get(position));
            holder.itemView.setOnClickListener(view1 -> {
                // A tap on the row that is already selected does not redraw the left list, but the
                // right list is still refreshed.
                if (leftSelected != position) {
                    leftSelected = position;
                    notifyDataSetChanged();
                }
                if (rightAdapter != null) {
                    rightAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

    }

    private class RightListAdapter extends ArrayAdapter<String> {
        private List<String> mDatas = new ArrayList<>();
        /**
         * Maps right-column positions to checked flags, and a missing key reads as false.
         */
        private SparseBooleanArray sba = new SparseBooleanArray();

        public RightListAdapter(@NonNull Context context, List<String> datas) {
            super(context, R.layout.item_type_filter_popup, datas);
            mDatas.addAll(datas);
            setAllChecked(false);
        }

        private void setAllChecked(boolean isChecked) {
            sba.clear();
            for (int i = 0; i < mDatas.size(); i++) {
                sba.put(i, isChecked);
            }
        }

        /**
         * Trace: with {0:true,1:true,2:true}, tapping 2 clears 0 and then 2, giving
         * {0:false,1:true,2:false}. Checking an item never sets position 0, even when every other
         * item ends up checked.
         */
        private void changeChecked(int position) {
            boolean isChecked = sba.get(position);

            if (position != 0){
                if (isChecked){
                    sba.put(0,false);
                }
            }

            if (isChecked) {
                sba.put(position, false);
            } else {
                sba.put(position, true);
            }
        }

        private class Holder {
            private View itemView;
            private TextView textview;
            private ImageView ivCheckBox;

            public Holder(View view) {
                this.itemView = view;
                ivCheckBox = (ImageView) view.findViewById(R.id.iv_check_box);
                textview = (TextView) view.findViewById(R.id.textView);
            }
        }

        private Holder getHolder(View view) {
            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_type_filter_popup, null, false);
            } else {
                view = convertView;
            }
            final Holder holder = getHolder(view);
            // Right rows always get the shaded background, so the column reads as one block next
            // to the highlighted left row.
            holder.itemView.setBackgroundColor(Color.parseColor("#F9F9F9"));
            holder.textview.setText(mDatas.get(position));

            boolean isChecked = sba.get(position);
            if (isChecked) {
                holder.ivCheckBox.setBackgroundResource(R.drawable.icon_sublease_filter_selected);
            } else {
                holder.ivCheckBox.setBackgroundResource(R.drawable.icon_sublease_filter_unselect);
            }
            holder.itemView.setOnClickListener(view1 -> {
                // Position 0 acts as a master switch. If it is checked, every item is cleared, and
                // otherwise every item, including 0, is checked.
                if (position == 0){
                    if (sba.get(0)){
                        setAllChecked(false);
                    }else{
                        setAllChecked(true);
                    }
                }else {
                    changeChecked(position);
                }
                notifyDataSetChanged();
            });
            return view;
        }

    }

    /**
     * onShow is called right after the window is shown, and onDismiss is called from the window's
     * dismiss listener.
     */
    public interface PopupWindowCallback {
        void onDismiss();

        void onShow();
    }
}
