/*
 * Shows the bid records for one auction in a pull-to-refresh list. The list is launched through
 * startActivity with an auction id, and getExtras reads that id back from the launch intent. Every
 * request goes through requestData, which passes the id to the presenter before asking for either
 * a fresh page or the next page. The presenter then calls back into showTitleWithCount,
 * showBuyRecord, showError and refreshComplete. Those callbacks update the title, the adapter and
 * the loading layout's content, empty or error state.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.widgets.LoadingLayout;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.YiQiPaiBuyRecordAdapter;
import cn.sylarel.yiqipai.model.result.BidRecord;
import cn.sylarel.yiqipai.presenter.YiQiPaiBuyRecordContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiBuyRecordPresenter;

import java.util.List;

public class YiQiPaiBuyRecordActivity extends BaseActivity<YiQiPaiBuyRecordPresenter> implements YiQiPaiBuyRecordContract.View {

    /**
     * Intent extra key shared by startActivity, which writes the id, and getExtras, which reads
     * it.
     */
    private static final String AUCTION_ID_KEY = "AUCTION_ID_KEY";


    private RecyclerView recyclerView;
    private YiQiPaiBuyRecordAdapter adapter = null;
    private LoadingLayout mLoadingLayout;
    private ImageView iv_back;
    private TextView tv_title;
    private String auctionId;

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;

    /**
     * An empty id shows a short toast and returns before the intent is sent, so the screen never
     * opens without an id.
     */
    public static void startActivity(Context context, String auctionId) {
        Intent intent = new Intent(context, YiQiPaiBuyRecordActivity.class);
        if (auctionId.isEmpty()) {
            ToastUtils.showShortToast(context, "参数auctionId为空");
            return;
        }
        intent.putExtra(AUCTION_ID_KEY, auctionId);
        context.startActivity(intent);
    }

    @Override
    protected YiQiPaiBuyRecordPresenter initPresenter() {
        return new YiQiPaiBuyRecordPresenter();
    }

    @Override
    protected void assignViews() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.buy_Record));
        mLoadingLayout = findViewById(R.id.loading_layout);
        pullToRefreshRecyclerView = findViewById(R.id.record_recycler_view);
        // The pull-to-refresh widget wraps the actual list, so its refresh view is cast to
        // RecyclerView to attach the layout manager and adapter.
        recyclerView = (RecyclerView) pullToRefreshRecyclerView.getRefreshView();
        adapter = new YiQiPaiBuyRecordAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void registerListeners() {
        iv_back.setOnClickListener((View v) -> finish());
        // Pulling down restarts the list from the first page, while reaching the end asks for the
        // next page appended to what is shown.
        pullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        // The error page's retry button reloads from scratch, the same as a pull-down.
        mLoadingLayout.setRetryListener(v -> requestData(true));
    }

    @Override
    protected void getExtras(Bundle bundle) {
        auctionId = bundle.getString(AUCTION_ID_KEY);
    }

    @Override
    protected void doAction() {
        // The first load is a full refresh, so the adapter's contents are replaced.
        requestData(true);
    }


    private void requestData(boolean isRefresh) {
        // The id is set again before every request, so the presenter always queries the auction
        // this screen was opened for.
        mPresenter.setItemId(auctionId);
        mPresenter.getBuyRecord(isRefresh);
    }

    @Override
    public void showTitleWithCount(String recordCount) {
        // With an empty count the title is the bare label, and with count "12" it becomes the
        // label followed by "(12)".
        if (recordCount.isEmpty()) {
            tv_title.setText(getResources().getString(R.string.buy_Record));
        } else {
            tv_title.setText(getResources().getString(R.string.buy_Record) + "(" + recordCount + ")");
        }
    }

    @Override
    public void showBuyRecord(boolean isNeedReplace, List<BidRecord> list) {
        // A refresh replaces the adapter contents, and a load-more appends to them.
        if (isNeedReplace) {
            adapter.replaceAll(list);
        } else {
            adapter.addAll(list);
        }
        // The state is decided from the adapter's whole list, not from the page just received. For
        // example, an empty load-more page after 20 records still shows content, and only an empty
        // list shows the empty page.
        if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void showError() {
        // A failed request shows the error page only when nothing is on screen yet. If records are
        // already shown they stay visible, so a failed load-more does not hide them.
        if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
            mLoadingLayout.showError();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void refreshComplete() {
        // Stops the pull-to-refresh indicator.
        pullToRefreshRecyclerView.setRefreshing(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_buy_record;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
