/*
 * Bottom-sheet fragment that lists share targets in a five-column grid and runs the share for
 * whichever one is tapped. A factory puts ShareInfo and optional flags into the arguments.
 * onCreate reads them back and builds the platform list, the click handler and a progress dialog,
 * and bindView then renders that list. A tap goes from the adapter to the private click listener,
 * then to showShare, which dispatches on the platform key. That key leads to a Umeng share, a
 * routed contacts screen, a poster dialog or event, or a clipboard copy. The Umeng share callbacks
 * drive the progress dialog and the result toasts.
 */
package cn.sylarel.merchants.lib.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.merchants.lib.share.event.RefreshPostFromWebShareEvent;
import cn.sylarel.merchants.lib.share.event.ShowLocalPosterDialogEvent;

import com.lzh.nonview.router.Router;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享对话框实现类
 */
public class ShareBottomDialog extends BaseBottomDialog {

    /**
     * These keys are what showShare switches on and what each SharePlatform stores, so renaming
     * one changes which branch runs.
     */
    public static final String PLATFORM_WECHAT = "weChat";//微信好友
    public static final String PLATFORM_WECHAT_MOMENTS = "weChatMoments";//朋友圈
    public static final String PLATFORM_QQ = "qq";//QQ好友
    public static final String PLATFORM_QQ_ZONE = "qqZone";//QQ空间
    public static final String PLATFORM_CUSTOMER = "customer";//义采宝客户
    public static final String PLATFORM_SHARE_POSTER = "sharePoster";//分享海报
    public static final String PLATFORM_COPY_LINK = "copyLink";//复制链接


    private static final String EXTRA_INFO = "EXTRA_INFO";
    /**
     * Private key, so only the boolean newInstance overloads can turn on the single-entry list.
     */
    private static final String ONLYWECHAT = "ONLYWECHAT";//仅支持微信好友
    public static final String KEY_SHAREDIALOG_TITLE = "SHAREDIALOG_TITLE";
    public static final String KEY_SHARE_INFO = "SHARE_INFO";


    private OnItemClickListener mOnItemClickListener;
    /**
     * Built once in onCreate. Its order fixes the positions passed to click listeners and to
     * RefreshPostFromWebShareEvent.
     */
    private List<SharePlatform> mSharePlatforms;
    private ShareInfo mShareInfo;
    private RecyclerView mRecyclerView;
    private Button mBtnCancel;
    private TextView mShareTitle;
    private Activity mActivity;
    /**
     * Used only to show the poster dialog, so setFm must be called before the poster entry can be
     * tapped.
     */
    private FragmentManager fm;
    private boolean onlyWechat = false;//仅支持微信好友
    private String shareTitle;
    /**
     * Created in onCreate with an activity context. It opens when a share starts and closes on
     * result, error, cancel or onStop.
     */
    private ProgressDialog dialog;

