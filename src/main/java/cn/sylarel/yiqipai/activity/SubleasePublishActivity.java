/*
 * Implements a form screen for publishing a market-stall sublet or transfer listing, and for
 * editing one when an id is passed in. Each picker, radio group and text field writes into one
 * shared PublishRequest. checkPostInfo validates that request and hands it to the presenter. A
 * plain post finishes the screen. A pinned post first creates a pinned-service order, then opens
 * the pay route. The screen closes when an EventBus pay event arrives whose combo id matches the
 * selected one.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.manager.AndroidXPhotoPicker;
import cn.sylarel.lib.base.model.Picture;
import cn.sylarel.lib.base.model.event.PayStatusEvent;
import cn.sylarel.lib.base.utils.FilePathResolver;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.StringUtils;
import cn.sylarel.lib.base.views.CommonBottomDialog;
import cn.sylarel.lib.base.widgets.ChooseImageAndVideoLayout;
import cn.sylarel.lib.base.widgets.MarqueeTextView;
import cn.sylarel.lib.base.widgets.text.UppercaseAndNonChineseTextWatcher;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.dialog.PinnedServiceDialog;
import cn.sylarel.yiqipai.dialog.YWMarketPickerDialog;
import cn.sylarel.yiqipai.model.request.PublishRequest;
import cn.sylarel.yiqipai.model.response.PinnedServiceOrder;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;
import cn.sylarel.yiqipai.presenter.SubleasePublishContract;
import cn.sylarel.yiqipai.presenter.SubleasePublishPresenter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Acts as the presenter's view: the presenter calls back into uploadImageSuccess, postSuccess,
 * showSubleaseInfo and showPinnedServiceSuccess. It also receives the market, floor and industry
 * choices from YWMarketPickerDialog through onSelectedChange.
 */
