/*
 * Pairs a layout resource id with a factory that wraps an item view in a Holder.
 */
package cn.sylarel.yiqipai.widget.transformerslayout.holder;

import android.view.View;

/**
 * 管理页面的接口，增加了返回页面view的接口
 */

public interface TransformersHolderCreator<T> {

    Holder<T> createHolder(View itemView);

    int getLayoutId();
}
