/*
 * Generic Gson wrapper for the listIM key; because T is erased, parsing needs a TypeToken that
 * names T.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

public class ListImData<T> {
    @SerializedName("listIM")
    private T listIM;

    public T getListIM() {
        return listIM;
    }

    public void setListIM(T listIM) {
        this.listIM = listIM;
    }
}