public class SubleasePublishActivity extends BaseActivity<SubleasePublishPresenter>
        implements SubleasePublishContract.View, YWMarketPickerDialog.OnSelectedChangeListener {

    /**
     * Passed as the first argument to YWMarketPickerDialog. The market, floor and industry clicks
     * pass 1001, 1002 and 1003 respectively, so each launch is told apart by this offset.
     */
    private static final int REQUEST_CODE_IMAGE = 1001;
    /**
     * Intent extra key for the listing id. Its presence switches the screen into edit mode in
     * doAction.
     */
    private static final String KEY_PUBLISH_ID = "id";
    /**
     * Marquee text, set in doAction and set again when countDownTimer finishes.
     */
    private final String tips = "转租转让信息发布后，会在列表展示30天，" +
            "到期后会自动下架，需重新发布即可恢复在列表页展示。";
    /**
     * Opens an empty form for a new listing; no id extra is added, so doAction loads nothing.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SubleasePublishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the form in edit mode: getExtras reads this id back, and doAction asks the presenter
     * for the existing listing.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, SubleasePublishActivity.class);
        intent.putExtra(KEY_PUBLISH_ID, id);
        context.startActivity(intent);
    }

    /**
     * Holds the id from the intent extra. In postSuccess it is replaced by the id returned from
     * the server before the pinned order is created.
     */
    private String subleaseId;
    /**
     * True only while the pinned radio button is checked. It makes a pinned period mandatory in
     * checkPostInfo and picks the order-then-pay branch in postSuccess.
     */
    private boolean isNeedPay = false;

    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private TextView tvTitle;
    private MarqueeTextView marqueeTextView;
    private NestedScrollView nestedScrollView;
    private RadioGroup rgPublishType;
    private RadioButton rbSublet;
    private RadioButton rbTransfer;
    private TextView tvShopMarket;
    private TextView tvShopFloor;
    private TextView tvShopIndustry;
    private EditText etShopNumb;
    private TextView tvShopStructure;
    private EditText etShopDesc;
    private ChooseImageAndVideoLayout mChooseImageLayout;
    private EditText etShopContact;
    private EditText etShopPhone;
    private TextView tvPinnedLabel;
    private TextView tvPinnedTips;
    private RadioGroup rgPinnedType;
    private RadioButton rbPinned;
    private RadioButton rbUnpinned;
    private View viewPinnedTime;
    private LinearLayout llPinnedTime;
    private TextView tvPinnedTime;
    private LinearLayout llBottomView;
    private TextView tvPinnedFee;
    private TextView tvPayAndPublish;

    @Override
    protected SubleasePublishPresenter initPresenter() {
        return new SubleasePublishPresenter();
    }

    @Override
    protected void assignViews() {
        rlTitle = findViewById(R.id.rl_default_title);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("转租转让发布");
        rlTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
        marqueeTextView = findViewById(R.id.marquee_text_view);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        rgPublishType = findViewById(R.id.rg_publish_type);
        rbSublet = findViewById(R.id.rb_sublet);
        rbTransfer = findViewById(R.id.rb_transfer);
        tvShopMarket = findViewById(R.id.tv_shop_market);
        tvShopFloor = findViewById(R.id.tv_shop_floor);
        tvShopIndustry = findViewById(R.id.tv_shop_industry);
        etShopNumb = findViewById(R.id.et_shop_numb);
        tvShopStructure = findViewById(R.id.tv_shop_structure);
        etShopDesc = findViewById(R.id.et_shop_desc);
        mChooseImageLayout = findViewById(R.id.cil_shop_photos);
        etShopContact = findViewById(R.id.et_shop_contact);
        etShopPhone = findViewById(R.id.et_shop_phone);
        tvPinnedLabel = findViewById(R.id.tv_pinned_label);
        tvPinnedTips = findViewById(R.id.tv_pinned_tips);
        rgPinnedType = findViewById(R.id.rg_pinned);
        rbPinned = findViewById(R.id.rb_pinned);
        rbUnpinned = findViewById(R.id.rb_unpinned);
        viewPinnedTime = findViewById(R.id.view_pinned_time);
        llPinnedTime = findViewById(R.id.ll_pinned_time);
        tvPinnedTime = findViewById(R.id.tv_pinned_time);
        llBottomView = findViewById(R.id.ll_bottom_view);
        tvPinnedFee = findViewById(R.id.tv_pinned_fee);
        tvPayAndPublish = findViewById(R.id.tv_pay_and_publish);

        // The two leading spaces are needed because the ImageSpan below replaces only the first
        // character (0 to 1) with the edit icon. The second space keeps a gap between the icon and
        // the hint text.
        SpannableString spannableString = new SpannableString("  多描述各方面优势,或者上传照片,能更吸引人关注哟～");
        Drawable editDrawable = getResources().getDrawable(R.drawable.default_edit);
        // An ImageSpan draws the drawable within its bounds, so without these intrinsic-size
        // bounds the icon would have no size and would not show.
        editDrawable.setBounds(0, 0, editDrawable.getIntrinsicWidth(), editDrawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(editDrawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        etShopDesc.setHint(spannableString);
    }

    private AndroidXPhotoPicker xPhotoPicker;

    @Override
    protected void registerListeners() {
        // Created here because choosePicture calls setResultListener and openPhotoPicker on it; it
        // must exist before any add-photo tap.
        xPhotoPicker = new AndroidXPhotoPicker(this);

        // throttleFirst keeps only the first click in each 500 ms window, so a double tap cannot
        // fire finish or open a dialog twice. The same throttle is used on every RxView click
        // below.
        RxView.clicks(ivBack).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });

        marqueeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marqueeTextView.setFocusable(true);
                marqueeTextView.requestFocus();
            }
        });

        // Maps the publish type to the request code: sublet is "1" and transfer is "0". Any other
        // state leaves it empty, which checkPostInfo rejects.
        rgPublishType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_sublet) {
                    request.setType("1");
                } else if (checkedId == R.id.rb_transfer) {
                    request.setType("0");
                } else {
                    request.setType("");
                }
            }
        });

        RxView.clicks(tvShopMarket).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The shared request is handed to the dialog, so it has access to the
                        // market, floor and industry already chosen; the result comes back through
                        // onSelectedChange.
                        YWMarketPickerDialog.newInstance(REQUEST_CODE_IMAGE, request)
                                .setOnSelectedChangeListener(SubleasePublishActivity.this)
                                .show(getSupportFragmentManager());
                    }
                });

        RxView.clicks(tvShopFloor).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The floor can only be picked after a market, because the market is the
                        // level above it in the same picker.
                        if (StringUtils.isEmpty(request.getSubmarket())) {
                            ToastUtils.showShortToast(mContext, "请先选择商铺所在市场");
                            return;
                        }
                        YWMarketPickerDialog.newInstance(REQUEST_CODE_IMAGE + 1, request)
                                .setOnSelectedChangeListener(SubleasePublishActivity.this)
                                .show(getSupportFragmentManager());
                    }
                });

        RxView.clicks(tvShopIndustry).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The industry needs both a market and a floor. Each missing level is
                        // reported separately, market first.
                        if (StringUtils.isEmpty(request.getSubmarket())) {
                            ToastUtils.showShortToast(mContext, "请先选择商铺所在市场");
                            return;
                        }
                        if (StringUtils.isEmpty(request.getFloor())) {
                            ToastUtils.showShortToast(mContext, "请先选择商铺所在楼层");
                            return;
                        }
                        YWMarketPickerDialog.newInstance(REQUEST_CODE_IMAGE + 2, request)
                                .setOnSelectedChangeListener(SubleasePublishActivity.this)
                                .show(getSupportFragmentManager());
                    }
                });

        etShopNumb.addTextChangedListener(new UppercaseAndNonChineseTextWatcher(etShopNumb));

        RxView.clicks(tvShopStructure).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The three structure options map to construction codes "1", "2" and "3"
                        // in the listener below. showSubleaseInfo maps the same codes back to
                        // these labels, so the two places must change together.
                        ArrayList<String> list = new ArrayList<>();
                        list.add("A摊");
                        list.add("B摊");
                        list.add("全摊");
                        CommonBottomDialog commonBottomDialog = CommonBottomDialog.newInstance("请选择商铺摊位结构", list);
                        commonBottomDialog.setOnSelectedListener(text -> {
                            // Shows the chosen text in its selected state, or falls back to the
                            // hint if the text is empty.
                            selectedText(tvShopStructure, text, "请选择商铺摊位结构");
                            if (text.equals("A摊")) {
                                request.setConstruction("1");
                            } else if (text.equals("B摊")) {
                                request.setConstruction("2");
                            } else if (text.equals("全摊")) {
                                request.setConstruction("3");
                            }
                        }).show(getSupportFragmentManager());
                    }
                });

        mChooseImageLayout.setOnImageClickListener(new ChooseImageAndVideoLayout.OnImageClickListener() {
            @Override
            public void onPhotoAddClick() {
                // Hides the keyboard before the photo picker opens, so it does not stay over the
                // picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mChooseImageLayout.getWindowToken(), 0);
                choosePicture();
            }

            @Override
            public void onPhotoPreviewClick(int position, List<Picture> picturesList) {
                // The preview gets only image paths, and videos are dropped. If the first item is
                // a video, every image index moves down by one. For example, in [video, img, img],
                // tapping position 2 previews index 1 of the two-image list.
                List<String> pictures = new ArrayList<>();
                for (Picture picture : picturesList) {
                    if (!picture.isVideo()) {
                        pictures.add(picture.getP());
                    }
                }
                if (picturesList.get(0).isVideo()) {
                    position = position - 1;
                }
                Routers.openImagePreview(mContext, pictures, position);
            }

            @Override
            public void onLongSelectedClick() {

            }

            @Override
            public void onPhotoDeleteClick(int position, Picture pictureInfo) {

            }
        });

        rgPinnedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pinning sets top to "1" and shows the period row. The fee line is shown again
                // only if a price was already picked from PinnedServiceDialog earlier.
                if (checkedId == R.id.rb_pinned) {
                    request.setTop("1");
                    isNeedPay = true;
                    viewPinnedTime.setVisibility(View.VISIBLE);
                    llPinnedTime.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotEmpty(request.getPrice())) {
                        tvPinnedFee.setVisibility(View.VISIBLE);
                    }
                    tvPayAndPublish.setText("支付并发布");
                } else if (checkedId == R.id.rb_unpinned) {
                    // Unpinning hides the period row and fee, and switches the button to plain
                    // publish. comboId, topDay and price are left as they were, so re-pinning
                    // restores the old choice.
                    request.setTop("0");
                    isNeedPay = false;
                    viewPinnedTime.setVisibility(View.GONE);
                    llPinnedTime.setVisibility(View.GONE);
                    tvPinnedFee.setVisibility(View.GONE);
                    tvPayAndPublish.setText("发布");
                } else {
                    request.setTop("");
                }
            }
        });
        RxView.clicks(tvPinnedTime).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The current top day, or an empty string when none is set, is passed in
                        // so the dialog can start from the previous choice. A null response
                        // changes nothing.
                        PinnedServiceDialog.newInstance(StringUtils.noNullString(request.getTopDay()))
                                .setOnSelectedChangeListener(response -> {
                                    if (response != null) {
                                        // comboId is what checkPostInfo checks, what
                                        // createPinnedServiceOrder sends, and what
                                        // onPayStatusEvent matches against.
                                        comboId = response.getId();
                                        request.setTopDay(response.getTopDay());
                                        request.setPrice(response.getPrice());
                                        tvPinnedTime.setText(response.getTopDay() + "天");
                                        tvPinnedTime.setSelected(true);
                                        tvPinnedFee.setVisibility(View.VISIBLE);
                                        tvPinnedFee.setText("置顶费用：￥" + response.getPrice());
                                    }
                                })
                                .show(getSupportFragmentManager());
                    }
                });
        RxView.clicks(tvPayAndPublish).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // All validation and the actual post happen in checkPostInfo; the click
                        // itself only triggers it.
                        checkPostInfo();
                    }
                });
    }

    @Override
    protected void getExtras(Bundle extras) {
        if (extras != null) {
            // Defaults to an empty string when the key is absent. If there are no extras at all,
            // subleaseId stays null; doAction's isNotEmpty check covers both cases.
            subleaseId = extras.getString(KEY_PUBLISH_ID, "");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sublease_publish;
    }

    @Override
    protected void doAction() {
        // The text is set at once, and countDownTimer sets it again after 2 seconds.
        marqueeTextView.setText(tips);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        // Checking unpinned fires the rgPinnedType listener, which sets top to "0" and isNeedPay
        // to false, so a new form starts unpinned.
        rbUnpinned.setChecked(true);
        if (StringUtils.isNotEmpty(subleaseId)) {
            // The id is put on the request before loading, so the later post carries it even
            // before showSubleaseInfo sets it again.
            request.setId(subleaseId);
            mPresenter.getSubleaseInfo(subleaseId);
        }
    }

    private void choosePicture() {
        xPhotoPicker.setResultListener(new AndroidXPhotoPicker.SinglePhotoPickerResult() {
            @Override
            public void onResult(List<Uri> uriList) {
                List<String> filePathList = new ArrayList<>();
                for (Uri uri : uriList) {
                    String filePath = FilePathResolver.getFilePathFromUri(mActivity, uri);
                    filePathList.add(filePath);
                }
                mPresenter.uploadImages(filePathList);
            }
        });
        // Limits the picker to the free slots. For example, a maximum of 9 with 3 pictures already
        // added allows 6 more.
        int remainCount = mChooseImageLayout.getMaxCount() - mChooseImageLayout.getPicturesCount();
        xPhotoPicker.openPhotoPicker(remainCount, AndroidXPhotoPicker.MediaType.IMAGE_ONLY);
    }

    /**
     * Single shared form state. The radio listeners, the pickers, showSubleaseInfo and
     * checkPostInfo all read and write this one object.
     */
    protected PublishRequest request = new PublishRequest();

    /**
     * Checks the fields in screen order and stops at the first missing one with a toast. The text
     * fields are copied into the request here, at submit time, not while typing. The description
     * and pictures are optional. A pinned period is required only when isNeedPay is true.
     */
    private void checkPostInfo() {
        if (StringUtils.isEmpty(request.getType())) {
            ToastUtils.showShortToast(mContext, "请选择发布类型");
            return;
        }
        if (StringUtils.isEmpty(request.getSubmarket())) {
            ToastUtils.showShortToast(mContext, "请选择所在市场");
            return;
        }
        if (StringUtils.isEmpty(request.getFloor())) {
            ToastUtils.showShortToast(mContext, "请选择所在楼层");
            return;
        }
        if (StringUtils.isEmpty(request.getSubindustry())) {
            ToastUtils.showShortToast(mContext, "请选择所属行业");
            return;
        }
        request.setBoothmodel(etShopNumb.getText().toString());
        if (StringUtils.isEmpty(request.getBoothmodel())) {
            ToastUtils.showShortToast(mContext, "请输入商位号");
            return;
        }
        if (StringUtils.isEmpty(request.getConstruction())) {
            ToastUtils.showShortToast(mContext, "请选择商铺摊位结构");
            return;
        }
        request.setNote(etShopDesc.getText().toString());

        request.setPic(mChooseImageLayout.getPictures());
        request.setName(etShopContact.getText().toString());
        if (StringUtils.isEmpty(request.getName())) {
            ToastUtils.showShortToast(mContext, "请输入联系人姓名");
            return;
        }
        request.setMobile(etShopPhone.getText().toString());
        if (StringUtils.isEmpty(request.getMobile())) {
            ToastUtils.showShortToast(mContext, "请输入联系人手机号");
            return;
        }
        if (isNeedPay && StringUtils.isEmpty(comboId)) {
            ToastUtils.showShortToast(mContext, "请选择置顶周期");
            return;
        }
        mPresenter.postSubleaseInfo(request);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from setting marquee text after the screen is destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registers the screen with EventBus, which is how onPayStatusEvent receives pay results.
        return true;
    }

    /**
     * Runs 2000 ms with a 1000 ms tick interval. The ticks do nothing; only onFinish acts, by
     * resetting the marquee text. Being a field initializer, it exists before doAction starts it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            marqueeTextView.setText(tips);
        }
    };

    @Override
    public void onSelectedChange(String firstStatus, String secondStatus, String thridStatus) {
        request.setSubmarket(firstStatus);
        request.setFloor(secondStatus);
        request.setSubindustry(thridStatus);
        selectedText(tvShopMarket, request.getSubmarket(), "请选择商铺所在市场");
        selectedText(tvShopFloor, request.getFloor(), "请选择商铺所在楼层");
        selectedText(tvShopIndustry, request.getSubindustry(), "请选择商铺所属行业");
    }

    /**
     * Shared label helper: non-empty text is shown with the selected state on, and empty text
     * shows the hint with the selected state off.
     */
    private void selectedText(TextView selectedItemTextView, String text, String hint) {
        if (StringUtils.isNotEmpty(text)) {
            selectedItemTextView.setText(text);
            selectedItemTextView.setSelected(true);
        } else {
            selectedItemTextView.setText(hint);
            selectedItemTextView.setSelected(false);
        }
    }

    @Override
    public void uploadImageSuccess(List<Picture> pictures) {
        // Called by the presenter after the uploads from choosePicture finish.
        mChooseImageLayout.addPictures(pictures);
    }

    @Override
    public void postSuccess(SubleaseDetailResult subleaseDetailResult) {
        // On a pinned post, the id returned by the server is used, so a new listing gets its id
        // before the order is made. If the result is null, the id from the intent is kept.
        if (isNeedPay) {
            if (subleaseDetailResult != null) {
                subleaseId = subleaseDetailResult.getId();
            }
            if (StringUtils.isNotEmpty(comboId) && StringUtils.isNotEmpty(subleaseId)) {
                // The order payload is a JSON object whose rid is the listing id, inserted without
                // quotes. If comboId or the id is empty, nothing further happens here.
                mPresenter.createPinnedServiceOrder(comboId, "{\"rid\":" + subleaseId + "}");
            }
        } else {
            // A plain post ends here: the progress dialog is dismissed and the posted list opens
            // in place of this screen.
            dismissProgressDialog();
            ToastUtils.showShortToast(mContext, "发布成功");
            IPostedListActivity.start(this);
            finish();
        }
    }

    @Override
    public void showSubleaseInfo(SubleaseDetailResult result) {
        // Copies the loaded listing into the shared request, so a resubmit without edits posts the
        // same values.
        request.setId(result.getId());
        request.setType(result.getType());
        request.setSubmarket(result.getSubmarket());
        request.setFloor(result.getFloor());
        request.setSubindustry(result.getSubindustry());
        request.setBoothmodel(result.getBoothmodel());
        request.setConstruction(result.getConstruction());
        // Checking a type radio button fires its listener, which sets the request type again to
        // the same code.
        if (StringUtils.equals(result.getType(), "0")) {
            rbTransfer.setChecked(true);
        } else if (StringUtils.equals(result.getType(), "1")) {
            rbSublet.setChecked(true);
        }
        selectedText(tvShopMarket, request.getSubmarket(), "请选择商铺所在市场");
        selectedText(tvShopFloor, request.getFloor(), "请选择商铺所在楼层");
        selectedText(tvShopIndustry, request.getSubindustry(), "请选择商铺所属行业");
        etShopNumb.setText(StringUtils.noNullString(result.getBoothmodel()));
        // Turns construction codes "1" to "3" back into the labels used by the structure dialog;
        // any other code shows the hint.
        if (StringUtils.equals(result.getConstruction(), "1")) {
            tvShopStructure.setText("A摊");
            tvShopStructure.setSelected(true);
        } else if (StringUtils.equals(result.getConstruction(), "2")) {
            tvShopStructure.setText("B摊");
            tvShopStructure.setSelected(true);
        } else if (StringUtils.equals(result.getConstruction(), "3")) {
            tvShopStructure.setText("全摊");
            tvShopStructure.setSelected(true);
        } else {
            tvShopStructure.setText("请选择商铺摊位结构");
            tvShopStructure.setSelected(false);
        }
        etShopDesc.setText(StringUtils.noNullString(result.getNote()));
        mChooseImageLayout.addPictures(result.getPic());

        etShopContact.setText(StringUtils.noNullString(result.getName()));
        etShopPhone.setText(StringUtils.noNullString(result.getMobile()));
        // Pinning is always reset to unpinned on load, so renewal or pinning is a new choice, and
        // any old period and fee are cleared from view.
        rbUnpinned.setChecked(true);
        tvPinnedTime.setText("请选择置顶周期");
        tvPinnedTime.setSelected(false);
        tvPinnedFee.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(result.getTop()) && "0".equals(result.getTop())) {
            tvPinnedLabel.setText("置顶选择");
            tvPinnedTips.setText("开启置顶推广后，预计曝光率可提升5倍!");
            rbPinned.setText("置顶");
            rbUnpinned.setText("不置顶");
        } else if (StringUtils.isNotEmpty(result.getTop()) && "1".equals(result.getTop())) {
            tvPinnedLabel.setText("置顶续期");
            tvPinnedTips.setText("当前已开启置顶，将于" + result.getExpireTime() + "到期");
            rbPinned.setText("续期");
            rbUnpinned.setText("不续期");
        }
    }

    /**
     * Combo id of the pinned package last chosen in PinnedServiceDialog. It stays null until a
     * package is picked.
     */
    private String comboId;

    @Override
    public void showPinnedServiceSuccess(PinnedServiceOrder response) {
        // Opens the app's pay route with the package's combo id and the order ids that
        // createPinnedServiceOrder returned.
        Routers.open("sylarel://authPay?comboId=" + response.getSsView().getComboId() + "&orderIds=" + response.getOrderIds(), mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayStatusEvent(PayStatusEvent event) {
        // Only status 1 with a combo id equal to this screen's comboId closes the form. Other pay
        // events, or events for other packages, are ignored.
        if (event != null && event.getStatus() == 1) {
            if (null != event.getComboId() && event.getComboId().equals(comboId)) {
                finish();
            }
        }
    }
}
