/*
 * Contract for loading country entries: the presenter takes a request, and the view gets either a
 * SortModel list or a failure message.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.lib.base.model.request.MyRequest;
import cn.sylarel.yiqipai.model.result.SortModel;

import java.util.List;

public interface InternationalContract {

    public interface View extends IView {
        void getSuccess(List<SortModel> list);

        void getFailed(String msg);
    }

    public interface Presenter extends IPresenter<View> {
        void getNationalData(MyRequest request);
    }
}
