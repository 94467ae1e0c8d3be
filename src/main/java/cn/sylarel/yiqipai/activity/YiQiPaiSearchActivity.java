/*
 * A search page that starts by asking the presenter for the stored history words and shows them as
 * tappable tags. While the user types, it asks the presenter for suggestions and swaps the history
 * panel for a suggestion list. The history panel and the suggestion list are never meant to show
 * together: each callback checks the box's text or the other panel's visibility before changing
 * its own. The search button, the keyboard's search key, a history tag and a suggestion all end in
 * search(), which opens the result page and closes this one. historyList is shared between the
 * history callbacks and the text watcher, so an emptied box knows whether there is any history to
 * show again.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.widgets.searchtab.SearchFlowLayout;
import cn.sylarel.lib.base.widgets.searchtab.TagAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.YiQiPaiSearchWordAssociationAdapter;
import cn.sylarel.yiqipai.presenter.YiQiPaiSearchContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiSearchPresenter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索: search history, suggestions while typing, and submitting a keyword to the result page.
 */
public class YiQiPaiSearchActivity extends BaseActivity<YiQiPaiSearchPresenter> implements YiQiPaiSearchContract.View {

    /**
     * Extra key read by getExtras; the keyword it carries is put into the search box with the
     * cursor at its end.
     */
    public static final String KEY_KEYWORD = "KEY_KEYWORD";

    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout llSearchHistory;
    private TextView tvClearHistory;
    private SearchFlowLayout sflSearchHistory;
    private RecyclerView rvSearchAssociation;
    private YiQiPaiSearchWordAssociationAdapter mAssociationAdapter;

    /**
     * The last loaded history words. afterTextChanged reads this list to decide whether an emptied
     * box brings the history panel back, so it is refilled in place and emptied on clear rather
     * than replaced.
     */
    private List<String> historyList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, YiQiPaiSearchActivity.class));
    }

    /**
     * Opens the page with the box already holding keyword, e.g. to refine an earlier search.
     */
    public static void start(Context context, String keyword) {
        Intent starter = new Intent(context, YiQiPaiSearchActivity.class);
        starter.putExtra(KEY_KEYWORD, keyword);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_search;
    }

    @Override
    protected YiQiPaiSearchPresenter initPresenter() {
        return new YiQiPaiSearchPresenter();
    }

    @Override
    protected void assignViews() {
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llSearchHistory = findViewById(R.id.ll_search_history);
        tvClearHistory = findViewById(R.id.tv_clear_history);
        sflSearchHistory = findViewById(R.id.sfl_search_history);
        rvSearchAssociation = findViewById(R.id.rv_search_association);
        rvSearchAssociation.setLayoutManager(new LinearLayoutManager(mContext));
        mAssociationAdapter = new YiQiPaiSearchWordAssociationAdapter(mContext);
        rvSearchAssociation.setAdapter(mAssociationAdapter);
        // The history shows only once it has loaded with at least one word.
        llSearchHistory.setVisibility(View.GONE);
        // Suggestions show only after the presenter returns a non-empty list while the box still
        // holds text.
        rvSearchAssociation.setVisibility(View.GONE);
    }

    @Override
    protected void registerListeners() {
        // throttleFirst passes the first click and drops any further click within one second, so a
        // double tap cannot finish, search or clear twice.
        RxView.clicks(ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> finish());
        RxView.clicks(tvSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> search(etSearch.getText().toString()));
        RxView.clicks(tvClearHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> mPresenter.clearSearchKeywordHistory());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed by returning true; any other
                // action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box goes back to the history; typed text asks for suggestions.
                String word = s.toString().trim();
                // Text of only spaces trims to "" and counts as empty here.
                if (TextUtils.isEmpty(word)) {
                    rvSearchAssociation.setVisibility(View.GONE);
                    llSearchHistory.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    // Every change that leaves text sends a request; the answer arrives in
                    // showSearchSuggestKeyword.
                    mPresenter.associativeKeywords(word);
                }
            }
        });
        // Tapping a suggestion submits it directly, without copying it into the box first.
        mAssociationAdapter.setOnItemClickListener(word -> search(word));
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Without the extra the keyword is "", so the box stays empty and the cursor sits at 0;
        // setText also fires any text watcher already added.
        String keyword = extras.getString(KEY_KEYWORD, "");
        etSearch.setText(keyword);
        etSearch.setSelection(keyword.length());
    }

    @Override
    protected void doAction() {
        // The answer arrives in getHistorySuccess or getHistoryFailed.
        mPresenter.getSearchKeywordHistory();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Opens the results for the keyword and closes this page, so back from the results returns to
     * where the search started.
     */
    private void search(String keyword) {
        // Trimming turns " shoes " into "shoes" before it reaches the result page.
        YiQiPaiSearchResultActivity.start(mContext, keyword.trim());
        finish();
    }

    @Override
    public void getHistorySuccess(List<String> list) {
        // A null list is taken as no history.
        historyList.clear();
        if (list != null) {
            historyList.addAll(list);
        }
        // A new tag adapter is built on each load, and tapping a tag submits that word.
        TagAdapter tagAdapter = new TagAdapter((tag, position) -> search(tag));
        tagAdapter.setNewData(historyList);
        sflSearchHistory.setAdapter(tagAdapter);
        // While suggestions are showing, the history stays hidden; the text watcher shows it again
        // once the box is emptied.
        if (rvSearchAssociation.getVisibility() != View.VISIBLE) {
            llSearchHistory.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void getHistoryFailed(String s) {
        // Only the panel is hidden; historyList keeps whatever the last successful load put in it.
        llSearchHistory.setVisibility(View.GONE);
    }

    @Override
    public void clearHistorySuccess() {
        // Emptying the list as well keeps the panel hidden when the box is cleared later.
        historyList.clear();
        llSearchHistory.setVisibility(View.GONE);
    }

    @Override
    public void showSearchSuggestKeyword(List<String> list) {
        // Suggestions replace the history while there are any; an answer for a box since emptied is dropped.
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            return;
        }
        // An empty answer hides the suggestions but does not bring the history panel back.
        if (list == null || list.isEmpty()) {
            rvSearchAssociation.setVisibility(View.GONE);
            return;
        }
        mAssociationAdapter.replaceAll(list);
        rvSearchAssociation.setVisibility(View.VISIBLE);
        llSearchHistory.setVisibility(View.GONE);
    }
}
