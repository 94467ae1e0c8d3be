/*
 * Declares a Context-taking action that, being Parcelable, can be written to a Parcel and rebuilt
 * from one.
 */
package cn.sylarel.lib.base.manager.login.invoke;

import android.content.Context;
import android.os.Parcelable;

public interface ILoginInvoke extends Parcelable {
    void invoke(Context context);
}