    /**
     * Passed to every ShareAction built in showShareImpl. Each end callback closes the progress
     * dialog before toasting, so no end state leaves it open.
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
     * 实例化
     *
     * @param shareInfo 分享信息
     * @return ShareBottomDialog实例
     */
    public static ShareBottomDialog newInstance(ShareInfo shareInfo) {
        // The ShareInfo goes into the arguments as a Serializable, which lets onCreate read it
        // back after the fragment is recreated.
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        ShareBottomDialog fragment = new ShareBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as above, but also stores a custom heading for the title view.
     */
    public static ShareBottomDialog newInstance(ShareInfo shareInfo, String shareTitle) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        args.putString(KEY_SHAREDIALOG_TITLE, shareTitle);
        ShareBottomDialog fragment = new ShareBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the flag that makes generatePlatforms return only the WeChat friends entry.
     */
    public static ShareBottomDialog newInstance(ShareInfo shareInfo, boolean onlyWechat) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        args.putBoolean(ONLYWECHAT, onlyWechat);
        ShareBottomDialog fragment = new ShareBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static ShareBottomDialog newInstance(ShareInfo shareInfo, boolean onlyWechat, String title) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        args.putString(KEY_SHAREDIALOG_TITLE, title);
        args.putBoolean(ONLYWECHAT, onlyWechat);
        ShareBottomDialog fragment = new ShareBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 实例化
     *
     * @return ShareBottomDialog实例
     */
    public static ShareBottomDialog newInstance(String url, String shareTitle) {
        // Wraps a bare URL and title in a new ShareInfo and uses the single-argument factory.
        return newInstance(new ShareInfo(url, shareTitle));
    }


    /**
     * Must be called before show if the poster entry may appear. ShareBridgeHandler calls it with
     * the same manager it shows the dialog on.
     */
    public void setFm(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so the share callbacks can still toast and ShareAction can still be built after
        // the click handler dismisses the dialog.
        this.mActivity = getActivity();
        if (getArguments() != null) {
            mShareInfo = (ShareInfo) getArguments().getSerializable(KEY_SHARE_INFO);
        }
        // generatePlatforms reads both onlyWechat and mShareInfo, so both must be set before the
        // list is built on the next line.
        onlyWechat = getArguments().getBoolean(ONLYWECHAT, false);
        shareTitle = getArguments().getString(KEY_SHAREDIALOG_TITLE, "分享到");
        mSharePlatforms = generatePlatforms();

        mOnItemClickListener = getOnItemClickListener();

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("分享中...");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment closes any progress dialog still showing, in case a share started
        // but never reported back.
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share;
    }

    /**
     * 初始化布局
     *
     * @param rootView View
     */
    @Override
    public void bindView(View rootView) {
        mShareTitle = rootView.findViewById(R.id.tv_sharedialog_title);
        mShareTitle.setText(shareTitle);
        mRecyclerView = rootView.findViewById(R.id.recycler_platforms);

        // With five columns, the full list of six or seven entries wraps onto two rows, and the
        // single-WeChat list fills one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 5, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter reads mSharePlatforms directly. This works because onCreate has already
        // built that list before the view is bound.
        mRecyclerView.setAdapter(new PlatformAdapter());

        mBtnCancel = rootView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 分享实现类
     */
    public void showShare(Context context, SharePlatform sharePlatform, ShareInfo shareInfo) {
        // A null ShareInfo makes the whole call a no-op. The dialog still dismisses afterwards,
        // because the click handler calls dismiss after this method.
        if (shareInfo == null) {
            return;
        }
        // An unknown key matches no case and nothing happens. The four social cases differ only in
        // the SHARE_MEDIA target they pass.
        switch (sharePlatform.getPlatform()) {
            case PLATFORM_WECHAT:
                showShareImpl(context, SHARE_MEDIA.WEIXIN, sharePlatform, shareInfo);
                break;
            case PLATFORM_WECHAT_MOMENTS:
                showShareImpl(context, SHARE_MEDIA.WEIXIN_CIRCLE, sharePlatform, shareInfo);
                break;
            case PLATFORM_QQ:
                showShareImpl(context, SHARE_MEDIA.QQ, sharePlatform, shareInfo);
                break;
            case PLATFORM_QQ_ZONE:
                showShareImpl(context, SHARE_MEDIA.QZONE, sharePlatform, shareInfo);
                break;
            case PLATFORM_CUSTOMER:
                doSelectContacts(context, shareInfo);
                break;
            case PLATFORM_SHARE_POSTER:
                // If a share image is present, the type is set to -1 and a poster dialog is opened
                // here. If not, an event asks a subscriber elsewhere to show its own local poster
                // dialog.
                if (shareInfo.getShareImage() != null && !shareInfo.getShareImage().isEmpty()) {
                    shareInfo.setType(-1);
                    SharePosterBottomDialog sharePosterBottomDialog = SharePosterBottomDialog.newInstance(shareInfo);
                    sharePosterBottomDialog.setCustomItemClickListener(new SharePosterBottomDialog.CustomItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A tap in the poster dialog is broadcast with its position, just as
                            // taps in this dialog are when it was opened from the JS bridge.
                            EventBus.getDefault().post(new RefreshPostFromWebShareEvent(position));
                        }
                    });
                    sharePosterBottomDialog.show(fm);
                } else {
                    EventBus.getDefault().post(new ShowLocalPosterDialogEvent());
                }
                break;
            case PLATFORM_COPY_LINK:
                doCopyLink(shareInfo);
                break;
        }
    }

