/*
 * Loads images into views through Glide. Every request is wrapped in a GlideUrl that carries a
 * Referer header derived from a stored product view id. Each public method builds its own
 * RequestOptions (defaults, size override, circle crop, rounded corners) and hands off to the
 * private loadImage, which chooses the decode type. A null context or an empty url makes any
 * loader return without starting a request.
 */
package cn.sylarel.yiqipai.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.utils.transformation.GlideRoundCornerTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * function: 加载图片工具类，支持不同图片格式加载
 */
public class GlideUtils {

    /**
     * Static and mutable, and applied by every public loader, so any reassignment affects all
     * later requests.
     */
    public static int placeholderImage = R.drawable.img_default;
    public static int errorImage = R.drawable.img_default;

    /**
     * Selects Glide's decode target in loadImage.
     */
    public enum ResourceType{
        BITMAP,
        GIF,
        DRAWABLE,
        FILE,
    }

    public static void preloadImage(Context context, String url) {
        if (context == null) {
            return;
        }
        if (android.text.TextUtils.isEmpty(url)) {
            return;
        }
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Referer", getReferer(context))
                .build());
        // Fetches into Glide's cache with the same Referer header and no target view.
        Glide.with(context).load(glideUrl).preload();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, new RequestOptions().placeholder(placeholderImage).error(errorImage), null);
    }

    public static void loadImageWithType(Context context, String url, ImageView imageView,ResourceType resourceType) {
        loadImage(context,url,imageView,new RequestOptions().placeholder(placeholderImage).error(errorImage),resourceType);
    }

    public static void loadImageWithSize(Context context, String url, ImageView imageView, int width, int height) {
        // Forces the decoded size to width by height and raises the request's priority.
        RequestOptions options = new RequestOptions().placeholder(placeholderImage).error(errorImage).override(width,height).priority(Priority.HIGH);
        loadImage(context, url, imageView, options,null);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerCrop().circleCrop().placeholder(placeholderImage).error(errorImage).priority(Priority.HIGH);
        loadImage(context, url, imageView, options,null);
    }

    public static void loadRoundCornerImage(Context context, String url, ImageView imageView, float radius) {
        // CenterCrop runs before the corner transformation. The radius is converted from dp to px
        // with dip2px.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                new GlideRoundCornerTransformation(CommonUtil.dip2px(context, radius), 0))).placeholder(placeholderImage).error(errorImage);
        loadImage(context, url, imageView, options,null);
    }

    private static void loadImage(Context context, String url, ImageView imageView, RequestOptions options,ResourceType resourceType){
        if (context == null) {
            return;
        }
        if (android.text.TextUtils.isEmpty(url)) {
            return;
        }
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Referer", getReferer(context))
                .build());
        // With no type given, Glide's default load path is used.
        if (resourceType == null){
            Glide.with(context).load(glideUrl).apply(options).into(imageView);
        }else{
            switch (resourceType){
                case BITMAP:
                    Glide.with(context).asBitmap().load(glideUrl).apply(options).into(imageView);
                    break;
                case GIF:
                    Glide.with(context).asGif().load(glideUrl).apply(options).into(imageView);
                    break;
                case DRAWABLE:
                    Glide.with(context).asDrawable().load(glideUrl).apply(options).into(imageView);
                    break;
                // FILE takes the same default path as a null type.
                case FILE:
                    Glide.with(context).load(glideUrl).apply(options).into(imageView);
                    break;
            }
        }
    }

    /**
     * Keeps the characters at indexes divisible by 4, by 5 and by 7 as three strings, then joins
     * them with dots and appends ".android". For example, "abcdefghij" gives "aei", "af" and "ah",
     * so the result is "aei.af.ah.android". When no id is stored, a fixed literal is used instead.
     */
    private static String getReferer(Context context) {
        String productId = LocalUrlManager.getInstance().getSpUrl(LocalUrlType.getProdViewId.getKey());
        if (android.text.TextUtils.isEmpty(productId)){
            productId = "YOUR_PROD_VIEW_ID";
        }
        StringBuilder s1 = new StringBuilder();
        StringBuilder s2 = new StringBuilder();
        StringBuilder s3 = new StringBuilder();

        char[] chars = productId.toCharArray();
        // The three step counters always equal i, so each test is simply i modulo 4, 5 or 7.
        for (int i = 0, step4 = 0, step5 = 0, step7 = 0; i < chars.length; i++, step4++, step5++, step7++) {
            if (step4 % 4 == 0) {
                s1.append(chars[i]);
            }
            if (step5 % 5 == 0) {
                s2.append(chars[i]);
            }

            if (step7 % 7 == 0) {
                s3.append(chars[i]);
            }
        }
        return s1.toString() + "." + s2.toString() + "." + s3.toString() + ".android";
    }
}
