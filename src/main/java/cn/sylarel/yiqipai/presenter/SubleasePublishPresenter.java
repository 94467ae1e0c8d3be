/*
 * Drives the sublease publishing screen: uploads local image files through OSSHelper, posts the
 * listing form, loads an existing listing by id, and creates a pinned service order. The network
 * calls compose their parameters with ParamsManager under a named method, go through ApiService,
 * and register their subscriptions with addSubscribe. Results reach the view only through the
 * SubleasePublishContract.View callbacks. When the progress dialog is shown and dismissed differs
 * from method to method, as noted below.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.OSSHelper;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.http.UploadFileType;
import cn.sylarel.lib.base.model.ImageInfo;
import cn.sylarel.lib.base.model.Picture;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.PublishRequest;
import cn.sylarel.yiqipai.model.response.PinnedServiceOrder;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubleasePublishPresenter extends BasePresenter<SubleasePublishContract.View>
        implements SubleasePublishContract.Presenter {

    /**
     * Looked up once in the constructor from HttpClientManager and shared by the posting, loading
     * and order methods.
     */
    private ApiService mApiService;

    public SubleasePublishPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void uploadImages(List<String> images) {
        // Copies the paths into an array of exactly the list's size; an empty list yields an empty
        // array that is still passed to the uploader.
        String[] paths = new String[images.size()];
        images.toArray(paths);
        // The dialog opened here is closed on either completion or error below.
        mView.showProgressDialog("图片上传中");
        addSubscribe(OSSHelper.getInstance().uploadMultiFiles(paths, UploadFileType.SUBLEASE_IMAGE)
                .compose(SchedulersCompat.<List<ImageInfo>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<ImageInfo>>() {
                    @Override
                    public void onNext(List<ImageInfo> list) {
                        List<Picture> pictures = new ArrayList<>();
                        // Builds one Picture per uploaded file, keeping the uploader's order, with
                        // its URL, width and height.
                        for (ImageInfo imageInfo : list) {
                            pictures.add(new Picture(imageInfo.getUrl(),
                                    imageInfo.getWidth(),
                                    imageInfo.getHeight()));
                        }

                        mView.uploadImageSuccess(pictures);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void postSubleaseInfo(PublishRequest request) {
        // The dialog is dismissed only in onError; this presenter does not dismiss it on success.
        mView.showProgressDialog();
        // Copies the 13 form fields one by one; HashMap accepts null values, so a field the
        // request leaves unset is still put under its key.
        Map<String,Object> params = new HashMap<>();
        params.put("id",request.getId());
        params.put("type",request.getType());
        params.put("submarket",request.getSubmarket());
        params.put("floor",request.getFloor());
        params.put("subindustry",request.getSubindustry());
        params.put("boothmodel",request.getBoothmodel());
        params.put("construction",request.getConstruction());
        params.put("note",request.getNote());
        params.put("pic",request.getPic());
        params.put("name",request.getName());
        params.put("mobile",request.getMobile());
        params.put("top",request.getTop());
        params.put("topDay",request.getTopDay());
        // The id is sent along with the other fields under the upsert method name, so the same
        // call path runs whether or not id is set.
        Map<String, Object> map = ParamsManager.composeParams("mtop.auction.sublease.upsert", params);
        addSubscribe(mApiService.postSubleaseTransfer(map)
                .flatMap(new HttpResultFunc<SubleaseDetailResult>())
                .compose(SchedulersCompat.<SubleaseDetailResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SubleaseDetailResult>() {
                    @Override
                    public void onNext(SubleaseDetailResult result) {
                        mView.postSuccess(result);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void getSubleaseInfo(String id) {
        // Loads one listing by id; no progress dialog is shown.
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        Map<String, Object> map = ParamsManager.composeParams("mtop.auction.sublease.detail", params);
        addSubscribe(mApiService.getSubleaseDetail(map)
                .flatMap(new HttpResultFunc<SubleaseDetailResult>())
                .compose(SchedulersCompat.<SubleaseDetailResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SubleaseDetailResult>() {
                    @Override
                    public void onNext(SubleaseDetailResult result) {
                        // A null result is dropped silently and errors only reach the base
                        // subscriber, so the view gets no callback in either case.
                        if (result != null) {
                            mView.showSubleaseInfo(result);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void createPinnedServiceOrder(String comboId, String extMap) {
        // Shows no progress dialog itself, yet dismisses the view's dialog on completion or error.
        Map<String,Object> params = new HashMap<>();
        params.put("comboId",comboId);
        params.put("extMap",extMap);
        Map<String, Object> map = ParamsManager.composeParams("mtop.buy.ssCreateOrder", params);
        addSubscribe(mApiService.createPinnedServiceOrder(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<PinnedServiceOrder>())
                .subscribe(new BaseSubscriber<PinnedServiceOrder>() {
                    @Override
                    public void onNext(PinnedServiceOrder order) {
                        // A null order is skipped; the dialog is still dismissed in onCompleted.
                        if (order != null) {
                            mView.showPinnedServiceSuccess(order);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
