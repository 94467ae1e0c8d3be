/*
 * Pairs a view that shows an automatically parsed address and hears of a successful add or update
 * with a presenter that parses free text and adds or updates addresses.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.AddressRequest;
import cn.sylarel.yiqipai.model.response.AutoParseAddressResponse;

public interface EditAddressContract {
    interface View extends IView {
        void showAutoParseAddress(AutoParseAddressResponse response);

        void addOrUpdateSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getAutoParseAddress(String text);

        void addAddress(AddressRequest request);

        void updateAddress(AddressRequest request);
    }
}
