/*
 * Wraps Glide loading so every http or https address passes through toModel and gets a Referer
 * header from getReferer, while local paths go on unchanged and empty addresses become null. The
 * loadImage overloads add centre crop, rounded corners, placeholder and error images on top of
 * loadImageNoOptions; asBitmap and loadImageAsGifRes change the output type.
 */
package cn.sylarel.lib.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.LocalUrlManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Glide 加载图片，网络图片都带上 OSS/CDN 防盗链要求的 Referer
 */
public class ImageHelper {

    public static RequestBuilder<Drawable> loadImageNoOptions(Context context, String url) {
        return Glide.with(context).load(toModel(url));
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImageNoOptions(context, url).into(imageView);
    }

    /**
     * 居中裁剪后切圆角，radius 为像素
     */
    public static RequestBuilder<Drawable> loadImage(Context context, String url, int radius) {
        RequestBuilder<Drawable> builder = loadImageNoOptions(context, url);
        if (radius > 0) {
            // CenterCrop runs first, so the corners are cut from the cropped picture, not the
            // original.
            return builder.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        // A radius of 0 or less still crops.
        return builder.transform(new CenterCrop());
    }

    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder,
                                 @DrawableRes int error, int radius) {
        loadImage(context, url, radius).placeholder(placeholder).error(error).into(imageView);
    }

    public static RequestBuilder<Bitmap> asBitmap(Context context, String url) {
        return Glide.with(context).asBitmap().load(toModel(url));
    }

    public static RequestBuilder<GifDrawable> loadImageAsGifRes(Context context, @DrawableRes int resId) {
        return Glide.with(context).asGif().load(resId);
    }

    /**
     * 由保存的 prodViewId 生成：分别取下标为4、5、7的倍数的字符，用点连接并以".android"结尾，
     * 例如 "abcdefgh" 得到 "ae.af.ah.android"。context 可以为null。
     */
    public static String getReferer(Context context) {
        // The stored id is read on each call, so a changed id applies to the next network load.
        String productId = LocalUrlManager.getInstance().getSpUrl(LocalUrlType.getProdViewId.getKey());
        if (TextUtils.isEmpty(productId)) {
            // With a non-empty id each of the three parts holds at least the first character,
            // since 0 is a multiple of 4, 5 and 7.
            productId = "YOUR_PROD_VIEW_ID";
        }
        StringBuilder s1 = new StringBuilder();
        StringBuilder s2 = new StringBuilder();
        StringBuilder s3 = new StringBuilder();
        for (int i = 0; i < productId.length(); i++) {
            char c = productId.charAt(i);
            if (i % 4 == 0) {
                s1.append(c);
            }
            if (i % 5 == 0) {
                s2.append(c);
            }
            if (i % 7 == 0) {
                s3.append(c);
            }
        }
        return s1 + "." + s2 + "." + s3 + ".android";
    }

    /**
     * 空地址交给 Glide 按失败处理，显示 error 图；本地路径不加请求头
     */
    private static Object toModel(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A prefix test, so both http and https get the header, while any other string is loaded
        // as a local path.
        if (!url.startsWith("http")) {
            return url;
        }
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Referer", getReferer(null))
                .build());
    }
}
