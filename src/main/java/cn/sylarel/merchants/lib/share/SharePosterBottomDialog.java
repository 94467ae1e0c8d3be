/*
 * A bottom-sheet dialog fragment that previews a poster image, lists share targets in a grid, and
 * then shares, copies, forwards or saves the poster. The newInstance factories pack values into
 * the argument bundle, and onCreate reads them back to build the platform list and the item-click
 * handler. bindView then fills the heading, the optional preview and a five-column grid. A tap
 * goes from PlatformAdapter.onClick to the item listener, which calls showShare and dismisses the
 * dialog. showShare picks the action from the platform key: share targets decode the Base64 image
 * and pass it to a Umeng ShareAction that drives a progress dialog, while the save entry asks for
 * storage permission and runs savePoster on RxJava.
 */
package cn.sylarel.merchants.lib.share;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.PermissionsManager;
import cn.sylarel.lib.base.widgets.RoundImageView;
import cn.sylarel.merchants.lib.share.event.RefreshPostFromWebShareEvent;

import com.lzh.nonview.router.Router;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

/**
 * The dialog's state is filled in onCreate and bindView, so the platform list, the listener and
 * the progress dialog exist before any tap can reach showShare.
 */
public class SharePosterBottomDialog extends BaseBottomDialog {
    /**
     * Keys stored in SharePlatform.platform; showShare's switch matches on them to choose the
     * action.
     */
    public static final String PLATFORM_WECHAT = "weChat";
    public static final String PLATFORM_WECHAT_MOMENTS = "weChatMoments";
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_QQ_ZONE = "qqZone";
    public static final String PLATFORM_COPY_LINK = "copyLink";
    public static final String PLATFORM_BATCH_SAVE = "batchSave";
    public static final String PLATFORM_CUSTOMER = "customer";
    public static final String PLATFORM_SHARE_POSTER = "sharePoster";
    /**
     * Argument-bundle keys: KEY_SHAREDIALOG_TITLE holds the heading text and KEY_SHARE_INFO the
     * serialized ShareInfo.
     */
    public static final String KEY_SHAREDIALOG_TITLE = "SHAREDIALOG_TITLE";
    public static final String KEY_SHARE_INFO = "SHARE_INFO";
    //增加一个只显示微信分享
    private static final String ONLYWECHAT = "ONLYWECHAT";
    private static final String EXTRA_INFO = "EXTRA_INFO";
    private TextView mShareTitle;
    private RecyclerView mRecyclerView;
    private Button mBtnCancel;
    /**
     * Captured in onCreate and used for toasts and the permission request, including from
     * callbacks that fire after the dialog is dismissed.
     */
    private Activity mActivity;
    /**
     * Created once in onCreate and reused for every share; shareListener shows it and closes it,
     * and onStop closes it too.
     */
    private ProgressDialog dialog;
    private ShareInfo mShareInfo;
    /**
     * Optional hook that receives the tapped position before the share action runs.
     */
    private CustomItemClickListener mCustomItemClickListener;

    private OnItemClickListener mOnItemClickListener;
    private List<SharePlatform> mSharePlatforms;
    private String shareTitle;

    /**
     * When true, generatePlatforms returns only the single chat-friend entry.
     */
    private boolean onlyWechat = false;

