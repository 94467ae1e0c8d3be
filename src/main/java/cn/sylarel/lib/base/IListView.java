package cn.sylarel.lib.base;

import java.util.List;

/**
 * A paged list screen: the loading, error and empty states, the refresh spinner and the data.
 */
public interface IListView extends IView {

    void showLoadingView();

    void showErrorView();

    void showEmptyView();

    void onRefreshComplete();

    void setHasMoreItems(boolean hasMoreItems);

    void replaceData(List data);

    void addData(List data);
}
