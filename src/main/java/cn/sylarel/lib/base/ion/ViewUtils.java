/*
 * Collects dropdown buttons with their columns in two parallel static lists. injectViews then
 * binds each button to toggle its own column: a visible column is hidden through
 * DropdownUtils.hide, any other is shown through DropdownUtils.show. injectViews consumes and
 * clears every registration made before it, so each screen must register again before its own
 * injectViews call.
 */
package cn.sylarel.lib.base.ion;

import android.app.Activity;
import android.view.View;

import cn.sylarel.lib.base.utils.DropdownUtils;
import cn.sylarel.lib.base.views.DropdownButton;
import cn.sylarel.lib.base.views.DropdownColumnView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选栏的装配：先 addDropdownColumnView 登记每个按钮和它的下拉列，再 injectViews 一次装好。
 * 装好后各列和遮罩先收起，按钮点击打开/收起自己的列（列还没有数据时也能点）。
 */
public class ViewUtils {

    private static final List<DropdownButton> sButtons = new ArrayList<>();
    private static final List<DropdownColumnView> sColumns = new ArrayList<>();

    /**
     * Index i of both lists forms one pair, so the two adds must always happen together.
     */
    public static void addDropdownColumnView(DropdownButton button, DropdownColumnView columnView) {
        sButtons.add(button);
        sColumns.add(columnView);
    }

    public static void injectViews(Activity activity, View mask) {
        for (int i = 0; i < sButtons.size(); i++) {
            final DropdownColumnView column = sColumns.get(i);
            column.setVisibility(View.GONE);
            sButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (column.getVisibility() == View.VISIBLE) {
                        DropdownUtils.hide();
                    } else {
                        DropdownUtils.show(column);
                    }
                }
            });
        }
        mask.setVisibility(View.GONE);
        // 登记只对这一个页面有效
        sButtons.clear();
        sColumns.clear();
    }
}