    private RoundImageView ivShareImgage;
    /**
     * Each factory writes its values into the argument bundle, so they survive fragment
     * recreation; onCreate reads them back with defaults for any key left out.
     */
    public static SharePosterBottomDialog newInstance(ShareInfo shareInfo) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        SharePosterBottomDialog dialog = new SharePosterBottomDialog();
        dialog.setArguments(args);
        return dialog;
    }
    public static SharePosterBottomDialog newInstance(ShareInfo shareInfo, String shareTitle) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        args.putString(KEY_SHAREDIALOG_TITLE, shareTitle);
        SharePosterBottomDialog dialog = new SharePosterBottomDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static SharePosterBottomDialog newInstance(ShareInfo shareInfo, boolean isOnlyWechat){
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        args.putBoolean(ONLYWECHAT,isOnlyWechat);
        SharePosterBottomDialog dialog = new SharePosterBottomDialog();
        dialog.setArguments(args);
        return dialog;
    }
    public static SharePosterBottomDialog newInstance(ShareInfo shareInfo, boolean isOnlyWechat,String shareTitle) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        args.putString(KEY_SHAREDIALOG_TITLE,shareTitle);
        args.putBoolean(ONLYWECHAT,isOnlyWechat);
        SharePosterBottomDialog dialog = new SharePosterBottomDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Delegates to the one-argument factory, so the heading and the only-chat flag fall back to
     * the defaults read in onCreate.
     */
    public static SharePosterBottomDialog newInstance(String title, String shareUrl) {
        ShareInfo shareInfo = new ShareInfo(title, shareUrl);
        return newInstance(shareInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if (getArguments() != null) {
            mShareInfo = (ShareInfo) getArguments().getSerializable(KEY_SHARE_INFO);
        }
        // A missing flag reads as false, and a missing title falls back to a fixed default
        // heading.
        onlyWechat = getArguments().getBoolean(ONLYWECHAT,false);
        shareTitle = getArguments().getString(KEY_SHAREDIALOG_TITLE, "分享当前海报到");
        // This must come after onlyWechat is read, because generatePlatforms branches on that
        // flag.
        mSharePlatforms = generatePlatforms();
        mOnItemClickListener = getOnItemClickListener();
        // The message is set once here; the share callbacks only show and close the dialog.
        dialog= new ProgressDialog(getActivity());
        dialog.setMessage("分享中...");


    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the progress dialog here stops it from staying on screen once the fragment
        // stops, for example while the share target app is in front.
        SocializeUtils.safeCloseDialog(dialog);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share_poster;
    }

    @Override
    public void bindView(View v) {
        mShareTitle = v.findViewById(R.id.tv_sharedialog_title);
        mShareTitle.setText(shareTitle);
        ivShareImgage=v.findViewById(R.id.iv_share_imgage);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_platforms);
        // The grid has five columns, so the full five-entry list fits in one row and the only-chat
        // list fills one cell.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5, RecyclerView.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(new PlatformAdapter());
        mBtnCancel = v.findViewById(R.id.btn_cancel);
        // Type -1 marks a ShareInfo whose share image is an inline encoded string; that string is
        // decoded and previewed here, and any other type hides the preview.
        if (mShareInfo.getType()==-1){
            ivShareImgage.setVisibility(View.VISIBLE);
            setImage(mShareInfo.getShareImage(), ivShareImgage);
        }else {
            ivShareImgage.setVisibility(View.GONE);
        }
        mBtnCancel.setOnClickListener(view -> dismiss());
    }

    /**
     * Returns at once when shareInfo is null. Contact, copy-link, poster and save keys are handled
     * without a bitmap. Every other key decodes the image once and is then mapped to a SHARE_MEDIA
     * constant. A key that matches none of the inner cases still decodes the image but starts no
     * share.
     */
    public void showShare(final Context context, final SharePlatform platform, ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        switch (platform.getPlatform()) {
            case SharePosterBottomDialog.PLATFORM_CUSTOMER:
                doSelectContacts(context, shareInfo);
                break;
            case PLATFORM_COPY_LINK:
                doCopyLink(shareInfo);
                break;
            case PLATFORM_SHARE_POSTER:
                // Builds a new dialog whose custom listener posts a RefreshPostFromWebShareEvent
                // with the tapped position on the default EventBus.
                newInstance(shareInfo).setCustomItemClickListener(position ->
                        EventBus.getDefault().post(new RefreshPostFromWebShareEvent(position)));
                break;
            case PLATFORM_BATCH_SAVE:
                // The save runs only in onGrant; a refusal leaves nothing saved and shows no
                // message.
                PermissionsManager.getInstance().requestPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsManager.RequestPermissionsCallback() {
                    @Override
                    public void onGrant() {
                        // The callback arrives after the dialog has been dismissed, so the toast
                        // uses the stored mActivity rather than the fragment's context.
                        savePoster(mActivity, mShareInfo, new SaveSuccessCallback() {
                            @Override
                            public void onSuccess(boolean success) {
                                if (success) {
                                    ToastUtils.showShortToast(mActivity, "保存成功");
                                } else {
                                    ToastUtils.showShortToast(mActivity, "保存失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onRefuse() {
                        //不获取权限不保存
                    }
                });
                break;
            default:
                Bitmap bitmap = getImage(mShareInfo.getShareImage());
                switch (platform.getPlatform()){
                    case PLATFORM_QQ_ZONE:
                        showShareImpl(SHARE_MEDIA.QZONE,bitmap);

                        break;
                    case PLATFORM_WECHAT:
                        showShareImpl(SHARE_MEDIA.WEIXIN,bitmap);
                        break;
                    case PLATFORM_WECHAT_MOMENTS:
                        showShareImpl(SHARE_MEDIA.WEIXIN_CIRCLE,bitmap);
                        break;
                    case PLATFORM_QQ:
                        showShareImpl(SHARE_MEDIA.QQ,bitmap);
                        break;
                }
        }
    }
    /**
     * Wraps the bitmap in a UMImage and starts the share on the given target; progress and the
     * result toast come through shareListener.
     */
    private  void showShareImpl(SHARE_MEDIA plateform,Bitmap bitmap) {

        UMImage image = new UMImage(getActivity(), bitmap);

        new ShareAction(getActivity()).withMedia(image)
                .setPlatform(plateform)
                .setCallback(shareListener).share();

    }

    /**
     * Every terminal callback (result, error, cancel) closes the progress dialog that onStart
     * opened, then shows a matching toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            ToastUtils.showShortToast(mActivity, "分享成功");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            ToastUtils.showShortToast(mActivity, "分享失败");

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            ToastUtils.showShortToast(mActivity, "分享已取消");


        }
    };

    /**
     * Fills the URL placeholders before copying. For example, "a?os={os}&ch={channel}" becomes
     * "a?os=android&ch=copy". The filled URL is written back into shareInfo. An empty or null URL
     * is copied unchanged. The toast shows even when the clipboard service is null.
     */
    private void doCopyLink(ShareInfo shareInfo) {

        ClipboardManager clipboardManager = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        String titleUrl = shareInfo.getTitleUrl();
        if(!TextUtils.isEmpty(titleUrl)) {
            titleUrl = titleUrl.replace("{os}", "android");
            titleUrl = titleUrl.replace("{channel}", "copy");
            shareInfo.setTitleUrl(titleUrl);
        }
        ClipData clipData = ClipData.newPlainText("url", titleUrl);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
        ToastUtils.showShortToast(getContext(), "已复制成功");
    }

    /**
     * Uses the same placeholder filling as doCopyLink but with channel "ycb", then opens the
     * contact-picker route with the ShareInfo under the key "shareInfo".
     */
    private void doSelectContacts(Context context, ShareInfo shareInfo) {
        Bundle bundle = new Bundle();
        String titleUrl = shareInfo.getTitleUrl();
        if(!TextUtils.isEmpty(titleUrl)) {
            titleUrl = titleUrl.replace("{os}", "android");
            titleUrl = titleUrl.replace("{channel}", "ycb");
            shareInfo.setTitleUrl(titleUrl);
        }
        // This changes the passed object itself; when it is called from the item listener that
        // object is mShareInfo, so the dialog's own image string is emptied too.
        shareInfo.setShareImage("");
        bundle.putSerializable("shareInfo", shareInfo);
        Router.create("sylarel://selectContacts").getActivityRoute()
                .addExtras(bundle)
                .open(context);
    }

    /**
     * List order is both the grid order and the index the click listener looks up. Every entry has
     * empty image fields and type 1, and the second argument is the entry's channel code.
     */
    public List<SharePlatform> generatePlatforms() {
        List<SharePlatform> platforms;
        if (onlyWechat){
            platforms = new ArrayList<>(1);
            platforms.add(new SharePlatform(PLATFORM_WECHAT, "wx",
                    R.drawable.platform_wechat, "微信好友", "","",1));
        } else {
            platforms = new ArrayList<>(6);
            platforms.add(new SharePlatform(PLATFORM_WECHAT, "wx",
                    R.drawable.platform_wechat, "微信好友", "","",1));
            platforms.add(new SharePlatform(PLATFORM_WECHAT_MOMENTS, "pyq",
                    R.drawable.platform_circle, "朋友圈", "","",1));
            platforms.add(new SharePlatform(PLATFORM_QQ, "qq",
                    R.drawable.platform_qq, "QQ好友", "","",1));
            platforms.add(new SharePlatform(PLATFORM_QQ_ZONE, "qqkj",
                    R.drawable.platform_qzone, "QQ空间", "","",1));
            platforms.add(new SharePlatform(PLATFORM_BATCH_SAVE, PLATFORM_BATCH_SAVE,
                    R.drawable.platform_batch_save, "保存海报", "","",1));
        }

        return platforms;
    }

    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        mCustomItemClickListener = customItemClickListener;
    }

    /**
     * The custom hook runs first, then showShare, then dismiss. The position indexes
     * mSharePlatforms, the same list the adapter binds.
     */
    private OnItemClickListener getOnItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mCustomItemClickListener != null) {
                    mCustomItemClickListener.onItemClick(position);
                }
                SharePlatform item = mSharePlatforms.get(position);
                showShare(getActivity(), item, mShareInfo);
                dismiss();
            }
        };
    }

    /**
     * Emits the ShareInfo once, decodes its image to a bitmap, writes the bitmap as a JPEG, and
     * reports the boolean result to the callback.
     */
    public  void savePoster(Context context, ShareInfo path, SaveSuccessCallback callback) {
        // Both maps come after observeOn(io), so decoding and file writing stay off the main
        // thread. The callback comes back on the main thread through the IO schedulers.
        Observable.just(path).observeOn(Schedulers.io()).
                map(new Func1<ShareInfo, Bitmap>() {
                    @Override
                    public Bitmap call(ShareInfo shareInfo) {
                       return getImage(shareInfo.getShareImage());
                    }
                }).map(new Func1<Bitmap, Boolean>() {
            @Override
            public Boolean call(Bitmap bitmap) {
                boolean isSuccess;
                try {
                    // Each save gets a new name from the current time in milliseconds under the
                    // app's external pictures folder; a file that already has that name is removed
                    // first.
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            System.currentTimeMillis() + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        // Quality 100 keeps full JPEG quality. compress returns false when it
                        // fails. The bitmap is recycled right after writing, so it cannot be drawn
                        // again.
                        isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        bitmap.recycle();
                        outputStream.flush();
                    }
                    // Only a successful write is added to the MediaStore and announced to the
                    // media scanner, so the gallery picks it up.
                    if (isSuccess) {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                file.getAbsolutePath(), file.getName(), null);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)));
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception while writing or registering is logged and turns into a false
                    // result, which the callback receives as failure.
                    Log.d("ProductPosterPresenter", "savePoster error");
                }
                return false;
            }
        }).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            }
        });
    }
    /**
     * Splits on commas and Base64-decodes the second part with the CRLF flag; for example,
     * "header,payload" decodes "payload". A string without a comma makes split[1] throw, and bytes
     * that are not an image give a null bitmap, which clears the view.
     */
    public  void setImage(String url ,ImageView imageView) {
        String[] split = url.split(",");
        byte[] decode = Base64.decode(split[1], Base64.CRLF);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        imageView.setImageBitmap(bitmap);
    }
    /**
     * Uses the same split-and-decode steps as setImage but returns the bitmap, which is null when
     * the bytes are not an image; a missing comma or bad Base64 throws to the caller.
     */
    public  Bitmap getImage(String url) {
        String[] split = url.split(",");
        byte[] decode = Base64.decode(split[1], Base64.CRLF);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return  bitmap;
    }

    /**
     * Like getImage but decodes with the DEFAULT flag and catches every exception, so bad input
     * returns null instead of throwing.
     */
    public  Bitmap stringtoBitmap(String url ) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {

            String[] split = url.split(",");

            byte[] bitmapArray = Base64.decode(split[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Decodes the whole string with no prefix split; any failure is printed and null is returned.
     */
    public  Bitmap strtoBitmap(String img) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(img, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as "oa_" plus the current milliseconds plus ".jpg" in a folder under the
     * external storage root. mkdir creates only that one level. A failed write is printed, and the
     * method still tries to register and broadcast the file.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "oasystem");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "oa_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        String absolutePath = file.getAbsolutePath();
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    absolutePath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Internal link from the adapter to the dialog; callers attach their own code through
     * CustomItemClickListener.
     */
    private interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface CustomItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives true when the poster was written and registered, and false otherwise.
     */
    public interface SaveSuccessCallback {
        void onSuccess(boolean success);
    }

    /**
     * Caches the icon and label views of one grid cell so binding does not look them up again.
     */
    private static class PlatformViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        private PlatformViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView1);
            textView = (TextView) v.findViewById(R.id.textView1);
        }
    }

    /**
     * A single adapter instance is the click listener for every cell; it finds the tapped row from
     * the position stored in the view's tag.
     */
    private class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder> implements
            View.OnClickListener {

        public PlatformAdapter() {

        }

        @NonNull
        @Override
        public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new PlatformViewHolder(layoutInflater.inflate(R.layout.share_item, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(
                @NonNull PlatformViewHolder holder, int position) {
            SharePlatform item = getItem(position);
            holder.imageView.setImageResource(item.getIcon());
            holder.textView.setText(item.getName());
            // The tag is reset on every bind, so a recycled view always carries the position it
            // currently shows.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        public SharePlatform getItem(int pos) {
            return mSharePlatforms.get(pos);
        }

        @Override
        public int getItemCount() {
            // Reports zero items while the platform list is still null.
            return mSharePlatforms == null ? 0 : mSharePlatforms.size();
        }

        @Override
        public void onClick(View v) {
            // The tag holds a boxed Integer set in onBindViewHolder, which unboxes here into the
            // index passed on.
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }


    /**
     * Serializable description of one grid entry: its action key, channel code, icon resource,
     * label, image strings and type.
     */
    public static final class SharePlatform implements Serializable {
        private String platform;
        private String channel;
        private int icon;
        private String name;
        private String shareImage;
        private int type;
        private String image;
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
        public SharePlatform(String platform, String channel,
                             int icon, String name, String shareImage,String image,int type) {
            this.platform = platform;
            this.channel = channel;
            this.icon = icon;
            this.name = name;
            this.shareImage = shareImage;
            this.image = image;
            this.type = type;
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

        /**
         * Reads the fields in the order platform, channel, icon, name, type, shareImage, image;
         * any Parcel passed in must be written in that same order.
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

    }

}
