/*
 * Full-screen pager over a list of images, either plain URL strings or ProductImage items, opened
 * at a given index. The list and start index come from the launch Intent extras through getExtras,
 * and doAction then hands the list to ImagePagerAdapter and moves the pager to that index. The
 * save button downloads the current page's image at full size through an Rx chain, writes it as a
 * JPEG into the app's pictures folder, registers it with the media store and reports the result in
 * a toast. For ProductImage pages that carry a link, the detail button opens that link through
 * Routers and closes the viewer.
 */
package cn.sylarel.yiqipai.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.PermissionsManager;
import cn.sylarel.lib.base.model.ProductImage;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.HackyViewPager;
import cn.sylarel.lib.base.widgets.InkPageIndicator;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.ImagePagerAdapter;
import cn.sylarel.yiqipai.utils.BitmapUtils;

import com.bumptech.glide.request.target.Target;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 多图浏览
 */

public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * KEY_PICTURES carries an ArrayList of URL strings and KEY_PRODUCTS a parcelable list of
     * ProductImage; getExtras checks KEY_PICTURES first, so if both are present the string list
     * wins.
     */
    private static final String KEY_PICTURES = "images";
    private static final String KEY_POSITION = "position";
    private static final String KEY_PRODUCTS = "products";
    HackyViewPager mPager;
    Button mBtnSave;
    Button mBtnProductDetail;
    InkPageIndicator mIndicator;

    /**
     * Raw list shared by the page listener, the save action and onClick; entries are String or
     * ProductImage, and each use reads the entry at the pager's current index.
     */
    private List mList;
    private int mPosition;
    private ImagePagerAdapter mImagePagerAdapter;


    /**
     * This launcher only ever puts a string list, so a viewer opened through it starts with the
     * detail button hidden.
     */
    public static void start(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(KEY_PICTURES, images);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void assignViews() {
        mPager = findViewById(R.id.pager);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnProductDetail = findViewById(R.id.btn_product_detail);
        mIndicator = findViewById(R.id.indicator);
        // The gap between pages is 10 dp converted to pixels and truncated by the cast, e.g.
        // density 2.75 gives 27.5, stored as 27 px.
        final int margin = (int) (getResources().getDisplayMetrics().density * 10);
        mPager.setPageMargin(margin);
        mImagePagerAdapter = new ImagePagerAdapter();
        mPager.setAdapter(mImagePagerAdapter);
        mIndicator.setViewPager(mPager);
    }

    @Override
    protected void registerListeners() {
        mBtnProductDetail.setOnClickListener(this);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Object object = mList.get(position);
                if (object instanceof ProductImage) {
                    if(!TextUtils.isEmpty(((ProductImage) object).getLink())){
                        mBtnProductDetail.setVisibility(View.VISIBLE);
                    }else {
                        mBtnProductDetail.setVisibility(View.GONE);
                    }
                }
            }
        });
        RxView.clicks(mBtnSave).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Before Android 10 saving needs write access to external storage. If the user
                // refuses, nothing is saved and no message is shown.
                PermissionsManager.RequestPermissionsCallback save = new PermissionsManager.RequestPermissionsCallback() {
                            @Override
                            public void onGrant() {
                                // The item is read when permission is granted, so it is the page
                                // current at that moment, not necessarily the one shown at the
                                // tap.
                                Object object = mList.get(mPager.getCurrentItem());
                                if (object instanceof ProductImage) {
                                    // ProductImage pages save their image URL; any other entry is
                                    // treated as a URL through toString.
                                    saveImage(((ProductImage) object).getImage());
                                } else {
                                    saveImage(object.toString());
                                }
                            }

                            @Override
                            public void onRefuse() {

                            }
                        };
                // The file goes to the app's own pictures folder, which needs no permission from
                // Android 10 on (and 13 on never grants this one).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    save.onGrant();
                } else {
                    PermissionsManager.getInstance().requestPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, save);
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing position yields 0, the first page.
        mPosition = bundle.getInt(KEY_POSITION);
        if (bundle.containsKey(KEY_PICTURES)) {
            mList = bundle.getStringArrayList(KEY_PICTURES);
            mBtnProductDetail.setVisibility(View.GONE);
        } else if (bundle.containsKey(KEY_PRODUCTS)) {
            mList = bundle.getParcelableArrayList(KEY_PRODUCTS);
            mBtnProductDetail.setVisibility(View.VISIBLE);
            // The first page's button state is decided here directly; the page listener only
            // handles later page changes.
            Object object = mList.get(mPosition);
            if (object instanceof ProductImage) {
                if (!TextUtils.isEmpty(((ProductImage) object).getLink())){
                    mBtnProductDetail.setVisibility(View.VISIBLE);
                }
                else {
                    mBtnProductDetail.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void doAction() {
        // The list is set before setCurrentItem because ViewPager clamps the index to the
        // adapter's page count, so with no pages the start index would be lost.
        mImagePagerAdapter.setList(mList);
        mPager.setCurrentItem(mPosition);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void saveImage(String url) {
        // The first map blocks on the Glide request's get() at original size and turns any
        // exception into a null bitmap; the second writes the bitmap and yields the saved path, or
        // null when writing fails, and a null bitmap is passed on to BitmapUtils.saveBitmap as is.
        // Both maps run on the schedulers that SchedulersCompat.applyIoSchedulers supplies.
        Observable.just(url).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String url) {
                Bitmap bitmap;
                try {
                    bitmap = ImageHelper.asBitmap(mContext, url).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    bitmap = null;
                }
                return bitmap;
            }
        }).map(new Func1<Bitmap, String>() {
            @Override
            public String call(Bitmap bitmap) {
                // A random UUID name means repeated saves of the same image do not overwrite each
                // other.
                File pictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID().toString() + ".jpg");
                if (BitmapUtils.saveBitmap(bitmap, pictureFile)) {
                    try {
                        // Copies the file into the system gallery and asks the media scanner to
                        // index it; failures here are only logged, and the path is still returned
                        // as a success.
                        MediaStore.Images.Media.insertImage(getContentResolver(), pictureFile.getAbsolutePath(), pictureFile.getName(), null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return pictureFile.getAbsolutePath();
                } else {
                    // Removes any partial file left by a failed write.
                    pictureFile.delete();
                    return null;
                }
            }
        }).compose(SchedulersCompat.<String>applyIoSchedulers()).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String file) {
                // A null path, from a failed load or write, shows the failure toast; otherwise the
                // toast names the saved path.
                if (TextUtils.isEmpty(file)) {
                    ToastUtils.showShortToast(ImagePagerActivity.this, "保存失败");
                } else {
                    ToastUtils.showShortToast(ImagePagerActivity.this, "图片保存到" + file);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_product_detail) {
            // Acts only on ProductImage pages with a non-empty link; finish removes the viewer
            // from the back stack once the link is opened.
            Object object = mList.get(mPager.getCurrentItem());
            if (object instanceof  ProductImage) {
                ProductImage productImage = (ProductImage) object;
                if (!TextUtils.isEmpty(productImage.getLink())) {
                    Routers.open(productImage.getLink(),mContext);
                    finish();
                }
            }
        }
    }
}
