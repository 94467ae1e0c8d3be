/*
 * Shows the auction search results for one keyword, with a sort column, a "more filters" panel and
 * a three-level cascading dropdown, and lets the user share a link supplied by the presenter. The
 * keyword and optional assets type come in as Intent extras and are written into
 * searchTargetParams. Every list request sends that object to the presenter, which answers through
 * the View callbacks such as replaceData, addData, showEmptyView and showH5Link. The filters panel
 * edits a separate staging object, searchTargetParams2, and copies it into searchTargetParams only
 * when its OK button is pressed. Each dropdown change edits searchTargetParams field by field and
 * then usually requests a refreshed list.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.concat.DropdownI;
import cn.sylarel.lib.base.ion.ViewUtils;
import cn.sylarel.lib.base.pojo.DropdownItemObject;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.DropdownUtils;
import cn.sylarel.lib.base.utils.UriUtil;
import cn.sylarel.lib.base.views.DropdownButton;
import cn.sylarel.lib.base.views.DropdownColumnView;
import cn.sylarel.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.lib.base.widgets.LoadingLayout;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.merchants.lib.share.ShareBottomDialog;
import cn.sylarel.merchants.lib.share.ShareInfo;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.MoreFiltersAdapter;
import cn.sylarel.yiqipai.adapter.SearchResultTargetAdapter;
import cn.sylarel.yiqipai.model.DataBean;
import cn.sylarel.yiqipai.model.YqiFitersDataBean;
import cn.sylarel.yiqipai.model.YqpFiltersDao;
import cn.sylarel.yiqipai.model.request.SearchTargetParams;
import cn.sylarel.yiqipai.model.response.AuctionBelongMarketResponse;
import cn.sylarel.yiqipai.presenter.YiQiPaiSearchResultContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiSearchResultPresenter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class YiQiPaiSearchResultActivity extends BaseActivity<YiQiPaiSearchResultPresenter>
        implements YiQiPaiSearchResultContract.View, DropdownI.SingleRow, DropdownI.ThreeRow {

    /**
     * Live query state for every request. The dropdown callbacks change single fields of it, and
     * the keyword is written back before each request.
     */
    private SearchTargetParams searchTargetParams = new SearchTargetParams();

    public static final String KEY_KEYWORD = "KEY_KEYWORD";
    /**
     * assetsType 资产分类
     */
    public static final String KEY_ASSETS_TYPE = "KEY_ASSETS_TYPE";


    /**
     * Raw assets type from the Intent. Besides seeding the query, it is parsed as an integer in
     * showAuctionBelongMarketResponse to preselect the first column of the three-level dropdown.
     */
    private String assetsType = "";
    private String keyword = "";

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private SearchResultTargetAdapter mAdapter;

    /**
     * Leaves KEY_ASSETS_TYPE unset, so getExtras falls back to "" and the dropdown preselection
     * takes the -2 branch.
     */
    public static void start(Context context, String keyword) {
        Intent starter = new Intent(context, YiQiPaiSearchResultActivity.class);
        starter.putExtra(KEY_KEYWORD, keyword);
        context.startActivity(starter);
    }

    public static void start(Context context, String keyword, String assetsType) {
        Intent starter = new Intent(context, YiQiPaiSearchResultActivity.class);
        starter.putExtra(KEY_KEYWORD, keyword);
        starter.putExtra(KEY_ASSETS_TYPE, assetsType);
        context.startActivity(starter);
    }

    @Override
    protected void getExtras(Bundle extras) {
        // With no extras, keyword and assetsType keep their "" defaults and searchTargetParams
        // gets no assets type.
        if (extras != null) {
            keyword = extras.getString(KEY_KEYWORD, "");
            assetsType = extras.getString(KEY_ASSETS_TYPE, "");
            searchTargetParams.setAssetsType(assetsType);
            // Needs tvSearch to be assigned already, otherwise this throws.
            tvSearch.setText(keyword);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_search_result;
    }

    @Override
    protected YiQiPaiSearchResultPresenter initPresenter() {
        return new YiQiPaiSearchResultPresenter();
    }

    @Override
    protected void doAction() {
        // The first load is a refresh. The market data fetched next fills the three-level dropdown
        // via showAuctionBelongMarketResponse.
        requestAuctions(true);
        mPresenter.getAuctionBelongMarket();
    }

    private void requestAuctions(boolean isRefresh) {
        // Guards against a null query object, so the requests below always have a params instance
        // to fill.
        if (this.searchTargetParams == null) {
            this.searchTargetParams = new SearchTargetParams();
        }
        // Writing the keyword again on every call means each request carries the current keyword,
        // whatever the filter callbacks or setSearchTargetParams did to the other fields.
        handleTargetParams();
        mPresenter.getAuctionList(isRefresh, this.searchTargetParams);
    }

    private void handleTargetParams() {
        //检索关键字
        this.searchTargetParams.setSearchKey(keyword);
    }


    @Override
    protected void assignViews() {
        ivBack = findViewById(R.id.iv_back);
        tvSearch = findViewById(R.id.tv_search);
        tvShare = findViewById(R.id.tv_share);
        loadingLayout = findViewById(R.id.layout_loading);
        pullToRefreshRecyclerView = findViewById(R.id.pull_to_refresh_recycler_view);
        // The refresh layout wraps a generic view, which is cast here because the list setup below
        // needs RecyclerView methods.
        recyclerView = (RecyclerView) pullToRefreshRecyclerView.getRefreshView();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The divider is 0.5dp thick, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                mContext.getResources().getColor(R.color.color_ECECEC),
                CommonUtil.dip2px(mContext, 0.5f)));
        mAdapter = new SearchResultTargetAdapter(mContext);

        recyclerView.setAdapter(mAdapter);

        //检索
        llSearchAll = findViewById(R.id.ll_search_all);
        ivBack = findViewById(R.id.iv_back);
        tvToSearch = findViewById(R.id.tv_to_search);
        btnType = findViewById(R.id.btnType);
        btnAnimal = findViewById(R.id.btnAnimal);
        btnRegion = findViewById(R.id.btnRegion);
        mask = findViewById(R.id.mask);
        lvType = findViewById(R.id.lvType);
        lvAnimal = findViewById(R.id.lvAnimal);
        lvRegion = findViewById(R.id.lvRegion);

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    protected void registerListeners() {

        // The button-to-column pairings are crossed relative to the names: btnRegion drives
        // lvAnimal and btnAnimal drives lvRegion. The later setButton calls use the same pairs, so
        // any change must keep both sides in step.
        DropdownUtils.init(this, mask);
        ViewUtils.addDropdownColumnView(btnType, lvType);
        ViewUtils.addDropdownColumnView(btnRegion, lvAnimal);
        ViewUtils.addDropdownColumnView(btnAnimal, lvRegion);
        ViewUtils.injectViews(this, mask);

        // Sort column, with index 0 selected at start. A selection arrives in onSingleChanged.
        lvType.setSingleRow(this).setSingleRowList(DataBean.getType(), 0).setButton(btnType).show();
        listData = YqiFitersDataBean.getType();
        // Runs on every tap in the filters panel. It updates the isSelect flags in listData,
        // writes the chosen value into the staging searchTargetParams2, and recomputes the panel
        // button label.
        moreFiltersAdapter = new MoreFiltersAdapter(mContext, listData, new DropdownColumnView.FiltersLister() {
            @Override
            public void backIndex(int groupIndex, int itemIndex) {


                if (searchTargetParams2 == null) {
                    searchTargetParams2 = new SearchTargetParams();
                }
                //1、选中以上两者之一   单选 筛选=更多,
                //2、同时选中   多选  筛选=多选
                // 3、全部未选中 筛选=更多
                if (listData.get(groupIndex).type.equals("featureTags")) {

                    // In featureTags, the item with id -1 acts as "all". Tapping it clears items
                    // from index 1 onward and toggles itself, and tapping any other tag deselects
                    // index 0. Both paths assume the -1 item sits at index 0.
                    if (listData.get(groupIndex).itemData.get(itemIndex).id == -1) {
                        for (int i = 1; i < listData.get(groupIndex).itemData.size(); i++) {
                            listData.get(groupIndex).itemData.get(i).isSelect = false;
                        }
                        listData.get(groupIndex).itemData.get(itemIndex).isSelect = !(listData.get(groupIndex).itemData.get(itemIndex).isSelect);
                    } else {
                        listData.get(groupIndex).itemData.get(itemIndex).isSelect = !(listData.get(groupIndex).itemData.get(itemIndex).isSelect);
                        if (listData.get(groupIndex).itemData.get(0).isSelect) {
                            listData.get(groupIndex).itemData.get(0).isSelect = false;
                        }

                    }

                    // Joins the ids of all selected tags with a leading comma that is then
                    // stripped. Example: ids 3 and 5 selected gives ",3,5", then "3,5". If only
                    // the -1 item is selected the result is "-1", and with nothing selected it is
                    // "".
                    String tagsCodeList = "";
                    if (!listData.get(groupIndex).itemData.get(0).isSelect) {
                        for (int i = 0; i < listData.get(groupIndex).itemData.size(); i++) {
                            if (listData.get(groupIndex).itemData.get(i).isSelect) {
                                tagsCodeList += "," + listData.get(groupIndex).itemData.get(i).id;
                            }
                        }
                    } else {
                        for (int i = 0; i < listData.get(groupIndex).itemData.size(); i++) {
                            if (listData.get(groupIndex).itemData.get(i).isSelect) {
                                tagsCodeList += "," + listData.get(groupIndex).itemData.get(i).id;
                            }
                        }
                    }


                    if (tagsCodeList.length() > 1) {
                        tagsCodeList = tagsCodeList.substring(1, tagsCodeList.length());
                        searchTargetParams2.setFeatureTags(tagsCodeList);
                    } else {
                        searchTargetParams2.setFeatureTags("");
                    }
                } else {
                    // Every other group is single-choice. Tapping an item clears the group and
                    // selects it, so tapping the selected item keeps it selected. Group types not
                    // matched below are only marked and write nothing to the params.
                    for (int i = 0; i < listData.get(groupIndex).itemData.size(); i++) {
                        listData.get(groupIndex).itemData.get(i).isSelect = false;
                    }

                    listData.get(groupIndex).itemData.get(itemIndex).isSelect = true;


                    if (listData.get(groupIndex).type.equals("status")) {
                        searchTargetParams2.setStatus(listData.get(groupIndex).itemData.get(itemIndex).id + "");
                    } else if (listData.get(groupIndex).type.equals("clientType")) {
                        searchTargetParams2.setClientType(listData.get(groupIndex).itemData.get(itemIndex).id + "");
                    } else if (listData.get(groupIndex).type.equals("dealType")) {
                        searchTargetParams2.setDealType(listData.get(groupIndex).itemData.get(itemIndex).id + "");
                    } else if (listData.get(groupIndex).type.equals("bidType")) {
                        searchTargetParams2.setBidType(listData.get(groupIndex).itemData.get(itemIndex).id + "");
                    }
                }

                moreFiltersAdapter.notifyDataSetChanged();


                // The label is reset to unhighlighted "更多" and then counts active filter kinds.
                // One kind gives highlighted "更多", and two or more, or more than one tag, gives
                // "多选". Example: tags "3" plus a status makes isOne true at the tags check, so the
                // status check shows "多选".
                button.setText("更多", false);
                try {
                    // An exception here, such as from a null tag string, is caught, and tags then
                    // count as unset. A lone "-1" tag counts as one active filter.
                    if (searchTargetParams2.getFeatureTags().split(",").length > 1) {
                        button.setText("多选", true);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean isOne = false;
                try {
                    if (searchTargetParams2.getFeatureTags().length() > 0) {
                        isOne = true;
                        try {
                            button.setText("更多", true);
                        } catch (Exception e) {
                        }

                    }
                } catch (Exception e) {
                }

                if (!TextUtils.isEmpty(searchTargetParams2.getStatus())) {
                    if (isOne) {
                        button.setText("多选", true);
                        return;
                    } else {
                        button.setText("更多", true);
                        isOne = true;
                    }
                }


                if (!TextUtils.isEmpty(searchTargetParams2.getClientType())) {
                    if (isOne) {
                        button.setText("多选", true);
                        return;
                    } else {
                        button.setText("更多", true);
                        isOne = true;
                    }
                }
                if (!TextUtils.isEmpty(searchTargetParams2.getDealType())) {
                    if (isOne) {
                        button.setText("多选", true);
                        return;
                    } else {
                        button.setText("更多", true);
                        isOne = true;
                    }
                }

                if (!TextUtils.isEmpty(searchTargetParams2.getBidType())) {
                    if (isOne) {
                        button.setText("多选", true);
                        return;
                    } else {
                        button.setText("更多", true);
                    }
                }


            }
        });
        // The filters panel lives in lvAnimal. OK applies the staged values to the live query,
        // while reset only clears the staged values and the selections, leaving the live query as
        // it was until the next OK.
        lvAnimal.setSingleRowList(DataBean.getAnimalSingle(), -1, moreFiltersAdapter, new DropdownColumnView.OptionLayouLister() {
            @Override
            public void okButton() {
                // searchTargetParams2 stays null only until the first tap or reset. After a reset
                // it is non-null, so OK then applies an empty staging object.
                if (searchTargetParams2 == null) {
                    ToastUtils.showShortToast(mContext, "请至少选择一项在确定！");
                } else {
                    searchTargetParams.setSearchTargetParams(searchTargetParams2);
                    requestAuctions(true);
                }
            }

            @Override
            public void resetButton() {
                searchTargetParams2 = new SearchTargetParams();
                // listData is refilled in place, so the list object given to the adapter at
                // construction stays the same instance.
                listData.clear();
                listData.addAll(YqiFitersDataBean.getType());
                moreFiltersAdapter.notifyDataSetChanged();
                button.setText("更多", false);


            }
        }).setButton(btnRegion).show();
        // Taken after setButton so it refers to the panel's dropdown button. The tap callbacks and
        // setButtonText above use it and only run after this assignment.
        button = lvAnimal.getDropdownButton();

        // throttleFirst drops repeat taps within one second, so a double tap cannot fire twice.
        RxView.clicks(ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        RxView.clicks(tvSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Replaces this screen with the search screen, pre-filled with the current
                // keyword.
                finish();
                YiQiPaiSearchActivity.start(mActivity, keyword);
            }
        });

        RxView.clicks(tvShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The link stays "" until the presenter calls showH5Link, and taps before that do
                // nothing. Title, content and thumbImg are read from the link's query parameters.
                if (!shareH5Link.isEmpty()) {
                    try {
                        UriUtil.UrlEntity url = UriUtil.parse(shareH5Link);
                        ShareInfo info = new ShareInfo();
                        info.setTitle((String) url.getParams().get("title"));
                        info.setTitleUrl(shareH5Link);
                        info.setText((String) url.getParams().get("content"));

                        String imageUrl = (String) url.getParams().get("thumbImg");
                        // A missing thumbImg, or the literal text "null", becomes an empty image
                        // URL.
                        if (imageUrl != null && !imageUrl.equals("null") && !imageUrl.equals("")) {
                            info.setImageUrl(imageUrl);
                        } else {
                            info.setImageUrl("");
                        }

                        ShareBottomDialog.newInstance(info)
                                .show(getSupportFragmentManager());
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mActivity, "分享链接解析失败");
                        e.printStackTrace();
                    }
                }
            }
        });

        // Pull-down asks for a refreshed list, and reaching the end asks for the next page with
        // isRefresh false.
        pullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAuctions(true);
            }

            @Override
            public void onLoadMore() {
                requestAuctions(false);
            }
        });

        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuctions(true);
            }
        });

    }

    /**
     * Only ever switches the label to "多选". Passing false leaves the label unchanged.
     */
    public void setButtonText(boolean isMoRe) {

        if (isMoRe) {
            button.setText("多选", true);
        }

    }


    @Override
    public void showLoadingView() {
        loadingLayout.showLoading();
    }

    @Override
    public void showErrorView() {
        // Also stops the pull indicator, so a failed refresh does not keep spinning.
        pullToRefreshRecyclerView.setRefreshing(false);
        loadingLayout.showError();
    }

    @Override
    public void showEmptyView() {
        loadingLayout.showEmpty();
    }

    @Override
    public void replaceData(List repDatas) {
        loadingLayout.showContent();
        mAdapter.replaceAll(repDatas);
        // After a refresh the list scrolls back to the first item.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void addData(List addDatas) {
        loadingLayout.showContent();
        mAdapter.addAll(addDatas);
    }

    @Override
    public void onRefreshComplete() {
        pullToRefreshRecyclerView.setRefreshing(false);
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        pullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @Override
    public void showRecyclerViewFoot() {
        mAdapter.showFootView(true);
    }

    @Override
    public void showH5Link(String link) {
        this.shareH5Link = link;
    }

    private String shareH5Link = "";

    //检索
    private LinearLayout llSearchAll;
    private ImageView ivBack;
    private TextView tvSearch;
    private TextView tvToSearch;
    private TextView tvShare;
    private DropdownButton btnType, btnAnimal, btnRegion;
    public DropdownButton button;
    private View mask;
    private DropdownColumnView lvType, lvAnimal, lvRegion;
    /**
     * Staging copy edited by the filters panel, applied to searchTargetParams only by okButton.
     */
    private SearchTargetParams searchTargetParams2;

    private MoreFiltersAdapter moreFiltersAdapter;//更多adapter


    //更多列表数据
    private List<YqpFiltersDao> listData;

    @Override
    public void onSingleChanged(DropdownItemObject object) {
        // The sort id is sent as a string, and the list restarts from a refresh.
        searchTargetParams.setSortType(object.getId() + "");
        requestAuctions(true);
    }

    @Override
    public void onThreeSingleChanged(DropdownItemObject object, boolean two) {
        // A new first-column value clears the market and trades values chosen under the previous
        // one. The list is requested only when two is true.
        searchTargetParams.setAssetsType(object.getId() + "");
        searchTargetParams.setBelongMarket("");
        searchTargetParams.setBelongTrades("");
        if (two) {
            requestAuctions(true);
        }
    }

    @Override
    public void onThreeDoubleChanged(DropdownItemObject object, boolean three) {
        // When three is false the market is only recorded with no request. When it is true, trades
        // are also cleared and the list is refreshed.
        if (!three) {
            searchTargetParams.setBelongMarket(object.getId() + "");
        } else {
            searchTargetParams.setBelongMarket(object.getId() + "");
            searchTargetParams.setBelongTrades("");
            requestAuctions(true);
        }
    }

    @Override
    public void onThreeChanged(DropdownItemObject object) {
        // Picking the third level completes the cascade and refreshes the list.
        searchTargetParams.setBelongTrades(object.getId() + "");
        requestAuctions(true);
    }

    @Override
    public void showAuctionBelongMarketResponse(List<AuctionBelongMarketResponse> response) {
        // The second argument of the first column depends on the input. Numeric assetsType is
        // parsed, so "3" gives 3. A non-numeric value such as "abc" throws NumberFormatException
        // and gives -2, as does an empty value. A null or empty response gives -1.
        if (response != null && response.size() > 0) {

            if (!TextUtils.isEmpty(assetsType)) {
                try {
                    lvRegion.setThreeRow(this)
                            .setSingleRowList(DataBean.getRegionProvince(response), Integer.valueOf(assetsType))
                            .setDoubleRowList(DataBean.getRegionCity(response), -1)
                            .setThreeRowList(DataBean.getRegionArea(response), -1)
                            .setButton(btnAnimal).show();
                } catch (NumberFormatException e) {
                    lvRegion.setThreeRow(this)
                            .setSingleRowList(DataBean.getRegionProvince(response), -2)
                            .setDoubleRowList(DataBean.getRegionCity(response), -1)
                            .setThreeRowList(DataBean.getRegionArea(response), -1)
                            .setButton(btnAnimal).show();
                }
            } else {
                lvRegion.setThreeRow(this)
                        .setSingleRowList(DataBean.getRegionProvince(response), -2)
                        .setDoubleRowList(DataBean.getRegionCity(response), -1)
                        .setThreeRowList(DataBean.getRegionArea(response), -1)
                        .setButton(btnAnimal).show();
            }
        } else {
            // The null or empty response is still passed to the DataBean builders, so the columns
            // are built from whatever they return for it.
            lvRegion.setThreeRow(this)
                    .setSingleRowList(DataBean.getRegionProvince(response), -1)
                    .setDoubleRowList(DataBean.getRegionCity(response), -1)
                    .setThreeRowList(DataBean.getRegionArea(response), -1)
                    .setButton(btnAnimal).show();
        }

    }
}
