/*
 * Shows sublease and transfer listings as a banner strip, an area/type/structure filter bar, a
 * list inside a NestedScrollView, and a publish button. doAction, pull-to-refresh and the retry
 * button all call requestData(true), which asks the presenter for the recommend list and then the
 * first page. Reaching the bottom of the scroll view while the footer is on screen calls
 * requestData(false) for the next page. The presenter answers through the contract's View methods:
 * banner, replace or append data, footer text and refresh completion. flag_filter remembers the
 * last tapped filter tab and decides which arrow icons the popup show and dismiss callbacks draw.
 */
package cn.sylarel.yiqipai.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.LoadingLayout;
import cn.sylarel.lib.base.widgets.fab.FloatingUpButton;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshLayout;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.SubleasePublishActivity;
import cn.sylarel.yiqipai.adapter.YiQiPaiSubleaseAdapter;
import cn.sylarel.yiqipai.model.event.GotoSubleaseDetailEvent;
import cn.sylarel.yiqipai.model.event.YiQiPaiTabSelectEvent;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;
import cn.sylarel.yiqipai.presenter.YiQiPaiSubleaseContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiSubleasePresenter;
import cn.sylarel.yiqipai.widget.BannerLayout;
import cn.sylarel.yiqipai.widget.popup.PopupIndustryFilterHelper;
import cn.sylarel.yiqipai.widget.popup.PopupTypeFilterHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.lzh.nonview.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Acts as the View for YiQiPaiSubleasePresenter; the AppBarLayout offset callback is implemented
 * with an empty body.
 */
