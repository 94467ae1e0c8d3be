/*
 * A serializable holder for a product category value: an int id, a name, a picture string and a
 * flag for showing the picture. SerializedName fixes each JSON key, so renaming a Java field
 * leaves the payload unchanged.
 */
package cn.sylarel.lib.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProdCategoryValues implements Serializable {
    @SerializedName("prodCateValueId")
    private int prodCateValueId;
    @SerializedName("name")
    private String name;
    @SerializedName("pic")
    private String pic;
    /**
     * Gson matches this key exactly, so it stays capitalised as ShowPic while the other three keys
     * are camelCase.
     */
    @SerializedName("ShowPic")
    private boolean ShowPic;

    /**
     * There is no no-argument constructor, so objects that Gson builds from JSON are allocated
     * without running this one, and its assignments do not apply to them.
     */
    public ProdCategoryValues(int prodCateValueId, String name, String pic, boolean showPic) {
        this.prodCateValueId = prodCateValueId;
        this.name = name;
        this.pic = pic;
        ShowPic = showPic;
    }

    public int getProdCateValueId() {
        return prodCateValueId;
    }

    public void setProdCateValueId(int prodCateValueId) {
        this.prodCateValueId = prodCateValueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isShowPic() {
        return ShowPic;
    }

    public void setShowPic(boolean showPic) {
        ShowPic = showPic;
    }
}
