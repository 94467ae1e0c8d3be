// Stand-in for vlayout's StaggeredGridLayoutHelper (com.alibaba.android.vlayout.layout; the served
// vlayout cannot take an AndroidX RecyclerView): a section laid out in staggered lanes of equal
// width, each item going to the lane that ends highest.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StaggeredGridLayoutHelper extends LayoutHelper {

    public StaggeredGridLayoutHelper(int lanes, int gap) {
        mLanes = lanes;
        setGap(gap);
    }

    /**
     * The same gap between lanes and between items in a lane.
     */
    public void setGap(int gap) {
        mHGap = gap;
        mVGap = gap;
    }
}