    private void doCopyLink(ShareInfo shareInfo) {
        // Placeholders in the URL are filled in. For example, "a?os={os}&c={channel}" becomes
        // "a?os=android&c=copy". The result is also written back into the shared ShareInfo.
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String titleUrl = shareInfo.getTitleUrl();
        if (!TextUtils.isEmpty(titleUrl)) {
            titleUrl = titleUrl.replace("{os}", "android")
                    .replace("{channel}", "copy");
            shareInfo.setTitleUrl(titleUrl);
        }

        ClipData clipData = ClipData.newPlainText("url", titleUrl);

        // If the clipboard service is unavailable, nothing is copied, but the success toast still
        // shows.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
        ToastUtils.showShortToast(getContext(), "已复制成功");
    }

    private void doSelectContacts(Context context, ShareInfo shareInfo) {
        Bundle bundle = new Bundle();
        String titleUrl = shareInfo.getTitleUrl();
        if (!TextUtils.isEmpty(titleUrl)) {
            // Same placeholder fill as the copy path, with channel "ycb". It also updates the
            // ShareInfo that the contacts screen will receive.
            titleUrl = titleUrl.replace("{os}", "android")
                    .replace("{channel}", "ycb");
            shareInfo.setTitleUrl(titleUrl);
        }
        // The share image is cleared on the passed object before it is bundled under the key
        // "shareInfo" and routed to the contacts screen.
        shareInfo.setShareImage("");
        bundle.putSerializable("shareInfo", shareInfo);
        Router.create("sylarel://selectContacts").getActivityRoute().addExtras(bundle)
                .open(context);
    }

