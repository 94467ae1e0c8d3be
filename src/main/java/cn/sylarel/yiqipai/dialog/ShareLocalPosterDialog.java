/*
 * Shows a bottom sheet that draws an auction poster (item picture, name, starting price and a QR
 * code of the item's detail link) above a five-column grid of share targets, and runs the action
 * for the target the user taps. onCreate builds the share data and the platform list from the
 * fragment arguments. bindView fills the poster views and wires up the grid. Each tap goes from
 * the adapter's click handler to the listener from getOnItemClickListener, then to showShare, and
 * then the sheet is dismissed. showShare takes a bitmap snapshot of the poster layout, which the
 * image-share targets pass to the share SDK and the save target writes as a JPEG on an IO thread.
 */
package cn.sylarel.yiqipai.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.PermissionsManager;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.widgets.RoundImageView;
import cn.sylarel.merchants.lib.share.ShareInfo;
import cn.sylarel.merchants.lib.share.event.RefreshPostFromWebShareEvent;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;
import cn.sylarel.yiqipai.utils.BitmapUtils;
import cn.sylarel.yiqipai.utils.GlideUtils;
import cn.sylarel.yiqipai.utils.QRCodeUtils;

import com.lzh.nonview.router.Router;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

/**
 * Bottom sheet whose layout comes from getLayoutRes and whose views are bound in bindView. Create
 * it through one of the newInstance factories so the arguments exist before onCreate reads them.
 */
public class ShareLocalPosterDialog extends BaseBottomDialog {

    /**
     * Argument key for the serialized auction result. When it is present, onCreate uses it in
     * preference to KEY_SHARE_INFO.
     */
    public static final String KEY_AUCTION_DETAIL = "KEY_AUCTION_DETAIL";

    /**
     * Platform keys are matched by string equality in showShare's switch, so each value must stay
     * distinct and must match the keys that generatePlatforms puts into the list.
     */
    public static final String PLATFORM_WECHAT = "weChat";

    /**
     * 保存海报
     */
    public static final String PLATFORM_BATCH_SAVE = "batchSave";

    public static final String PLATFORM_WECHAT_MOMENTS = "weChatMoments";

    /**
     * Handled in showShare but never added by generatePlatforms, so it can only arrive through a
     * SharePlatform built elsewhere.
     */
    public static final String PLATFORM_SHARE_POSTER = "sharePoster";

    public static final String PLATFORM_QQ = "qq";

    public static final String PLATFORM_QQ_ZONE = "qqZone";


    /**
     * 分享到义采宝客户
     */
    public static final String PLATFORM_CUSTOMER = "customer";


    /**
     * Like PLATFORM_SHARE_POSTER, this key has a branch in showShare but no entry in the generated
     * grid.
     */
    public static final String PLATFORM_COPY_LINK = "copyLink";


    public static final String KEY_SHARE_INFO = "SHARE_INFO";
    private static final String EXTRA_INFO = "EXTRA_INFO";

    public static final String KEY_SHAREDIALOG_TITLE = "SHAREDIALOG_TITLE";
    /**
     * Argument key for a boolean read in onCreate. When it is true, generatePlatforms returns only
     * the WeChat friend entry.
     */
    private static final String ONLYWECHAT = "ONLYWECHAT";
    private Activity mActivity;
    private LinearLayout llPoster;
    private RoundImageView ivPic;
    private TextView tvName;
    private TextView tvPrice;
    private ImageView ivQrcode;
    private RecyclerView mRecyclerView;
    private Button mBtnCancel;
    private TextView mShareTitle;
    private CustomItemClickListener mCustomItemClickListener;
    /**
     * Built once in onCreate. The adapter's item count and each tap's position both index into
     * this list, so its order decides both what is drawn and what is dispatched.
     */
    private List<SharePlatform> mSharePlatforms;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Share payload passed to showShare on every tap. If it is null, a tap still calls the custom
     * listener and dismisses, but shares nothing.
     */
    private ShareInfo mShareInfo;
    /**
     * Shown when a share starts. It is closed on result, error and cancel, and also in onStop.
     */
    private ProgressDialog dialog;
    private AuctionDetailResult result;
    private String shareTitle;
    private boolean onlyWechat = false;
    /**
     * Snapshot of the poster layout, retaken on each showShare call. The save path recycles it
     * after compressing, so it is not reused across taps.
     */
    private Bitmap bmpPoster;