public class YiQiPaiSubleaseFragment extends BaseFragment<YiQiPaiSubleasePresenter> implements
        YiQiPaiSubleaseContract.View, AppBarLayout.OnOffsetChangedListener {

    /**
     * Bundle key under which newInstance stores the status and getExtras reads it back into
     * checkedStatus.
     */
    private static final String KEY_STATUS = "KEY_STATUS";
    private ImageView iv_back;
    private RelativeLayout rl_title;
    private TextView mRecyclerFoot;
    /**
     * Package-private so SubleaseScrollListener, in the same package, can set its alpha.
     */
    TextView tv_title;
    private TextView tv_mine;
    private LoadingLayout mLoadingLayout;
    private PullToRefreshLayout pullToRefreshLayout;
    protected RecyclerView mRecyclerView;
    private NestedScrollView nestedScrollView;
    private BannerLayout<SubleaseDetailResult> mBannerLayout;
    private View v_filter;
    private TextView tv_industry_filter,tv_type_filter,tv_structure_filter;
    private PopupIndustryFilterHelper industryFilterHelper;
    private PopupTypeFilterHelper typeFilterHelper;
    private FloatingUpButton fub_sublease_publish;

    // 区域筛选数据
    private List<String> areaList = new ArrayList<>(Arrays.asList(
            "一区", "一区东", "二区", "三区", "四区", "五区", "墓园市场"));
     // 类型筛选数据
    private List<String> typeList = new ArrayList<>(Arrays.asList(
            "全部", "转租", "转让"));

    private YiQiPaiSubleaseAdapter mAdapter = null;
    /**
     * Starts as "0" and is replaced by getExtras; Bundle.getString gives null if the key is
     * absent.
     */
    private String checkedStatus = "0";
    /**
     * Set by the tab click handlers before a popup opens, so handleProductSortIconUp and
     * handleProductSortIconDown know which tab to mark selected.
     */
    private int flag_filter = 1; //1区域，2类型，3布局结构。默认为1

    /**
     * Puts the status into the fragment's arguments, the bundle getExtras reads it back from.
     */
    public static YiQiPaiSubleaseFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATUS, status);
        YiQiPaiSubleaseFragment fragment = new YiQiPaiSubleaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_yiqipai_sublease;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void assignViews(View rootView) {
        iv_back = rootView.findViewById(R.id.iv_back);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_mine = rootView.findViewById(R.id.tv_mine);
        // The title starts fully transparent, and the scroll handlers raise its alpha as the
        // content moves up.
        tv_title.setAlpha(0.0f);
        mLoadingLayout = rootView.findViewById(R.id.loading_layout);
        pullToRefreshLayout = rootView.findViewById(R.id.pull_to_refresh_layout);
        // 初始化筛选栏
        v_filter = rootView.findViewById(R.id.v_filter);
        tv_industry_filter = rootView.findViewById(R.id.tv_sublease_industry_filter);
        tv_type_filter = rootView.findViewById(R.id.tv_sublease_type_filter);
        tv_structure_filter = rootView.findViewById(R.id.tv_sublease_structure_filter);
        // 区域
        industryFilterHelper = new PopupIndustryFilterHelper(getContext(), v_filter, areaList, 0);
        industryFilterHelper.setCallBack(new PopupIndustryFilterHelper.PopupWindowCallback() {
            @Override
            public void onShow() {
                handleProductSortIconUp();
            }

            @Override
            public void onDismiss() {
                handleProductSortIconDown();
            }
        });
        // 类型
        typeFilterHelper = new PopupTypeFilterHelper(getContext(), v_filter, typeList);
        typeFilterHelper.setCallBack(new PopupTypeFilterHelper.PopupWindowCallback() {
            @Override
            public void onShow() {
                handleProductSortIconUp();
            }

            @Override
            public void onDismiss() {
                handleProductSortIconDown();
            }
        });

        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);

        mBannerLayout = rootView.findViewById(R.id.top_card_banner);
        mRecyclerView = rootView.findViewById(R.id.sublease_recycler_view);
        mRecyclerFoot = rootView.findViewById(R.id.tv_recycle_view_foot);

        mAdapter = new YiQiPaiSubleaseAdapter(mContext);
        // Kept in a field because SubleaseScrollListener reads its child, item and last-visible
        // counts.
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);


        fub_sublease_publish = rootView.findViewById(R.id.fab_sublease_publish);
    }

    LinearLayoutManager layoutManager;

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay is paused while the fragment is not in the foreground.
        mBannerLayout.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when there is more than one banner, the same rule showTopBanner applies.
        if (mBannerLayout.getItemCount() > 1) {
            mBannerLayout.startAutoPlay();
        }
    }

    @Override
    protected void registerListeners() {
        // Posts a tab-select event with index 0 for whichever subscriber switches tabs.
        iv_back.setOnClickListener(view -> EventBus.getDefault().post(new YiQiPaiTabSelectEvent(0)));

        //设置区域筛选的点击操作
        tv_industry_filter.setOnClickListener(view -> {
            tv_industry_filter.setTextColor(getResources().getColor(R.color.text_color_FD614C));
            tv_type_filter.setTextColor(getResources().getColor(R.color.text_color_333333));
            tv_structure_filter.setTextColor(getResources().getColor(R.color.text_color_333333));
            // flag_filter must be set before showMenu, because the popup's onShow callback reads
            // it to draw the up arrow on this tab.
            flag_filter = 1;
            industryFilterHelper.showMenu();
        });
        //设置类型筛选的点击操作
        tv_type_filter.setOnClickListener(view -> {
            tv_industry_filter.setTextColor(getResources().getColor(R.color.text_color_333333));
            tv_type_filter.setTextColor(getResources().getColor(R.color.text_color_FD614C));
            tv_structure_filter.setTextColor(getResources().getColor(R.color.text_color_333333));
            flag_filter = 2;

            typeFilterHelper.showMenu();
        });
        //设置布局结构筛选的点击操作
        tv_structure_filter.setOnClickListener(view -> {
            tv_industry_filter.setTextColor(getResources().getColor(R.color.text_color_333333));
            tv_type_filter.setTextColor(getResources().getColor(R.color.text_color_333333));
            tv_structure_filter.setTextColor(getResources().getColor(R.color.text_color_FD614C));
            // This tab opens no popup, so its icons are set here directly: a selected down-arrow
            // on itself and unselected down-arrows on the other two.
            flag_filter = 3;
            //暂时弹出空
            tv_structure_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_select_down), null);
            tv_industry_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
            tv_type_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
        });

        fub_sublease_publish.setOnClickListener(view -> {
            // Publishing needs a logged-in account; otherwise the login route opens and the
            // handler stops.
            if (!AccountManager.getInstance().isLogin()) {
                Routers.open("sylarel://userLogin", mContext);
                return;
            }
            SubleasePublishActivity.startActivity(mContext);
        });

        // 我发布的转租转让
        RxView.clicks(tv_mine).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!AccountManager.getInstance().isLogin()) {
                    Routers.open("sylarel://userLogin", mContext);
                    return;
                }
                Routers.open("sylarel://iPostedList", mContext);
            }
        });
        pullToRefreshLayout.setEnabled(true);
        pullToRefreshLayout.setHasMoreItems(true);
        // A pull reloads from scratch. onLoadMore is empty, and later pages are requested by the
        // scroll-view listener below.
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadingLayout.showLoading();
                requestData(true);
            }

            @Override
            public void onLoadMore() {
            }
        });

        // With nested scrolling off, the list scrolls as part of the NestedScrollView's content,
        // so bottom detection is done on the outer view.
        mRecyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                //判断是否滑动到底（recycleView的高度等于正在滑动scrollview的高度+scrollView滑动的距离）
                if (view.getScrollY() + view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()
                        == nestedScrollView.getChildAt(0).getHeight()) {
                    // Pages only while the footer row is at least partly on screen;
                    // showRecyclerViewFoot controls whether it is shown.
                    if (isVisibleLocal(mRecyclerFoot)) {
                        requestData(false);
                    }
                }
                // 控制 title 随着滑动而变化透明度
                int top = nestedScrollView.computeVerticalScrollOffset();
                // The same fade as the list listener: an offset of 80 gives alpha 0.25, and 320 or
                // more is opaque.
                if (top >= 320) {
                    tv_title.setAlpha(1);
                } else {
                    tv_title.setAlpha((float) top / 320);
                }
            }
        });

        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingLayout.showLoading();
                requestData(true);
            }
        });
    }

    /**
     * Returns false for a null view. Otherwise it returns getLocalVisibleRect's answer, which is
     * true when any part of the view is unclipped; the rectangle itself is discarded.
     */
    public static boolean isVisibleLocal(View view) {
        if (view == null) {
            Log.d("转租转让","target = null");
            return false;
        }
        Rect rect = new Rect();
        return view.getLocalVisibleRect(rect);
    }


    /**
     * A reset fetches the recommend list that feeds the banner and then asks for the first page.
     * With false, only the next page is requested, so the banner is left as it is.
     */
    protected void requestData(boolean resertRequested) {
        if (resertRequested) {
            mPresenter.requestRecommendList();
        }
        mPresenter.requestData(resertRequested);
    }

    @Override
    protected YiQiPaiSubleasePresenter initPresenter() {
        return new YiQiPaiSubleasePresenter();
    }

    @Override
    protected void getExtras(Bundle bundle) {
        checkedStatus = bundle.getString(KEY_STATUS);
    }

    @Override
    protected void doAction() {
        // First load: the loading view covers the content until the presenter reports completion,
        // an error or empty data.
        mLoadingLayout.showLoading();
        requestData(true);
    }

    /**
     * Shared with SubleaseScrollListener, which sets it in onScrolled and clears it before asking
     * for the next page.
     */
    boolean mLastItemVisible = false;

    @Override
    public void showTopBanner(List<SubleaseDetailResult> banners) {
        // A null or empty list hides the banner instead of showing an empty strip.
        if (banners == null || banners.isEmpty()) {
            mBannerLayout.setVisibility(View.GONE);
        } else {
            mBannerLayout.setVisibility(View.VISIBLE);
            // Each call passes the whole list to addViews. The item click listener has an empty
            // body, so taps on a banner do nothing.
            mBannerLayout.addViews(banners, R.layout.item_sublease_banner);
            mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });
            // A single banner does not rotate, so autoplay is stopped in that case.
            if (banners.size() > 1) {
                mBannerLayout.startAutoPlay();
            } else {
                mBannerLayout.stopAutoPlay();
            }
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    @Override
    public void showRecyclerViewFoot(boolean visible, boolean hasMore) {
        // Visibility and text are set independently. A hidden footer still gets its text updated,
        // so it reads correctly when it is shown later.
        if (visible) {
            mRecyclerFoot.setVisibility(View.VISIBLE);
        } else {
            mRecyclerFoot.setVisibility(View.GONE);
        }
        // hasMore shows the loading text; otherwise the footer says there is nothing more.
        if (hasMore) {
            mRecyclerFoot.setText("———— 加载中 ————");
        } else {
            mRecyclerFoot.setText("———— 哎呀，没有啦 ————");
        }
    }

    /**
     * 图标恢复默认状态
     */
    private void handleProductSortIconDown() {
        // On dismiss, the tab named by flag_filter gets the selected down-arrow and the other two
        // get the unselected one. Value 3, or any value other than 1 and 2, goes to the structure
        // tab.
        if (flag_filter == 1) {
            tv_industry_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_select_down), null);
            tv_structure_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
            tv_type_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
        } else if(flag_filter == 2){
            tv_type_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_select_down), null);
            tv_industry_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
            tv_structure_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
        } else {
            tv_structure_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_select_down), null);
            tv_industry_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
            tv_type_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
        }
    }

    /**
     * 操作图标的变化状态
     */
    private void handleProductSortIconUp() {
        // On show, the tab named by flag_filter gets the selected up-arrow and the others the
        // unselected down-arrow. Values other than 1 and 2 fall to the structure tab.
        if (flag_filter == 1) {
            tv_industry_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_select_up), null);
            tv_structure_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
            tv_type_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
        } else if(flag_filter == 2){
            tv_type_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_select_up), null);
            tv_structure_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
            tv_industry_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
        } else {
            tv_structure_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_select_up), null);
            tv_industry_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
            tv_type_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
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
        // Used for a reset load: the adapter's contents are replaced by this raw list.
        mAdapter.replaceAll(data);
    }

    @Override
    public void addData(List data) {
        // Used for a further page: the raw list is appended after the rows already shown.
        mAdapter.addAll(data);

    }

    @Override
    public void onRefreshComplete() {
        // Cancels the progress dialog held by BaseFragment, then ends any running pull-refresh
        // animation.
        mProgressDialog.cancel();
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false);
        }
        if (pullToRefreshLayout.isHasMoreItems()) {
            // The layout's has-more state is switched off after each completion; setHasMoreItems
            // can switch it back on.
            pullToRefreshLayout.setHasMoreItems(false);
        }
        // The loading overlay is swapped for the content view whichever kind of request finished.
        mLoadingLayout.showContent();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        // Passes the presenter's has-more answer straight to the pull-to-refresh layout.
        pullToRefreshLayout.setHasMoreItems(hasMoreItems);
    }

    /**
     * Runs on the main thread. It opens the detail route with the result under "item" and type 0;
     * an event without a result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startSubleaseDetail(GotoSubleaseDetailEvent event) {
        SubleaseDetailResult result = event.getResult();
        if (result != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item",result);
            bundle.putInt("type",0);
            Router.create("sylarel://subleaseDetail").
                    getActivityRoute().addExtras(bundle).open(mContext);
        }


    }
}