    private void showShareImpl(Context context, SHARE_MEDIA platform, SharePlatform sharePlatform, ShareInfo shareInfo) {

        // No local image path means a web-link share built from the URL, title, thumbnail and
        // text. A local image path means an image-only share.
        if (TextUtils.isEmpty(shareInfo.getImagePath())) {
            String titleUrl = shareInfo.getTitleUrl();
            if (!TextUtils.isEmpty(titleUrl)) {
                // The channel comes from the tapped platform, for example "pyq" for Moments.
                // Unlike the copy and customer paths, the filled URL is not stored back into
                // ShareInfo.
                titleUrl = titleUrl.replace("{os}", "android")
                        .replace("{channel}", sharePlatform.getChannel());
            }

            UMWeb umWeb = new UMWeb(titleUrl);
            umWeb.setTitle(shareInfo.getTitle());
            // A remote image URL becomes the link thumbnail when present. Otherwise the app
            // launcher icon is used.
            if (shareInfo.getImageUrl() != null && !shareInfo.getImageUrl().isEmpty()) {
                umWeb.setThumb(new UMImage(context, shareInfo.getImageUrl()));
            } else {
                umWeb.setThumb(new UMImage(context, R.mipmap.ic_launcher));
            }
            umWeb.setDescription(shareInfo.getText());
            new ShareAction(mActivity)
                    .withMedia(umWeb)
                    .setPlatform(platform)
                    .setCallback(shareListener)
                    .share();
        } else {
            UMImage umImage = new UMImage(context, shareInfo.getImagePath());
            // The same local file is used both as the shared image and as its thumbnail.
            UMImage thumb = new UMImage(context, shareInfo.getImagePath());//分享缩略图
            umImage.setThumb(thumb);
            new ShareAction(mActivity)
                    .withMedia(umImage)
                    .setPlatform(platform)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 生成支持的平台
     *
     * @return 支持的类型集合
     */
    public List<SharePlatform> generatePlatforms() {
        List<SharePlatform> sharePlatforms;
        // The onlyWechat list holds just the WeChat friends entry, with no copy or poster option.
        if (onlyWechat) {
            sharePlatforms = new ArrayList<>(1);
            sharePlatforms.add(new SharePlatform(PLATFORM_WECHAT, "wx", R.drawable.platform_wechat, "微信好友", "", "", 1));
        } else {
            sharePlatforms = new ArrayList<>(6);
            sharePlatforms.add(new SharePlatform(PLATFORM_WECHAT, "wx", R.drawable.platform_wechat, "微信好友", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_WECHAT_MOMENTS, "pyq", R.drawable.platform_circle, "朋友圈", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_QQ, "qq", R.drawable.platform_qq, "QQ好友", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_QQ_ZONE, "qqkj", R.drawable.platform_qzone, "QQ空间", "", "", 1));
            sharePlatforms.add(new SharePlatform(PLATFORM_CUSTOMER, "customer", R.drawable.platform_customer, "义采宝客户", "", "", 1));
            // The poster entry is added only for types 11, 12 and 13, and it carries the image
            // URL, share image and type. All other entries get empty strings and type 1.
            if (mShareInfo.getType() == 11 || mShareInfo.getType() == 12
                    || mShareInfo.getType() == 13) {
                sharePlatforms.add(new SharePlatform(PLATFORM_SHARE_POSTER, "sharePoster", R.drawable.platform_share_poster, "分享海报", mShareInfo.getImageUrl(), mShareInfo.getShareImage(), mShareInfo.getType()));
            }
            // Copy link always comes last, so it sits at position 5 without the poster entry and
            // position 6 with it. The capacity of 6 is only an initial size.
            sharePlatforms.add(new SharePlatform(PLATFORM_COPY_LINK, "copy", R.drawable.platform_copy_link, "复制链接", "", "", 1));
        }
        return sharePlatforms;
    }

    /**
     * 自定义Item点击事件
     */
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        // Set this before show. The listener is called before the built-in share runs and receives
        // the raw grid position.
        this.mCustomItemClickListener = customItemClickListener;
    }

    private CustomItemClickListener mCustomItemClickListener;

    public interface CustomItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Order on tap: notify the custom listener, run the share against the cached ShareInfo, then
     * dismiss this dialog.
     */
    private OnItemClickListener getOnItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mCustomItemClickListener != null) {
                    mCustomItemClickListener.onItemClick(position);
                }
                // The position indexes the list built in onCreate. For example, position 5 is copy
                // link without the poster entry and the poster entry when it is present.
                SharePlatform sharePlatform = mSharePlatforms.get(position);
                showShare(getActivity(), sharePlatform, mShareInfo);
                dismiss();
            }
        };
    }

    /**
     * 分享支持的平台类
     */
    public static final class SharePlatform implements Serializable {
        /**
         * Immutable apart from type, shareImage and image, which have setters. The platform key
         * selects the switch branch in showShare.
         */
        private String platform;
        private String channel;
        private int icon;
        private String name;
        private int type;
        private String shareImage;
        private String image;

        /**
         * 构造器
         *
         * @param platform 平台唯一标识
         * @param channel  渠道标识
         * @param icon     图标资源名
         * @param name     平台名字
         */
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
         * Reads fields in the order platform, channel, icon, name, type, shareImage, image.
         * Whatever writes the Parcel has to use that same order.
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
     * A single OnClickListener serves every cell. The cell position travels in the item view's tag
     * rather than in a separate listener per row.
     */
    private class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder> implements View.OnClickListener {

        public PlatformAdapter() {
        }

        @Override
        public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlatformViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.share_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PlatformViewHolder holder, int position) {
            SharePlatform sharePlatform = getItem(position);
            holder.imageView.setImageResource(sharePlatform.getIcon());
            holder.textView.setText(sharePlatform.getName());
            // The tag is reset on every bind because recycled holders would otherwise carry a
            // stale position.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        public SharePlatform getItem(int position) {
            return mSharePlatforms.get(position);
        }

        @Override
        public int getItemCount() {
            return mSharePlatforms == null ? 0 : mSharePlatforms.size();
        }

        @Override
        public void onClick(View v) {
            // The tag is always an Integer set in onBindViewHolder, so this unboxing gives the
            // bound position.
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Caches the icon and label views of one grid cell so binding doesn't look them up again.
     */
    private static class PlatformViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        private PlatformViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView1);
            textView = itemView.findViewById(R.id.textView1);
        }
    }

    /**
     * Internal bridge between the adapter and the dialog. The adapter calls it, and
     * getOnItemClickListener supplies the only implementation.
     */
    private interface OnItemClickListener {
        void onItemClick(int position);
    }

}
