/*
 * Shows a full-screen popup from the bottom of a parent view with a multi-select list of strings.
 * Each row toggles its own check icon. The adapter keeps the check state in a SparseBooleanArray
 * keyed by row position, and every row starts unchecked. showPopupWindow opens the popup or closes
 * it if it is already open. A touch that reaches the root view also closes it.
 */
package cn.sylarel.yiqipai.widget.popup;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sylarel.yiqipai.R;

import java.util.ArrayList;
import java.util.List;

public class PopupAreaFilterHelper {
    private Context mContext;
    private PopupWindow popupWindow;
    private View mViewParent;
    private ListView listView;
    private ListAdapter adapter;
    private TextView tvReset;
    private TextView tvSure;

    public PopupAreaFilterHelper(View viewParent, Context mContext, List<String> datas) {
        this.mContext = mContext;
        this.mViewParent = viewParent;
        initPopupWindow(datas);
    }

    private void initPopupWindow(List<String> datas) {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.popup_area_list, null);
        // The popup fills the screen, so touches that no child row or button consumes reach this
        // root view, and they are the way to close it by tapping outside the list.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;//注意：此处不可返回true，会拦截掉点击事件
            }
        });
        tvReset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        tvSure = (TextView) popupWindowView.findViewById(R.id.tv_sure);
        tvReset.setOnClickListener(view -> {

        });
        tvSure.setOnClickListener(view -> {

        });
        listView = (ListView) popupWindowView.findViewById(R.id.lv_type_filter);
        adapter = new ListAdapter(mContext, datas);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Both dimensions are MATCH_PARENT, so the window covers the whole parent area rather than
        // wrapping the list.
        popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Acts as a toggle, so calling it twice in a row opens and then closes the popup.
     */
    public void showPopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Outside touches are turned off because the full-screen root view handles closing.
            // Being focusable lets the window take key events such as back.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.showAtLocation(mViewParent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The adapter copies the data into mDatas once, so later changes to the caller's list do not
     * affect the shown rows or the size of the check array.
     */
    private class ListAdapter extends ArrayAdapter<String>{
        private List<String> mDatas = new ArrayList<>();
        /**
         * Maps each row position to its checked flag, and a missing key reads as false.
         */
        private SparseBooleanArray sba = new SparseBooleanArray();

        public ListAdapter(@NonNull Context context, List<String> datas) {
            super(context, R.layout.item_type_filter_popup, datas);
            mDatas.addAll(datas);
            setAllChecked(false);
        }

        /**
         * With three items this leaves {0:false, 1:false, 2:false}, and any previous state is
         * dropped first.
         */
        private void setAllChecked(boolean isChecked) {
            sba.clear();
            for (int i = 0; i < mDatas.size(); i++) {
                sba.put(i, isChecked);
            }
        }

        /**
         * Flips one position, so a row read as false, including one never stored, becomes true.
         */
        private void changeChecked(int position) {
            boolean isChecked = sba.get(position);
            if (isChecked) {
                sba.put(position, false);
            } else {
                sba.put(position, true);
            }
        }

        private class Holder{
            public View itemView;
            public TextView textview;
            public ImageView mImageView;

            public Holder(View view){
                this.itemView = view;
                mImageView = (ImageView) view.findViewById(R.id.iv_check_box);
                textview = (TextView) view.findViewById(R.id.textView);
            }
        }
        /**
         * The holder is cached in the view's tag, so a recycled row reuses its looked-up children
         * instead of searching again.
         */
        private Holder getHolder(View view){
            Holder holder = (Holder) view.getTag();
            if(holder==null){
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if(convertView==null){
                view= LayoutInflater.from(mContext).inflate(R.layout.item_type_filter_popup,null,false);
            }else{
                view = convertView;
            }
            final Holder holder = getHolder(view);
            holder.textview.setText(mDatas.get(position));

            // The icon is set from sba on each bind, so a notifyDataSetChanged after a toggle
            // redraws every visible row to match the array.
            boolean isChecked = sba.get(position);
            if (isChecked){
                holder.mImageView.setBackgroundResource(R.drawable.icon_sublease_filter_selected);
            }else{
                holder.mImageView.setBackgroundResource(R.drawable.icon_sublease_filter_unselect);
            }
            holder.itemView.setOnClickListener(view1 -> {
                changeChecked(position);
                notifyDataSetChanged();
            });
            return view;
        }
    }

}
