// Stand-in for vlayout's SingleLayoutHelper (com.alibaba.android.vlayout.layout; the served vlayout
// cannot take an AndroidX RecyclerView): a section whose item takes the whole width, inside the
// section margins.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}
