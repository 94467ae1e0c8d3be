/*
 * An ILoginInvoke with no fields. Its Parcelable members write and read nothing, so an instance
 * passes through a Parcel as its type alone.
 */
package cn.sylarel.lib.base.manager.login.invoke;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class MethodLoginInvoke implements ILoginInvoke {

    public MethodLoginInvoke() {
    }

    @Override
    public void invoke(Context context) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here, so the Parcel constructor must read nothing for the two sides to
     * stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected MethodLoginInvoke(Parcel in) {
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances, and it goes through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<MethodLoginInvoke> CREATOR = new
            Parcelable.Creator<MethodLoginInvoke>() {
        @Override
        public MethodLoginInvoke createFromParcel(Parcel source) {
            return new MethodLoginInvoke(source);
        }

        @Override
        public MethodLoginInvoke[] newArray(int size) {
            return new MethodLoginInvoke[size];
        }
    };
}
