/*
 * Callback receiving a RecyclerView's scroll-state changes and the dx and dy offset of each
 * scroll.
 */
package cn.sylarel.yiqipai.widget.transformerslayout.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动监听
 */

public interface OnTransformersScrollListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
