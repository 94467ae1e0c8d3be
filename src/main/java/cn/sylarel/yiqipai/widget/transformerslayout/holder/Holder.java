/*
 * Base RecyclerView holder: subclasses wrap the item view and bind one item of type T with its
 * position.
 */
package cn.sylarel.yiqipai.widget.transformerslayout.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * TransformersLayout 的页面 holder，按数据类型 T 绑定一项
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(T data, int position);
}
