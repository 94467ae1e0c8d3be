// Stand-in for the "nonview" Router's ActivityRouteBundleExtras (com.lzh.nonview.router.route, not
// served by any registry): what an activity route carries besides its link, shown to the interceptor.
package com.lzh.nonview.router.route;

import android.os.Bundle;

public class ActivityRouteBundleExtras {

    final Bundle extras = new Bundle();
    /**
     * Below 0: started without waiting for a result.
     */
    int requestCode = -1;
}
