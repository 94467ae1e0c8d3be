/*
 * Uses base_lazy_fragment's pull-to-refresh list and loading layout, and fills them through the
 * IListView calls a presenter makes. Whether the loading, error or empty state covers the list, or
 * the items show, depends on whether mAdapter is empty. Lazy loading waits until the page is both
 * visible and resumed. mDataInitiated makes initData run once per view.
 */
package cn.sylarel.lib.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.widgets.LoadingLayout;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 * A pull-to-refresh list page inside a ViewPager, behaving like BaseListActivity. initData runs
 * the first time the page is shown to the user, and again the first time after its view is
 * rebuilt.
 */
public abstract class BaseLazyFragment<E, P extends BasePresenter> extends BaseFragment<P> implements IListView {

    /**
     * Its emptiness decides whether a status screen covers the list or the items stay visible.
     */
    protected QuickRecyclerAdapter<E> mAdapter;
    protected LoadingLayout mLoadingLayout;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * True once initData has run for the current view. It is reset in onDestroyView.
     */
    private boolean mDataInitiated;

    protected abstract QuickRecyclerAdapter<E> createAdapter();

    /**
     * 请求数据
     * @param refresh true 为刷新, false 为加载更多
     */
    protected abstract void requestData(boolean refresh);

    /**
     * 首次可见时加载数据
     */
    protected abstract void initData();

    @Override
    protected int getLayoutResId() {
        return R.layout.base_lazy_fragment;
    }

    @Override
    protected void assignViews(View rootView) {
        mPullToRefreshRecyclerView = rootView.findViewById(R.id.rv_list);
        mLoadingLayout = rootView.findViewById(R.id.layout_loading);
        // The cast requires the refresh view to be a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) mPullToRefreshRecyclerView.getRefreshView();
        mAdapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Covers the list only when the adapter is empty, so pulling on a filled list
                // keeps the items showing.
                showLoadingView();
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                // false asks the subclass for the next page.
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
     * The pager adapters tell the page it is shown through the user-visible hint. A hint that
     * comes before the view exists is handled in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A true hint before the page is resumed does nothing here. onResume then sees
        // getUserVisibleHint true and loads. For example, a pager marks page 2 visible before
        // creating it, and page 2 loads on its first onResume.
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but after the first load the flag makes lazyLoad do nothing.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // A null adapter means assignViews has not run, so there is no list to fill. The flag is
        // set first, so a second trigger during initData is ignored.
        if (!mDataInitiated && mAdapter != null) {
            mDataInitiated = true;
            showLoadingView();
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // The next view loads again, because its new adapter starts empty.
        mDataInitiated = false;
        super.onDestroyView();
    }

    @Override
    public void showLoadingView() {
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void showErrorView() {
        // Stops the spinner. When items are already shown, an error leaves them visible instead of
        // showing the error page.
        mPullToRefreshRecyclerView.setRefreshing(false);
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showError();
        } else {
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
        // After each refresh, an empty adapter shows the empty state; otherwise the items show.
        showEmptyView();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @Override
    public void replaceData(List data) {
        // Replaces the whole list, as after a refresh. addData appends instead.
        mAdapter.replaceAll(data);
    }

    @Override
    public void addData(List data) {
        mAdapter.addAll(data);
    }
}
