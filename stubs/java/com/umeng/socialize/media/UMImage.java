// Stand-in for Umeng share's UMImage (com.umeng.socialize, not served by any registry): an image to share,
// from a url or file path, a resource id or a bitmap, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Object mSource;
    private UMImage mThumb;

    public UMImage(Context context, String urlOrPath) {
        mSource = urlOrPath;
    }

    public UMImage(Context context, int resId) {
        mSource = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mSource = bitmap;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
