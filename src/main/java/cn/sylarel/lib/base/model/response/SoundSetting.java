package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Which pushes play their own sound; 1 is on. Serializable because it is stored with PreferencesUtils.putObject.
 */
public class SoundSetting implements Serializable {
    @SerializedName("enableSubject")
    private int enableSubject;
    @SerializedName("enableFan")
    private int enableFan;
    @SerializedName("enableVisitor")
    private int enableVisitor;

    public int getEnableSubject() {
        return enableSubject;
    }

    public int getEnableFan() {
        return enableFan;
    }

    public int getEnableVisitor() {
        return enableVisitor;
    }
}
