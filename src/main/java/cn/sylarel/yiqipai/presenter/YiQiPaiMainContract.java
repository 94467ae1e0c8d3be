/*
 * Defines the home screen contract. The presenter fetches the index config, urgent auction items
 * and a paged recommendation list, and the view receives each through its own callback.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.response.AuctionIndexConfigResponse;
import cn.sylarel.yiqipai.model.response.YiQiPaiRecommendList;
import cn.sylarel.yiqipai.model.response.YiQiPaiUrgentAuctionItemsResponse;

import java.util.List;

public interface YiQiPaiMainContract {
    interface View extends IView{
        void responseSuccess(AuctionIndexConfigResponse response);
        void urgentAuctionItemsResponse(YiQiPaiUrgentAuctionItemsResponse response);
        /**
         * pageNo is the page value the presenter reports with each batch, and response is null
         * when the request failed.
         */
        void recommendResponse(List<YiQiPaiRecommendList> response, boolean isRefresh, int pageNo);
    }

    interface Presenter extends IPresenter<YiQiPaiMainContract.View> {
        void getAuctionIndexConfig();
        void urgentAuctionItems();
        void getRecommend(boolean isRefresh);
    }
}
