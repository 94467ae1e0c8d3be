package cn.sylarel.yiqipai.model.response;

import cn.sylarel.lib.base.widgets.MaterialToolBar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tool bar menu a web page asks for; onSuccess is the page's JavaScript function for a tap.
 */
public class MenuModel {
    @SerializedName("items")
    private List<MaterialToolBar.MenuItemEntity> items;
    @SerializedName("onSuccess")
    private String onSuccess;

    public List<MaterialToolBar.MenuItemEntity> getItems() {
        return items;
    }

    public String getOnSuccess() {
        return onSuccess;
    }
}