    /**
     * Stores the result under KEY_AUCTION_DETAIL. onCreate derives the ShareInfo from it, and
     * bindView fills the poster from it.
     */
    public static ShareLocalPosterDialog newInstance(AuctionDetailResult result) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_AUCTION_DETAIL, result);
        ShareLocalPosterDialog fragment = new ShareLocalPosterDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Stores the ShareInfo under KEY_SHARE_INFO. The poster views then stay empty, since only an
     * auction result fills them.
     */
    public static ShareLocalPosterDialog newInstance(ShareInfo shareInfo) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_SHARE_INFO, shareInfo);
        ShareLocalPosterDialog fragment = new ShareLocalPosterDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the toasts and the permission request, some of which run later from
        // callbacks.
        mActivity = getActivity();
        if (getArguments() != null) {
            result = (AuctionDetailResult) getArguments().getSerializable(KEY_AUCTION_DETAIL);
            // mShareInfo is built from an auction result, or else read from KEY_SHARE_INFO.
            if (result != null) {
                ShareInfo info = new ShareInfo();
                // The title prefixes the item name, the link is the item's H5 detail page and the
                // image is the first element of getItemPics. The result therefore needs at least
                // one picture.
                info.setTitle("【义企拍】" + result.getItemName());
                info.setText("我在义企拍发现了个不错的拍品，快来看看吧！");
                info.setTitleUrl(result.getH5links().getAuctionItemsDetails());
                info.setImageUrl(result.getItemPics()[0]);
                info.setType(-1);
                this.mShareInfo = info;
            } else {
                mShareInfo = (ShareInfo) getArguments().getSerializable(KEY_SHARE_INFO);
            }
        }
        // Read outside the null check above, so arguments must be set, which both factories do.
        onlyWechat = getArguments().getBoolean(ONLYWECHAT, false);
        shareTitle = "分享当前海报到";
        // The order matters here: onlyWechat must be read before generatePlatforms runs, because
        // that method branches on it.
        mSharePlatforms = generatePlatforms();
        // The listener is created once, and the adapter reaches it through mOnItemClickListener on
        // every click.
        mOnItemClickListener = getOnItemClickListener();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("分享中...");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes the progress dialog if a share was still running when the sheet stopped, so the
        // dialog is not left on screen.
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    public void bindView(View v) {
        mShareTitle = v.findViewById(R.id.tv_sharedialog_title);
        mShareTitle.setText(shareTitle);
        llPoster = (LinearLayout) v.findViewById(R.id.ll_poster);
        ivPic = (RoundImageView) v.findViewById(R.id.iv_pic);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        tvPrice = (TextView) v.findViewById(R.id.tv_price);
        ivQrcode = (ImageView) v.findViewById(R.id.iv_qrcode);
        // setInfo dereferences result, which is why this guard is needed.
        if (result != null) {
            setInfo();
        }
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_platforms);
        // With five columns, the six-entry list wraps into a second row that holds one item; the
        // WeChat-only list fills a single cell.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(new PlatformAdapter());
        mBtnCancel = (Button) v.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the poster from result: the first item picture through GlideUtils, the name, the
     * starting price, and a square QR code of the detail link whose side is the dip2px conversion
     * of 80.
     */
    private void setInfo() {
        GlideUtils.loadImage(mActivity, result.getItemPics()[0], ivPic);
        tvName.setText(result.getItemName());
        tvPrice.setText(result.getStartingPrice());
        Bitmap codeBitmap = QRCodeUtils.createQRCodeBitmap(result.getH5links().getAuctionItemsDetails(),
                CommonUtil.dip2px(mActivity, 80.0F), CommonUtil.dip2px(mActivity, 80.0F));
        ivQrcode.setImageBitmap(codeBitmap);
    }

    /**
     * Runs for every grid tap. A null ShareInfo returns before anything else. The poster snapshot
     * is taken before the switch, so every branch pays for it, even though only the save and
     * image-share branches use it.
     */
    public void showShare(final Context context, SharePlatform sharePlatform, final ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        final String platform = sharePlatform.getPlatform();
        bmpPoster = BitmapUtils.getViewBitmap(llPoster);
        switch (platform) {
            // Copy link and customer both work from the ShareInfo link rather than the poster
            // image.
            case PLATFORM_COPY_LINK:
                doCopyLink(shareInfo);
                break;
            case PLATFORM_CUSTOMER:
                doSelectContacts(context, shareInfo);
                break;
            case PLATFORM_BATCH_SAVE:
                // The file is written only after storage permission is granted. A refusal does
                // nothing and shows no message.
                PermissionsManager.getInstance().requestPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsManager.RequestPermissionsCallback() {
                    @Override
                    public void onGrant() {
                        savePoster(mActivity, bmpPoster, new SaveSuccessCallback() {
                            @Override
                            public void onSuccess(boolean isSuccess) {
                                if (isSuccess) {
                                    ToastUtils.showShortToast(mActivity, "保存成功");
                                } else {
                                    ToastUtils.showShortToast(mActivity, "保存失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                break;
            // The listener attached here wraps the tapped position in a
            // RefreshPostFromWebShareEvent and posts it on the default EventBus.
            case PLATFORM_SHARE_POSTER:
                newInstance(shareInfo).setCustomItemClickListener(new CustomItemClickListener() {
                    @Override
                    public void onItemClick(int platformId) {
                        RefreshPostFromWebShareEvent event = new RefreshPostFromWebShareEvent(platformId);
                        EventBus.getDefault().post(event);
                    }
                });
                break;
            default:
                // Image-share targets need the snapshot. If it is null, nothing is shared and no
                // toast appears.
                if (bmpPoster != null) {
                    // Only the four image platforms match here; any other key falls through
                    // without effect.
                    switch (sharePlatform.getPlatform()) {
                        case PLATFORM_WECHAT:
                            showShareImpl(SHARE_MEDIA.WEIXIN, bmpPoster);
                            break;
                        case PLATFORM_WECHAT_MOMENTS:
                            showShareImpl(SHARE_MEDIA.WEIXIN_CIRCLE, bmpPoster);
                            break;
                        case PLATFORM_QQ:
                            showShareImpl(SHARE_MEDIA.QQ, bmpPoster);
                            break;
                        case PLATFORM_QQ_ZONE:
                            showShareImpl(SHARE_MEDIA.QZONE, bmpPoster);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Wraps the bitmap in a share image and starts the share on the SHARE_MEDIA given as medal.
     * shareListener then drives the progress dialog and the result toasts.
     */
    private void showShareImpl(SHARE_MEDIA medal, Bitmap bmpPoster) {
        UMImage image = new UMImage(getActivity(), bmpPoster);
        new ShareAction(getActivity())
                .withMedia(image)
                .setPlatform(medal)
                .setCallback(shareListener).share();
    }

    /**
     * Each ending callback closes the dialog before it toasts, so the dialog is hidden however the
     * share ends.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(dialog);
            ToastUtils.showShortToast(mActivity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            ToastUtils.showShortToast(mActivity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(dialog);
            ToastUtils.showShortToast(mActivity, "分享已取消");
        }
    };

    /**
     * Replaces the link's {os} and {channel} placeholders with android and copy, writes the result
     * back into info, and puts it on the clipboard as plain text labelled url. For example,
     * ?os={os}&ch={channel} becomes ?os=android&ch=copy. An empty link is copied unchanged, and
     * the success toast shows even when no clipboard service came back.
     */
    private void doCopyLink(ShareInfo info) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = info.getTitleUrl();
        if (!TextUtils.isEmpty(link)) {
            link = link.replace("{os}", "android");
            link = link.replace("{channel}", "copy");
            // The placeholders are replaced on the shared object itself, so a second substitution
            // on the same info finds nothing left to replace.
            info.setTitleUrl(link);
        }
        ClipData clip = ClipData.newPlainText("url", link);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        ToastUtils.showShortToast(getContext(), "已复制成功");
    }

    /**
     * Applies the same substitution with channel ycb and blanks the share image. It then opens the
     * contact-selection route with the info under the "shareInfo" extra.
     */
    private void doSelectContacts(Context context, ShareInfo info) {
        Bundle bundle = new Bundle();
        String link = info.getTitleUrl();
        if (!TextUtils.isEmpty(link)) {
            link = link.replace("{os}", "android");
            link = link.replace("{channel}", "ycb");
            info.setTitleUrl(link);
        }
        info.setShareImage("");

        bundle.putSerializable("shareInfo", info);
        // Router resolves the scheme URI to an activity route. The context here is the activity
        // passed in by the click listener.
        Router.create("sylarel://selectContacts")
                .getActivityRoute()
                .addExtras(bundle)
                .open(context);

    }

    /**
     * Builds the grid entries in display order. A tap reports its list position, so reordering
     * here changes both the grid and the dispatch. Every entry has empty image fields and type 1.
     */
    public List<SharePlatform> generatePlatforms() {
        List<SharePlatform> sharePlatforms;
        if (onlyWechat) {
            sharePlatforms = new ArrayList<>(1);
            sharePlatforms.add(new SharePlatform(PLATFORM_WECHAT, "wx", R.drawable.platform_wechat, "微信好友", "", "", 1));

        } else {
            sharePlatforms = new ArrayList<>(6);
            sharePlatforms.add(new SharePlatform(PLATFORM_WECHAT, "wx", R.drawable.platform_wechat, "微信好友", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_WECHAT_MOMENTS, "pyq", R.drawable.platform_circle, "朋友圈", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_QQ, "qq", R.drawable.platform_qq, "QQ好友", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_QQ_ZONE, "qqkj", R.drawable.platform_qzone, "QQ空间", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_CUSTOMER, PLATFORM_CUSTOMER, R.drawable.platform_customer, "义采宝客户", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_BATCH_SAVE, PLATFORM_BATCH_SAVE, R.drawable.platform_batch_save, "保存海报", "", "", 1));
        }
        return sharePlatforms;
    }

    /**
     * The listener receives the tapped position before the share dispatch runs and before the
     * sheet is dismissed.
     */
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.mCustomItemClickListener = customItemClickListener;
    }

    /**
     * The order for each tap is: custom listener first, then showShare on the entry at that
     * position, then dismiss. Because showShare captures the poster synchronously, the capture
     * happens before dismiss is called.
     */
    private OnItemClickListener getOnItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mCustomItemClickListener != null) {
                    mCustomItemClickListener.onItemClick(position);
                }
                SharePlatform sharePlatform = mSharePlatforms.get(position);
                showShare(getActivity(), sharePlatform, mShareInfo);
                dismiss();
            }
        };
    }

    /**
     * This layout must contain every view ID that bindView looks up.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share_local_poster;
    }


    /**
     * One grid entry: the platform key that showShare switches on, a short channel code, a
     * drawable icon and a label. Only type, shareImage and image have setters.
     */
    public static final class SharePlatform implements Serializable {
        private String platform;
        private String channel;
        private int icon;
        private String name;
        private int type;
        private String shareImage;
        private String image;

        public SharePlatform(String platform, String channel, int icon, String name, String shareImage, String image, int type) {
            this.platform = platform;
            this.channel = channel;
            this.icon = icon;
            this.name = name;
            this.shareImage = shareImage;
            this.image = image;
            this.type = type;
        }

        /**
         * Reads the fields in the order platform, channel, icon, name, type, shareImage, image, so
         * any writer to the parcel must use the same order.
         */
        protected SharePlatform(Parcel in) {
            platform = in.readString();
            channel = in.readString();
            icon = in.readInt();
            name = in.readString();
            type = in.readInt();
            shareImage = in.readString();
            image = in.readString();
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShareImage() {
            return shareImage;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public String getPlatform() {
            return platform;
        }

        public String getChannel() {
            return channel;
        }

        public int getIcon() {
            return icon;
        }
    }


    /**
     * Renders mSharePlatforms and acts as the single click listener for every row, finding the
     * entry through the position stored in the view's tag.
     */
    private class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder>
            implements View.OnClickListener {


        public PlatformAdapter() {

        }

        @Override
        public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new PlatformViewHolder(layoutInflater.inflate(R.layout.share_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PlatformViewHolder holder, int position) {
            SharePlatform item = getItem(position);
            holder.imageView.setImageResource(item.icon);
            holder.textView.setText(item.name);
            // The tag holds the bound position so onClick can map the view back to its entry. When
            // a holder is reused, rebinding overwrites the tag.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return mSharePlatforms == null ? 0 : mSharePlatforms.size();
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in onBindViewHolder.
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }

        public SharePlatform getItem(int position) {
            return mSharePlatforms.get(position);
        }
    }

    /**
     * Holds the icon and label views of one share_item row, looked up once when the holder is
     * created.
     */
    private static class PlatformViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;


        private PlatformViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView1);
            textView = (TextView) itemView.findViewById(R.id.textView1);
        }
    }

    /**
     * Internal hook that the adapter calls with a position; getOnItemClickListener provides its
     * only implementation here.
     */
    private interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Public hook for callers that want the tapped position; it runs before the built-in share
     * handling.
     */
    public interface CustomItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Compresses the bitmap as a quality-100 JPEG into the app's external Pictures directory,
     * registers the file with MediaStore, broadcasts a media scan and emits true. A false compress
     * or any exception emits false instead. observeOn moves the map onto an IO thread, and the
     * callback gets the flag through onNext.
     */
    public void savePoster(Context context, Bitmap bitmap, SaveSuccessCallback callback) {
        Observable.just(bitmap)
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        try {
                            // The file name is the current time in milliseconds followed by .jpg,
                            // so each save gets its own name; an existing file of that name is
                            // deleted first.
                            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                            boolean iscompress;
                            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                iscompress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                // Recycled inside the try block whether compress succeeded or not,
                                // so the caller must not draw this bitmap again.
                                bitmap.recycle();
                                fileOutputStream.flush();
                            }
                            if (iscompress) {
                                // insertImage adds the saved file to the shared image store, and
                                // the scan broadcast asks the media scanner to index the file's
                                // own path as well.
                                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                        file.getAbsolutePath(), file.getName(), null);
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                return true;
                            }

                        } catch (Exception e) {
                            // The exception is logged without its details and turned into false,
                            // so the callback sees a failed save instead of an error.
                            Log.d("ProductPosterPresenter", "savePoster error");
                        }
                        return false;
                    }
                })
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Boolean>() {

                    @Override
                    public void onNext(Boolean isSuccess) {
                        // Passes the emitted flag on to the single callback, which handles success
                        // and failure alike.
                        if (isSuccess) {
                            callback.onSuccess(true);
                        } else {
                            callback.onSuccess(false);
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
                });
    }

    /**
     * One callback covers both outcomes, with the flag telling them apart.
     */
    public interface SaveSuccessCallback {
        void onSuccess(boolean isSuccess);
    }
}
