/*
 * Pairs a presenter that reads or clears the search keyword history and fetches suggestions for a
 * query, and a view that shows the history and suggestions, or a failure message.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

import java.util.List;

public interface YiQiPaiSearchContract {

    interface Presenter extends IPresenter<View> {
        void getSearchKeywordHistory();

        void clearSearchKeywordHistory();

        void associativeKeywords(String queryWord);
    }

    interface View extends IView {
        void getHistorySuccess(List<String> historyList);

        void getHistoryFailed(String s);

        void clearHistorySuccess();

        void showSearchSuggestKeyword(List<String> list);
    }
}
