/*
 * Pairs a presenter that pages through auction search results and loads the markets auctions
 * belong to, and a list view that also shows a footer, an H5 link and those markets.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.yiqipai.model.request.SearchTargetParams;
import cn.sylarel.yiqipai.model.response.AuctionBelongMarketResponse;

import java.util.List;

public interface YiQiPaiSearchResultContract {

    interface Presenter extends IPresenter<View> {
        void getAuctionList(boolean refresh, SearchTargetParams searchTargetParams);

        void getAuctionBelongMarket();
    }

    interface View extends IListView {

        void showRecyclerViewFoot();

        /**
         * Receives the link text from the search result whenever the server returns a non-empty
         * one.
         */
        void showH5Link(String s);

        void showAuctionBelongMarketResponse(List<AuctionBelongMarketResponse> list);
    }

}
