/*
 * Serializable holder for a mini type string and an int result, read and written only through
 * plain getters and setters.
 */
package cn.sylarel.yiqipai.model;

import java.io.Serializable;

public class WeChatPayInfo implements Serializable {

    private String miniType;
    private int result;
    public String getMiniType() {
        return miniType;
    }

    public void setMiniType(String miniType) {
        this.miniType = miniType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
