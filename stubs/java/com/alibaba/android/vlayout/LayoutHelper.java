// Stand-in for vlayout's LayoutHelper (com.alibaba.android.vlayout; the served vlayout is built on the
// old support library and cannot take an AndroidX RecyclerView). It says how one DelegateAdapter
// section is laid out: in how many lanes, with which gaps and with which margins around the section.
// VirtualLayoutManager reads it; it holds no positions, so one helper may serve several sections.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    /**
     * Columns the section's items share; 1 gives every item the whole width.
     */
    protected int mLanes = 1;
    /**
     * Space between lanes and between items in one lane.
     */
    protected int mHGap;
    protected int mVGap;
    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }
}
