/*
 * Base screen for a pull-to-refresh list. assignViews builds the adapter and RecyclerView.
 * Pull-down and the retry button show loading and call requestData(true); load-more calls
 * requestData(false). Results come back through the IListView callbacks. LoadingLayout shows
 * loading, error or empty only while the adapter holds no items, and shows content otherwise.
 */
package cn.sylarel.lib.base.widgets;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.R;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshRecyclerView;

import java.util.List;

public abstract class BaseListActivity<E, T extends BasePresenter> extends BaseActivity<T> implements IListView {

    protected MaterialToolBar toolBar;
    protected RecyclerView mRecyclerView;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected QuickRecyclerAdapter<E> mAdapter;
    protected LoadingLayout mLoadingLayout;

    /**
     * Called once from assignViews; the result is attached to the RecyclerView there.
     */
    protected abstract QuickRecyclerAdapter<E> createAdapter();

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity;
    }

    @Override
    protected void assignViews() {
        toolBar = (MaterialToolBar)findViewById(R.id.tool_bar);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_list);
        // The refresh view of this layout must be a RecyclerView, or this cast fails.
        mRecyclerView = (RecyclerView) mPullToRefreshRecyclerView.getRefreshView();
        mLoadingLayout = (LoadingLayout) findViewById(R.id.layout_loading);
        mAdapter = createAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only shows the overlay when the list is empty, so a pull over existing items
                // keeps them visible.
                showLoadingView();
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more shows no overlay and relies on the list's own footer state.
                requestData(false);
            }
        });

        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestData(true);
            }
        });
    }

    /**
     * 请求数据
     * @param refresh true 为刷新, false 为加载更多
     */
    protected abstract void requestData(boolean refresh);

    @Override
    public void showLoadingView() {
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void showErrorView() {
        // Stops the refresh spinner first, so a failed request does not leave it running.
        mPullToRefreshRecyclerView.setRefreshing(false);
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showError();
        } else {
            // With items already shown, an error keeps the existing content instead of hiding it.
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void showEmptyView() {
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefreshRecyclerView.setRefreshing(false);
        // With zero items after a refresh this shows the empty view; otherwise it shows content.
        showEmptyView();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        // Lets the list enable or disable further load-more triggers.
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @Override
    public void replaceData(List data) {
        // Uses the raw List type, so element types are not checked against E here.
        mAdapter.replaceAll(data);
    }

    @Override
    public void addData(List data) {
        mAdapter.addAll(data);
    }
}
