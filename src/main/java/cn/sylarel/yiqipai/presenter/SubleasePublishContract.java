/*
 * Pairs the sublease publishing screen's operations with their view callbacks: image upload,
 * posting, loading an existing entry, and creating a pinned service order each report back through
 * a matching View method.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.lib.base.model.Picture;
import cn.sylarel.yiqipai.model.request.PublishRequest;
import cn.sylarel.yiqipai.model.response.PinnedServiceOrder;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

import java.util.List;

public interface SubleasePublishContract {
    interface View extends IView {
        void uploadImageSuccess(List<Picture> list);

        void postSuccess(SubleaseDetailResult result);

        void showSubleaseInfo(SubleaseDetailResult result);

        void showPinnedServiceSuccess(PinnedServiceOrder order);
    }

    interface Presenter extends IPresenter<SubleasePublishContract.View> {
        void uploadImages(List<String> images);

        void postSubleaseInfo(PublishRequest request);

        void getSubleaseInfo(String id);

        /**
         * extMap is a plain string, forwarded unchanged as a request parameter.
         */
        void createPinnedServiceOrder(String comboId, String extMap);
    }
}
