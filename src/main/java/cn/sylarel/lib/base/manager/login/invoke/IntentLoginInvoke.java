/*
 * Wraps an Intent as an ILoginInvoke. invoke starts that Intent as an activity from the Context it
 * is given. The Parcelable members carry the Intent across a Parcel, so a rebuilt instance starts
 * the same activity.
 */
package cn.sylarel.lib.base.manager.login.invoke;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class IntentLoginInvoke implements ILoginInvoke {

    public Intent mIntent;

    public IntentLoginInvoke(Intent intent) {
        mIntent = intent;
    }

    @Override
    public void invoke(Context context) {
        // A null Intent, from the constructor or from a parcel that held null, makes invoke do
        // nothing instead of passing null to startActivity.
        if (mIntent != null) {
            context.startActivity(mIntent);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the Intent, and the Parcel constructor reads it back in the same order; a
        // field added later must be written and read in matching positions.
        dest.writeParcelable(this.mIntent, flags);
    }

    protected IntentLoginInvoke(Parcel in) {
        // Intent's class loader is passed so the nested parcelable can be rebuilt.
        this.mIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, and it forwards to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<IntentLoginInvoke> CREATOR = new
            Parcelable.Creator<IntentLoginInvoke>() {
        @Override
        public IntentLoginInvoke createFromParcel(Parcel source) {
            return new IntentLoginInvoke(source);
        }

        @Override
        public IntentLoginInvoke[] newArray(int size) {
            return new IntentLoginInvoke[size];
        }
    };
}
