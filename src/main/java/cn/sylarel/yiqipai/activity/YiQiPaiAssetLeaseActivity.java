/*
 * Screen for lease listings, driven by a presenter that pushes results back through the
 * Contract.View callbacks. doAction and the retry button show the loading layout and request a
 * refresh. Pull-to-refresh also refreshes, and scrolling the NestedScrollView to the bottom with
 * the footer visible asks for the next page. mHasMore and mLoading gate paging: requestData sets
 * mLoading, onRefreshComplete clears it, and showRecyclerViewFoot or setHasMoreItems set mHasMore.
 * Banner cards auto-play while the screen is resumed and more than one listing exists.
 */
package cn.sylarel.yiqipai.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.widgets.LoadingLayout;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshLayout;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.YiQiPaiAssetleaseAdapter;
import cn.sylarel.yiqipai.model.result.AssetLeaseResult;
import cn.sylarel.yiqipai.presenter.YiQiPaiAssetLeaseContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiAssetLeasePresenter;
import cn.sylarel.yiqipai.widget.BannerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产招租 (route sylarel://auctionForRent): the first five listings scroll in a banner on top, the
 * rest are listed below and paged as the list scrolls to its footer.
 */
public class YiQiPaiAssetLeaseActivity extends BaseActivity<YiQiPaiAssetLeasePresenter> implements YiQiPaiAssetLeaseContract.View {

    private ImageView ivBack;
    private TextView tvTitle;
    private LoadingLayout mLoadingLayout;
    private PullToRefreshLayout pullToRefreshLayout;
    private NestedScrollView nestedScrollView;
    private BannerLayout mBannerLayout;
    private RecyclerView mRecyclerView;
    private TextView mRecyclerFoot;
    private YiQiPaiAssetleaseAdapter mAdapter;

    /**
     * Set from the presenter's footer state. A next page is asked for only when more may follow
     * and no request is running.
     */
    private boolean mHasMore = false;
    /**
     * True from requestData until onRefreshComplete. The presenter must call onRefreshComplete
     * after every request, failures included, or paging stays locked.
     */
    private boolean mLoading = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_assetlease;
    }

    @Override
    protected YiQiPaiAssetLeasePresenter initPresenter() {
        return new YiQiPaiAssetLeasePresenter();
    }

    @Override
    protected void assignViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.asset_lease));
        mLoadingLayout = findViewById(R.id.loading_layout);
        pullToRefreshLayout = findViewById(R.id.pull_to_refresh_layout);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        mBannerLayout = findViewById(R.id.top_card_banner);
        mRecyclerView = findViewById(R.id.rv_assetlease);
        mRecyclerFoot = findViewById(R.id.tv_recycle_view_foot);
        mAdapter = new YiQiPaiAssetleaseAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list scrolls with the NestedScrollView around it.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        ivBack.setOnClickListener(v -> finish());
        pullToRefreshLayout.setEnabled(true);
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            // Paging is driven by the scroll listener, so this callback does nothing.
            @Override
            public void onLoadMore() {
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the bottom with the footer on screen, the next page is loaded.
                if (!v.canScrollVertically(1) && mRecyclerFoot.getLocalVisibleRect(new Rect())
                        && mHasMore && !mLoading) {
                    // Scroll events keep firing at the bottom. The mLoading flag, set inside
                    // requestData, stops repeat page requests until the current one completes.
                    requestData(false);
                }
            }
        });
        // Retry shows the loader again and reloads from the first page.
        mLoadingLayout.setRetryListener(v -> {
            mLoadingLayout.showLoading();
            requestData(true);
        });
    }

    private void requestData(boolean isRefresh) {
        // Set before the call, so an onRefreshComplete that the presenter runs synchronously still
        // leaves the flag cleared.
        mLoading = true;
        mPresenter.requestData(isRefresh);
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void doAction() {
        mLoadingLayout.showLoading();
        requestData(true);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rotation resumes only with two or more cards; a single card has nothing to rotate.
        if (mBannerLayout.getItemCount() > 1) {
            mBannerLayout.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rotation stops while the screen is not in front; onResume restarts it.
        mBannerLayout.stopAutoPlay();
    }

    @Override
    public void showTopBanner(List<AssetLeaseResult> data) {
        // Null or empty data hides the banner and returns without replacing its views.
        if (data == null || data.isEmpty()) {
            mBannerLayout.setVisibility(View.GONE);
            return;
        }
        List<View> views = new ArrayList<>();
        // Two entries are built twice (A B A B) for the looping banner; the real count stays 2.
        if (data.size() == 2) {
            views.addAll(createBannerViews(data));
        }
        views.addAll(createBannerViews(data));
        // The count passed is the number of listings, not views. For two listings, four views go
        // in with a count of 2.
        mBannerLayout.setViews(views, data.size(), true);
        mBannerLayout.setVisibility(View.VISIBLE);
        // One listing stays still; two or more rotate.
        if (data.size() > 1) {
            mBannerLayout.startAutoPlay();
        } else {
            mBannerLayout.stopAutoPlay();
        }
    }

    /**
     * One card per listing: title, area, rent and address.
     */
    private List<View> createBannerViews(List<AssetLeaseResult> data) {
        List<View> views = new ArrayList<>();
        for (AssetLeaseResult item : data) {
            // Inflated with a null parent, so the layout_ attributes of the item's root are not
            // applied here.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_assetlease_banner, null);
            ((TextView) view.findViewById(R.id.tv_assetlease_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.tv_building_area)).setText(item.getArea() + "㎡");
            // A rent of 面议 or the string 0 shows 面议. Any other value gets 元 appended, so 3500
            // becomes 3500元.
            if ("面议".equals(item.getRent()) || "0".equals(item.getRent())) {
                ((TextView) view.findViewById(R.id.tv_rent)).setText("面议");
            } else {
                ((TextView) view.findViewById(R.id.tv_rent)).setText(item.getRent() + "元");
            }
            ((TextView) view.findViewById(R.id.tv_coordinate_address)).setText(item.getAddress());
            views.add(view);
        }
        return views;
    }

    @Override
    public void showRecyclerViewFoot(boolean show, boolean hasMore) {
        // Stored whether or not the footer is shown. The footer text then follows it: loading text
        // while more may follow, and end text otherwise.
        mHasMore = hasMore;
        mRecyclerFoot.setVisibility(show ? View.VISIBLE : View.GONE);
        if (hasMore) {
            mRecyclerFoot.setText("———— 加载中 ————");
        } else {
            mRecyclerFoot.setText("———— 哎呀，没有啦 ————");
        }
    }

    @Override
    public void showLoadingView() {
        mLoadingLayout.showLoading();
    }

    @Override
    public void showErrorView() {
        mLoadingLayout.showError();
    }

    @Override
    public void showEmptyView() {
        mLoadingLayout.showEmpty();
    }

    @Override
    public void replaceData(List data) {
        // A full replace is the point where the loading or error layer gives way to the list.
        mLoadingLayout.showContent();
        mAdapter.replaceAll(data);
    }

    @Override
    public void addData(List data) {
        // Appends a page without touching the loading layout.
        mAdapter.addAll(data);
    }

    @Override
    public void onRefreshComplete() {
        mLoading = false;
        // The spinner is stopped only when a pull started it; the first load and page loads leave
        // it alone.
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        // Sets the same flag as showRecyclerViewFoot but leaves the footer unchanged.
        mHasMore = hasMoreItems;
    }
}
