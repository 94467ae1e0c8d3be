/*
 * Extends the toolbar with a default back navigation icon, text menu items always shown as
 * actions, and click callbacks by menu position. It also draws a thin bottom divider over its
 * children unless the divider is turned off.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import cn.sylarel.lib.base.R;

/**
 * 标题栏：返回按钮、标题、文字菜单，底部可带分割线
 */
public class MaterialToolBar extends Toolbar {

    private final Paint mDividerPaint = new Paint();
    private final int mDividerHeight;
    private boolean mShowDivider = true;

    public MaterialToolBar(Context context) {
        this(context, null);
    }

    public MaterialToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public MaterialToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDividerPaint.setColor(getResources().getColor(R.color.toolbar_divider));
        // Half a dp, but at least one pixel. At density 1.5 this is 0.75, truncated to 0 and
        // raised to 1; at density 3 it is 1.5, truncated to 1.
        mDividerHeight = Math.max(1, (int) (0.5f * getResources().getDisplayMetrics().density));
        if (getNavigationIcon() == null) {
            setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        }
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        invalidate();
    }

    public void addMenu(String title) {
        // Both the item id and its order are set to the current item count. Ids therefore run 0,
        // 1, 2 in adding order as long as menus are only appended or cleared.
        int position = getMenu().size();
        getMenu().add(0, position, position, title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public void addMenu(MenuItemEntity entity) {
        addMenu(entity.getTitle());
    }

    public void removeMenus() {
        getMenu().clear();
    }

    /**
     * 菜单点击，回调菜单的位置（按添加顺序从 0 开始）
     */
    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        super.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item id is passed on as the position, and the click is always reported as
                // handled.
                listener.onMenuItemClick(item.getItemId());
                return true;
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the divider above any child that reaches the bottom
        // edge.
        super.dispatchDraw(canvas);
        if (mShowDivider) {
            canvas.drawRect(0, getHeight() - mDividerHeight, getWidth(), getHeight(), mDividerPaint);
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    /**
     * 菜单项，H5 通过 setRight 传入
     */
    public static class MenuItemEntity {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
