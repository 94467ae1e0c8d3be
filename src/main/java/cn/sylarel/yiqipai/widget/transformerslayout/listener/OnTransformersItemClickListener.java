/*
 * Callback that receives the position of a tapped item.
 */
package cn.sylarel.yiqipai.widget.transformerslayout.listener;

/**
 * item id点击事件监听
 */

public interface OnTransformersItemClickListener {
    void onItemClick(int position);
}
