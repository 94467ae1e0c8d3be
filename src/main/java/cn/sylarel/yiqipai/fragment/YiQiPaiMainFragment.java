/*
 * Builds the scrolling home page of an auction app as a stack of vlayout sections (banner, slogan,
 * service icons, urgent auction items, notices, middle ads, recommendations, a two-column goods
 * grid and a load-more footer) managed by one DelegateAdapter. The presenter is asked for three
 * things: the index config, the urgent auction items and a page of recommended goods. Each
 * callback sets one bit in loadNum, and loadadapters assembles the section list only once all
 * three bits are set. Later updates of the urgent items are patched into the built list by
 * uPSubjectMatter instead of rebuilding it. Scrolling drives paging of recommended goods and the
 * shrinking and fading of the search header in setSearchMargin.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshLayout;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchActivity;
import cn.sylarel.yiqipai.adapter.AdapterFooter;
import cn.sylarel.yiqipai.adapter.AuctionGoodsAdapter;
import cn.sylarel.yiqipai.adapter.RecommendAdapter;
import cn.sylarel.yiqipai.adapter.ServiceAdapterLinear;
import cn.sylarel.yiqipai.adapter.SloganAdapter;
import cn.sylarel.yiqipai.adapter.SubAdapter;
import cn.sylarel.yiqipai.adapter.SubjectMatterAdapterList;
import cn.sylarel.yiqipai.adapter.YiQiPaiAuctionAnnouncementAdapter;
import cn.sylarel.yiqipai.adapter.YiQiPaiBannerAdapter;
import cn.sylarel.yiqipai.adapter.YiQiPaiMiddleBannerAdapter;
import cn.sylarel.yiqipai.adapter.YiQiPaiSubleaseTransferAdapter;
import cn.sylarel.yiqipai.model.event.YiQiPaiRefreshMainEvent;
import cn.sylarel.yiqipai.model.response.AuctionIndexConfigResponse;
import cn.sylarel.yiqipai.model.response.YiQiPaiRecommendList;
import cn.sylarel.yiqipai.model.response.YiQiPaiUrgentAuctionItemsResponse;
import cn.sylarel.yiqipai.presenter.YiQiPaiMainContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiMainPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class YiQiPaiMainFragment extends BaseFragment<YiQiPaiMainPresenter> implements YiQiPaiMainContract.View {

    private static final String TAG = "YiQiPaiMainFragment";
    private static final String KEY_STATUS = "KEY_STATUS";

    private ImageView ivYqpTitle;
    protected RecyclerView mRecyclerView;
    private ImageView ivBackTop;

    private ImageView ivClose;
    private RelativeLayout rlSearch;
    private RelativeLayout rlTitle;
    private RelativeLayout rlItem;
    private ImageView ivTitleLongBg;

    private PullToRefreshLayout pullToRefreshLayout;

    private int pageNo = 0;
    private boolean hasmore = true;
    private Handler handler = new Handler();
    private boolean isRequest = true;

    private SubAdapter mSloganAdapter;
    private SubAdapter mYiQiPaiBannerAdapter;
    private SubAdapter mSubjectMatterAdapterList;
    private SubAdapter mYiQiPaiMiddleBannerAdapter;
    private SubAdapter mYiQiPaiSubleaseTransferAdapter;
    private SubAdapter mServiceAdapterLinear;
    private SubAdapter mYiQiPaiAuctionAnnouncementAdapter;
    private SubAdapter mAuctionGoodsAdapter;
    private SubAdapter mAdapterFooter;
    private SubAdapter mAdapterRecommend;
    private SubAdapter mEmptyAdapter;

    private AuctionIndexConfigResponse mAuctionIndexConfigResponse;
    private YiQiPaiUrgentAuctionItemsResponse mYiQiPaiUrgentAuctionItemsResponse;
    private ArrayList<Integer> list = new ArrayList<>();
    /**
     * Ordered section adapters given to delegateAdapter; the order here is the top-to-bottom order
     * on screen, and uPSubjectMatter relies on it when inserting.
     */
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    RecyclerView recyclerView;
    /**
     * The same manager is handed to the DelegateAdapter in registerListeners and set on the list
     * in loadadapters.
     */
    VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());

    DelegateAdapter delegateAdapter;
    /**
     * Bit set of arrived responses: 1 for the index config, 2 for the urgent items, 4 for
     * recommended goods; 7 means all three are in.
     */
    private int loadNum = 0;
    /**
     * Set when the urgent items are re-requested after the page exists, so their response updates
     * the subject-matter section in place instead of waiting for a full rebuild.
     */
    private boolean isUpSubjectMatter = false;

    /**
     * Header search bar height range: it is 88dp at scroll offset 0 and shrinks by up to 44dp as
     * the list scrolls.
     */
    float minSearchHeight = ScreenUtils.dpToPx(44);
    float maxSearchHeight = ScreenUtils.dpToPx(88);

    /**
     * Counts scroll callbacks since the last refresh; setSearchMargin ignores the first two values
     * (0 and 1).
     */
    private long scrollCount = 0;

    /**
     * Puts hideCategoryList into the arguments under KEY_STATUS before the fragment is shown.
     */
    public static YiQiPaiMainFragment newInstance(String hideCategoryList) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATUS, hideCategoryList);
        YiQiPaiMainFragment tab2BFragment = new YiQiPaiMainFragment();
        tab2BFragment.setArguments(bundle);
        return tab2BFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_yiqipai_home;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void getExtras(Bundle extras) {
    }

    public void loadadapters() {
        // Only runs once all three responses have set their bits (1 | 2 | 4 = 7).
        if (loadNum == 7) {
            // 7 & 8 is 0, so the flags are reset and a later lone response, such as the next goods
            // page setting only bit 4, does not rebuild the list.
            loadNum = loadNum & 8;

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(delegateAdapter);
            SingleLayoutHelper mSingleLayoutHelper = new SingleLayoutHelper();
            mSingleLayoutHelper.setMarginBottom((int) ScreenUtils.dpToPx(8));
            mYiQiPaiSubleaseTransferAdapter = new YiQiPaiSubleaseTransferAdapter(getActivity(), mSingleLayoutHelper, 1);
            if (mAuctionIndexConfigResponse != null) {
                //轮播图
                if (mAuctionIndexConfigResponse != null) {
                    // The banner needs non-null bannerAdvs and at least one fucUrls entry; without
                    // function links the whole banner section is left out.
                    if (mAuctionIndexConfigResponse.bannerAdvs != null && mAuctionIndexConfigResponse.fucUrls != null && mAuctionIndexConfigResponse.fucUrls.size() > 0) {
                        SingleLayoutHelper bannerLayoutHelper = new SingleLayoutHelper();
                        bannerLayoutHelper.setMarginBottom((int) ScreenUtils.dpToPx(8));
                        // Reused if it survived; clearAdapter nulls it on pull-to-refresh so a
                        // fresh one with this new layout helper is made.
                        if (mYiQiPaiBannerAdapter == null) {
                            mYiQiPaiBannerAdapter = new YiQiPaiBannerAdapter(getActivity(), bannerLayoutHelper, 1);
                        }
                        adapters.add(mYiQiPaiBannerAdapter);
                        ((YiQiPaiBannerAdapter) mYiQiPaiBannerAdapter).setData(mAuctionIndexConfigResponse.bannerAdvs);
                    }
                }

                // 口号
                if (mAuctionIndexConfigResponse.sloganAdv != null) {
                    SingleLayoutHelper sloganLayoutHelper = new SingleLayoutHelper();
                    sloganLayoutHelper.setMarginBottom((int) ScreenUtils.dpToPx(8));
                    if (mSloganAdapter == null) {
                        mSloganAdapter = new SloganAdapter(getActivity(), sloganLayoutHelper, 1);
                    }
                    adapters.add(mSloganAdapter);
                    ((SloganAdapter) mSloganAdapter).setData(mAuctionIndexConfigResponse.sloganAdv);
                }

                if (mAuctionIndexConfigResponse.serviceIcons != null && mAuctionIndexConfigResponse.serviceIcons.size() > 0) {
                    SingleLayoutHelper serviceLayoutHelper = new SingleLayoutHelper();
                    serviceLayoutHelper.setMarginBottom((int) ScreenUtils.dpToPx(8));
                    if (mServiceAdapterLinear == null) {
                        mServiceAdapterLinear = new ServiceAdapterLinear(getActivity(), serviceLayoutHelper, 1);
                    }
                    adapters.add(mServiceAdapterLinear);
                    ((ServiceAdapterLinear) mServiceAdapterLinear).setData(mAuctionIndexConfigResponse.serviceIcons);
                }

            }
            if (mYiQiPaiUrgentAuctionItemsResponse != null) {
                // Appends the subject-matter section here, so it sits after the service icons and
                // before the notices.
                uPSubjectMatter();
                if (mYiQiPaiUrgentAuctionItemsResponse.notices != null && mYiQiPaiUrgentAuctionItemsResponse.notices.size() > 0) {
                    SingleLayoutHelper announcementLayoutHelper = new SingleLayoutHelper();
                    announcementLayoutHelper.setMarginBottom((int) ScreenUtils.dpToPx(8));
                    if (mYiQiPaiAuctionAnnouncementAdapter == null) {
                        mYiQiPaiAuctionAnnouncementAdapter = new YiQiPaiAuctionAnnouncementAdapter(getActivity(), announcementLayoutHelper, 1);
                    }
                    adapters.add(mYiQiPaiAuctionAnnouncementAdapter);
                    ((YiQiPaiAuctionAnnouncementAdapter) mYiQiPaiAuctionAnnouncementAdapter).setData(mYiQiPaiUrgentAuctionItemsResponse.notices);
                }

            }

            //中部广告位
            if (mAuctionIndexConfigResponse != null && mAuctionIndexConfigResponse.middleAdvs != null && mAuctionIndexConfigResponse.middleAdvs.size() > 0) {
                SingleLayoutHelper middleBannerLayoutHelper = new SingleLayoutHelper();
                middleBannerLayoutHelper.setMarginBottom((int) ScreenUtils.dpToPx(8));
                if (mYiQiPaiMiddleBannerAdapter == null) {
                    mYiQiPaiMiddleBannerAdapter = new YiQiPaiMiddleBannerAdapter(getActivity(), middleBannerLayoutHelper, 1);
                }
                adapters.add(mYiQiPaiMiddleBannerAdapter);
                ((YiQiPaiMiddleBannerAdapter) mYiQiPaiMiddleBannerAdapter).setData(mAuctionIndexConfigResponse.middleAdvs);
            }


            // Recommendations, the goods grid and the footer are always appended last, in this
            // order, whether or not the other sections exist.
            adapters.add(mAdapterRecommend);

            adapters.add(mAuctionGoodsAdapter);
            //加载更多
            adapters.add(mAdapterFooter);


            if (mYiQiPaiAuctionAnnouncementAdapter != null) {
                // The function links from the config are also passed to the notice section, but
                // only when both responses are present and the link list is non-empty.
                if (mAuctionIndexConfigResponse != null && mYiQiPaiUrgentAuctionItemsResponse != null && mAuctionIndexConfigResponse.fucUrls != null && !mAuctionIndexConfigResponse.fucUrls.isEmpty() && mAuctionIndexConfigResponse.fucUrls.size() > 0) {
                    ((YiQiPaiAuctionAnnouncementAdapter) mYiQiPaiAuctionAnnouncementAdapter).addLink(mAuctionIndexConfigResponse.fucUrls);
                }
            }
            // Replaces the whole section list and redraws it.
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void assignViews(View view) {
        // Logs the YQP_enter analytics event whenever the views are bound.
        AnalyticsManager.onEvent(mContext, "YQP_enter");
        ivYqpTitle = view.findViewById(R.id.iv_yqp_title);
        rlTitle = view.findViewById(R.id.rl_title);
        ivClose = view.findViewById(R.id.iv_close);
        recyclerView = view.findViewById(R.id.main_view);

        ivBackTop = view.findViewById(R.id.iv_back_top);
        rlSearch = view.findViewById(R.id.rl_search);
        rlItem = view.findViewById(R.id.rl_item);
        pullToRefreshLayout = view.findViewById(R.id.yiqipai_home_page_pull_to_refresh);
        ivTitleLongBg = view.findViewById(R.id.yiqipai_title_bg_long);
    }

    @Override
    protected void registerListeners() {
        // Scrolls smoothly back to the first section.
        ivBackTop.setOnClickListener(view -> {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        ivClose.setOnClickListener(view -> getActivity().finish());

        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiQiPaiSearchActivity.start(mContext);
            }
        });

        // Pull-to-refresh only; load-more is handled by the scroll listener below, which is why
        // onLoadMore is empty.
        pullToRefreshLayout.setHasMoreItems(false);
        pullToRefreshLayout.setEnabled(true);
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops the per-section adapters, both cached responses and the list,
                // and clears loadNum so the list is rebuilt only after all three new responses
                // arrive.
                clearAdapter();
                mAuctionIndexConfigResponse = null;
                mYiQiPaiUrgentAuctionItemsResponse = null;
                adapters.clear();
                loadNum = 0;
                // The recommendation paging starts again from the first page.
                pageNo = 1;
                hasmore = true;
                isUpSubjectMatter = false;
                mPresenter.getRecommend(true);
                mPresenter.getAuctionIndexConfig();
                mPresenter.urgentAuctionItems();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // A dedicated pool keeping up to 20 recycled views of view type 0.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        // Two columns for the goods grid.
        final StaggeredGridLayoutHelper staggeredGridLayoutHelper = new StaggeredGridLayoutHelper(2, 1);
        staggeredGridLayoutHelper.setMarginTop((int) ScreenUtils.dpToPx(10));
        staggeredGridLayoutHelper.setGap(0);
        staggeredGridLayoutHelper.setMarginLeft((int) ScreenUtils.dpToPx(4));
        staggeredGridLayoutHelper.setMarginRight((int) ScreenUtils.dpToPx(4));

        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setChangeDuration(0);


        // The goods, footer and recommendation adapters are created once here and live across
        // refreshes; clearAdapter only clears the goods data and never nulls them.
        mAuctionGoodsAdapter = new AuctionGoodsAdapter(getActivity(), staggeredGridLayoutHelper, 1);

        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        mAdapterFooter = new AdapterFooter(getActivity(), singleLayoutHelper, 1);
        SingleLayoutHelper recommendLayoutHelper = new SingleLayoutHelper();
        mAdapterRecommend = new RecommendAdapter(getActivity(), recommendLayoutHelper, 1);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While refreshing, the header is left alone and the counter restarts, so the
                // first scroll callbacks afterwards are skipped by setSearchMargin.
                if (pullToRefreshLayout.isRefreshing()) {
                    scrollCount = 0;
                } else {
                    scrollCount++;
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    setSearchMargin(scrollY);
                }
                // The back-to-top button shows only while scrolling down; any upward or zero-delta
                // callback hides it.
                if (dy > 0) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
                //判断是否有更多数据
                if (hasmore) {

                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    // The list counts as scrolled to the end when the last visible position
                    // reaches the final item, e.g. 30 items gives totalItemCount 29 and lastPos 29
                    // triggers.
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount() - 1;
                    if (lastPos > 0 && (lastPos >= totalItemCount)) {
                        // Paging only runs while the page number last reported by the presenter is
                        // 2 or less; past that, nothing is requested.
                        if (pageNo <= 2) {
                            // Cleared at once so further scroll callbacks at the bottom don't fire
                            // the same request again before the posted task runs.
                            hasmore = false;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // isRequest is false once a page came back short or null, so
                                    // paging stops and hasmore stays false.
                                    if (isRequest) {
                                        mPresenter.getRecommend(false);
                                        hasmore = true;
                                    } else {
                                        hasmore = false;
                                    }
                                }
                            }, 1);
                        }
                    }

                }
            }

        };
        recyclerView.addOnScrollListener(onScrollListener);


    }

    /**
     * Resets all section adapters before a refresh: the goods adapter only loses its data, while
     * the others are cleared and nulled so loadadapters creates new ones.
     */
    public void clearAdapter() {
        if (mAuctionGoodsAdapter != null) {
            ((AuctionGoodsAdapter) mAuctionGoodsAdapter).clearData();
        }
        if (mSloganAdapter != null) {
            ((SloganAdapter) mSloganAdapter).clearData();
            mSloganAdapter = null;
        }
        if (mYiQiPaiAuctionAnnouncementAdapter != null) {
            ((YiQiPaiAuctionAnnouncementAdapter) mYiQiPaiAuctionAnnouncementAdapter).clearData();
            mYiQiPaiAuctionAnnouncementAdapter = null;
        }
        if (mSubjectMatterAdapterList != null) {
            ((SubjectMatterAdapterList) mSubjectMatterAdapterList).clearData();
            mSubjectMatterAdapterList = null;
        }
        if (mYiQiPaiMiddleBannerAdapter != null) {
            ((YiQiPaiMiddleBannerAdapter) mYiQiPaiMiddleBannerAdapter).clearData();
            mYiQiPaiMiddleBannerAdapter = null;
        }
        if (mYiQiPaiBannerAdapter != null) {
            ((YiQiPaiBannerAdapter) mYiQiPaiBannerAdapter).clearData();
            mYiQiPaiBannerAdapter = null;
        }
        if (mServiceAdapterLinear != null) {
            ((ServiceAdapterLinear) mServiceAdapterLinear).clearData();
            mServiceAdapterLinear = null;
        }
    }


    @Override
    protected YiQiPaiMainPresenter initPresenter() {
        return new YiQiPaiMainPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void doAction() {
        requestData();
    }

    /**
     * Fires all three requests; loadNum collects their answers in whatever order they arrive.
     */
    private void requestData() {
        mPresenter.getAuctionIndexConfig();
        mPresenter.urgentAuctionItems();
        mPresenter.getRecommend(true);
    }

    @Override
    public void responseSuccess(AuctionIndexConfigResponse mAuctionIndexConfigResponse) {
        this.mAuctionIndexConfigResponse = mAuctionIndexConfigResponse;
        // Only this callback ends the pull-to-refresh spinner.
        onRefreshComplete();
        loadNum = loadNum | 1;
        loadadapters();
    }

    @Override
    public void urgentAuctionItemsResponse(YiQiPaiUrgentAuctionItemsResponse mYiQiPaiUrgentAuctionItemsResponse) {
        this.mYiQiPaiUrgentAuctionItemsResponse = mYiQiPaiUrgentAuctionItemsResponse;
        loadNum = loadNum | 2;
        // If the urgent items were re-requested after the list was built (recommendations already
        // added), only the subject-matter section is updated; otherwise this counts towards the
        // first full build.
        if (isUpSubjectMatter && adapters.contains(mAdapterRecommend)) {
            uPSubjectMatter();
        } else {
            loadadapters();
        }
    }

    @Override
    public void recommendResponse(List<YiQiPaiRecommendList> yiQiPaiRecommendList, boolean refresh, int pageNo) {
        setGoodsData(yiQiPaiRecommendList, refresh, pageNo);
    }

    public void setGoodsData(List<YiQiPaiRecommendList> data, boolean refresh, int pageNo) {
        // The bit is set and a build tried before the goods are stored, so on first load the list
        // is attached first and then filled.
        loadNum = loadNum | 4;
        loadadapters();
        // Stored for the scroll listener, which stops paging once it exceeds 2.
        this.pageNo = pageNo;
        if (data != null) {
            //数据有值的话，重新加载数据
            if (refresh) {
                ((AuctionGoodsAdapter) mAuctionGoodsAdapter).replaceData(data);
            } else {
                ((AuctionGoodsAdapter) mAuctionGoodsAdapter).addData(data);
            }

            //返回的数据不足一页
            if (data.size() < YiQiPaiMainPresenter.pageSize) {
                //不需要再加载了
                isRequest = false;
                ((AdapterFooter) mAdapterFooter).setVisible(false);
            } else {
                // A full page means more may follow, so the footer stays visible and scrolling to
                // the end requests the next page.
                isRequest = true;
                ((AdapterFooter) mAdapterFooter).setVisible(true);
            }
        } else {
            // A null result stops paging but leaves the footer as it was.
            isRequest = false;
        }
    }

    public void onRefreshComplete() {
        // Stops the spinner and turns off the layout's own load-more state.
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false);
        }
        if (pullToRefreshLayout.isHasMoreItems()) {
            pullToRefreshLayout.setHasMoreItems(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedLoginEvent(YiQiPaiRefreshMainEvent event) {
        // Sets the flag before the request so the response takes the in-place update path in
        // urgentAuctionItemsResponse.
        isUpSubjectMatter = true;
        mPresenter.urgentAuctionItems();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again the urgent items are re-requested to
        // refresh the subject-matter section.
        if (mPresenter != null && !hidden) {
            isUpSubjectMatter = true;
            mPresenter.urgentAuctionItems();
        }
    }


    public void uPSubjectMatter() {
        // Does nothing when the response has no items; in the update path the old section then
        // stays and isUpSubjectMatter stays true.
        if (mYiQiPaiUrgentAuctionItemsResponse != null && mYiQiPaiUrgentAuctionItemsResponse.items != null && mYiQiPaiUrgentAuctionItemsResponse.items.size() > 0) {
            //底部物品列表
            if (isUpSubjectMatter && mSubjectMatterAdapterList != null) {
                ((SubjectMatterAdapterList) mSubjectMatterAdapterList).setData(mYiQiPaiUrgentAuctionItemsResponse.items);
                // An existing section gets its data replaced instead of a new section being added.
                isUpSubjectMatter = false;
            } else {
                SingleLayoutHelper subjectMatterLayoutHelper = new SingleLayoutHelper();
                subjectMatterLayoutHelper.setMarginBottom((int) ScreenUtils.dpToPx(8));
                if (mSubjectMatterAdapterList == null) {
                    mSubjectMatterAdapterList = new SubjectMatterAdapterList(getActivity(), subjectMatterLayoutHelper, 1);
                }
                // The list is already built, so the new section must be inserted in its place:
                // before the notices, else before the middle banner, else before the
                // recommendations, matching the order loadadapters uses.
                if (isUpSubjectMatter && adapters.contains(mAdapterRecommend)) {
                    int pos = adapters.indexOf(mYiQiPaiAuctionAnnouncementAdapter);
                    if (pos < 0) {
                        pos = adapters.indexOf(mYiQiPaiMiddleBannerAdapter);
                    }
                    if (pos < 0) {
                        pos = adapters.indexOf(mAdapterRecommend);
                    }
                    // pos is never negative here because the recommendation adapter is in the
                    // list.
                    adapters.add(pos, mSubjectMatterAdapterList);
                    ((SubjectMatterAdapterList) mSubjectMatterAdapterList).addData(mYiQiPaiUrgentAuctionItemsResponse.items);
                    // The flag is reset and the list redrawn at once, since no later loadadapters
                    // call will do it.
                    isUpSubjectMatter = false;
                    delegateAdapter.setAdapters(adapters);
                    delegateAdapter.notifyDataSetChanged();
                    return;
                }
                // Outside the update path the section is just appended, which during loadadapters
                // puts it after the service icons.
                adapters.add(mSubjectMatterAdapterList);
                ((SubjectMatterAdapterList) mSubjectMatterAdapterList).addData(mYiQiPaiUrgentAuctionItemsResponse.items);
            }
        }
    }

    public void setSearchMargin(int scrollY) {
        // Skips the first two callbacks after a refresh or creation, when scrollCount is 0 or 1.
        if (scrollCount != 0 && scrollCount != 1) {
            float topMagin = scrollY;
            float scrR = ScreenUtils.getScreenWidth(getActivity()) / 2f;
            // kb goes from 0 to 1 over the first 44dp of scroll and kt over the first 88dp, both
            // capped at 1.
            float kb = topMagin / minSearchHeight;
            if (kb > 1) {
                kb = 1;
            }
            float kt = topMagin / maxSearchHeight;
            if (kt > 1) {
                kt = 1;
            }
            // Search bar height is 88dp minus kt times 44dp: at 22dp of scroll kt is 0.25, giving
            // 77dp; from 88dp on it stays at 44dp.
            int sh = (int) (maxSearchHeight - kt * minSearchHeight);
            RelativeLayout.LayoutParams rlspm = (RelativeLayout.LayoutParams) rlSearch.getLayoutParams();
            rlspm.height = sh;
            rlSearch.setLayoutParams(rlspm);

            float minWrM = scrR + scrR;
            // At kb = 1 the title's right margin is the screen width minus the title image width
            // and 10dp, so with its 10dp left margin the title block shrinks to just the image
            // width.
            int maxWrM = (int) (minWrM - (int) (ivYqpTitle.getMeasuredWidth() + ScreenUtils.dpToPx(10)));
            int removWr = (int) (maxWrM * kb);
            RelativeLayout.LayoutParams rltpm = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
            rltpm.setMargins((int) ScreenUtils.dpToPx(10), 0, removWr, 0);
            rlTitle.setLayoutParams(rltpm);

            // The search box's left margin grows to half the screen width as kb reaches 1, but
            // never drops below 10dp; at 22dp of scroll it is a quarter of the screen width.
            int kmar = (int) (scrR * kb);
            RelativeLayout.LayoutParams rlitm = (RelativeLayout.LayoutParams) rlItem.getLayoutParams();
            if (kmar > (int) ScreenUtils.dpToPx(10)) {
                rlitm.setMargins(kmar, (int) ScreenUtils.dpToPx(5), (int) ScreenUtils.dpToPx(10), (int) ScreenUtils.dpToPx(10));
            } else {
                rlitm.setMargins((int) ScreenUtils.dpToPx(10), (int) ScreenUtils.dpToPx(5), (int) ScreenUtils.dpToPx(10), (int) ScreenUtils.dpToPx(10));
            }
            rlItem.setLayoutParams(rlitm);
            // The long title background fades out over the first 88dp of scroll, e.g. alpha 0.75
            // at 22dp.
            ivTitleLongBg.setAlpha(1 - kt);
        }
    }

}
