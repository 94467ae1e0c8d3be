/*
 * Uploads local files to object storage through the OSS SDK and turns each into a public URL,
 * exposed as RxJava Observables. getInstance hands out one shared helper, and init must run before
 * any upload. init builds the OSS client and sets mContext, and the client's credential provider
 * fetches a temporary STS token through the app API, with the request built by ParamsManager. List
 * uploads optionally compress each image, upload it and zip the per-file results into one list,
 * while single-file uploads emit the URL or an UploadFailedException. Object keys join the
 * UploadFileType prefix with a hash of the current time.
 */
package cn.sylarel.lib.base.http;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.android.utils.MD5Utils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.http.exception.UploadFailedException;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.ImageInfo;
import cn.sylarel.lib.base.model.response.HttpResult;
import cn.sylarel.lib.base.model.response.STSToken;
import cn.sylarel.lib.base.utils.ImageCompress;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.FuncN;

public class OSSHelper {
    private static final String TAG = "OSSHelper";

    private OSS mOSS;
    private Context mContext;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * helper to other threads.
     */
    private volatile static OSSHelper INSTANCE;

    public static OSSHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (OSSHelper.class) {
                if (null == INSTANCE) {
                    INSTANCE = new OSSHelper();
                }
            }
        }
        return INSTANCE;
    }

    private OSSHelper() {
    }


    /**
     * True once init has built the client; upload methods dereference mOSS without checking, so
     * callers can test this first.
     */
    public boolean isInit() {
        if (mOSS != null) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so concurrent calls cannot interleave; every call replaces mOSS with a new
     * client for the given endpoint and a new credential provider.
     */
    public synchronized void init(String endpoint) {
        mContext = BaseApplication.getContext();
        // The provider makes a blocking Retrofit execute() call and returns null on an
        // unsuccessful result or any exception, so the SDK then has no credentials to sign with.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    // An empty map is serialized to "{}" as the data field of the signed envelope.
                    Map<String, Object> params = ParamsManager.composeParams("mtop.oss.getSts", new HashMap<String, Object>(0));
                    Response<HttpResult<STSToken>> response = HttpClientManager.getInstance().getApiService()
                            .getOssSTSToken(params)
                            .execute();
                    HttpResult<STSToken> stsTokenHttpResult = response.body();
                    // 不输出授权内容，避免密钥进入日志
                    Logger.d("获取阿里云oss授权信息：" + (stsTokenHttpResult != null));
                    // The response meta can carry a refreshed mat token; saving it means later
                    // envelopes from ParamsManager carry and sign with the new value.
                    if (stsTokenHttpResult != null && stsTokenHttpResult.getMeta()!= null && !TextUtils.isEmpty(stsTokenHttpResult.getMeta().getMat())) {
                        AccountManager.getInstance().saveToken(stsTokenHttpResult.getMeta().getMat());
                    }
                    if (stsTokenHttpResult != null && stsTokenHttpResult.getResult().isSuccess()) {
                        STSToken stsToken = stsTokenHttpResult.getResult().getData();
                        return new OSSFederationToken(stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(), stsToken.getSecurityToken(), stsToken.getExpiration());
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        mOSS = new OSSClient(mContext, endpoint, credentialProvider, conf);
        // Fetches a token once in the background so the first upload can find credentials ready;
        // it runs off the caller's thread because the fetch is a blocking network call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    credentialProvider.getValidFederationToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same as the three-argument form with compression on.
     */
    public Observable<List<ImageInfo>> uploadMultiFiles(final List<ImageInfo> imageInfoList, final UploadFileType type) {
        return uploadMultiFiles(imageInfoList, type, true);
    }

    /**
     * zip waits for one emission from every per-file Observable and passes them in input order. An
     * error from any of them, such as a compression failure, errors the whole result. Files that
     * were missing or failed to upload emit null and are dropped, so the list can be shorter than
     * the input.
     */
    public Observable<List<ImageInfo>> uploadMultiFiles(final List<ImageInfo> imageInfoList, final UploadFileType type, boolean isCompress) {
        List<Observable<ImageInfo>> observableList = new ArrayList<>(imageInfoList.size());
        for (ImageInfo info : imageInfoList) {
            observableList.add(createUploadRequest(info, type, isCompress));
        }
        return Observable.zip(observableList, new FuncN<List<ImageInfo>>() {
            @Override
            public List<ImageInfo> call(Object... args) {
                List<ImageInfo> resultList = new ArrayList<>();
                for (Object object : args) {
                    if (object == null) {
                        continue;
                    }
                    if (object instanceof ImageInfo) {
                        resultList.add((ImageInfo) object);
                        continue;
                    }
                }
                return resultList;
            }
        });
    }

    public Observable<List<ImageInfo>> uploadMultiFiles(final String[] filePath, final UploadFileType type) {
        return uploadMultiFiles(filePath, type, true);
    }

    /**
     * Wraps each path in a new ImageInfo and delegates, so the compression choice and
     * null-dropping behave as in the list form.
     */
    public Observable<List<ImageInfo>> uploadMultiFiles(final String[] filePath, final UploadFileType type, boolean isCompress) {
        List<ImageInfo> infoList = new ArrayList<>(filePath.length);
        for (String aFilePath : filePath) {
            infoList.add(new ImageInfo(aFilePath));
        }
        return uploadMultiFiles(infoList, type, isCompress);
    }

    private Observable<ImageInfo> createUploadRequest(final ImageInfo info, final UploadFileType type) {
        return createUploadRequest(info, type, true);
    }

    /**
     * An ImageInfo that already has a URL passes through untouched, so a re-submitted list only
     * uploads the new entries. Otherwise the file is compressed by ImageCompress at gear 3 or used
     * as is.
     */
    private Observable<ImageInfo> createUploadRequest(final ImageInfo imageInfo, final UploadFileType type, boolean isCompress) {
        if (!TextUtils.isEmpty(imageInfo.getUrl())) {
            return Observable.just(imageInfo);
        }
        Observable<File> compressObservable;
        if (isCompress) {
            compressObservable = ImageCompress.getInstance(mContext)
                    .load(new File(imageInfo.getFilePath()))
                    .putGear(3)
                    .asObservable();
        } else {
            compressObservable = Observable.just(new File(imageInfo.getFilePath()));
        }
        return compressObservable.flatMap(new Func1<File, Observable<ImageInfo>>() {
            @Override
            public Observable<ImageInfo> call(final File imageFile) {
                final String filePath = imageFile.getAbsolutePath();
                if (TextUtils.isEmpty(filePath)) {
                    return Observable.just(null);
                }
                if (!imageFile.exists()) {
                    return Observable.just(null);
                }
                imageInfo.setThumbPath(filePath);
                // getImageSize returns width at index 0 and height at index 1, read from the
                // compressed file.
                int[] imageSize = ImageCompress.getInstance(mContext).getImageSize(filePath);
                imageInfo.setWidth(imageSize[0]);
                imageInfo.setHeight(imageSize[1]);
                String originFilePath = signFilePath(filePath, type.getPath());
                final PutObjectRequest putObjectRequest = new PutObjectRequest(type.getBucket(),
                        originFilePath, filePath);
                try {
                    // getResult() blocks until the upload finishes, so the upload runs on whatever
                    // thread the compression Observable emits on. Any exception becomes a null
                    // emission rather than an error.
                    mOSS.asyncPutObject(putObjectRequest, null).getResult();
                    // 文件上传后获取文件访问地址
                    String url = mOSS.presignPublicObjectURL(type.getBucket(), putObjectRequest.getObjectKey());
                    imageInfo.setUrl(url);
                    return Observable.just(imageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(null);
            }
        });
    }

    /**
     * Delegates with the file's absolute path; no compression is applied on this path.
     */
    public Observable<String> uploadFile(final File image, final UploadFileType type) {
        return uploadFile(image.getAbsolutePath(), type);
    }

    /**
     * Nothing is uploaded until subscription, and each subscription uploads again under a fresh
     * key. It emits exactly one URL and completes, or emits UploadFailedException with the
     * original exception only printed.
     */
    public Observable<String> uploadFile(final String filePath, final UploadFileType type) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String originFilePath = signFilePath(filePath, type.getPath());
                final PutObjectRequest putObjectRequest = new PutObjectRequest(type.getBucket(),
                        originFilePath, filePath);
                Logger.d("开始上传文件，文件路径：" + filePath
                        + "  bucket:" + type.getBucket()
                        + "  type:" + type.getPath()
                        + "  保存文件路径：" + originFilePath);
                // Logs the size of the file actually sent; length() is 0 when the file does not
                // exist.
                Logger.e("上传文件大小：" + new File(filePath).length());
                try {
                    PutObjectResult putObjectResult = mOSS.asyncPutObject(putObjectRequest, null).getResult();
                    // 文件上传后获取文件访问地址
                    String url = mOSS.presignPublicObjectURL(type.getBucket(), putObjectRequest.getObjectKey());
                    Logger.d("文件上传成功：" + url +
                            "  " + putObjectResult.getETag() +
                            "  code:" + putObjectResult.getStatusCode());
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(new UploadFailedException());
                }
            }
        });
    }

    /**
     * Builds the object key as prefix + MD5 of the current time in ms + extension from the last
     * dot of the file name, else ".jpg". For example, ("/sdcard/a.png", "2/pro/") gives
     * "2/pro/<md5>.png". The key depends only on the time, not on the file's contents.
     */
    private String signFilePath(String filePath, String type) {
        String extension;
        // Comparing with the last slash keeps a dot in a directory name from being taken as the
        // extension. "/a.b/file" gives 2 > 4, which is false, so ".jpg" is used. "a.png" gives 1 >
        // -1, so ".png" is used.
        if (filePath.lastIndexOf(".") > filePath.lastIndexOf("/")) {
            extension = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        } else {
            extension = ".jpg";
        }
        return type + MD5Utils.md5(System.currentTimeMillis() + "") + extension;
    }
}
