/*
 * Lets the user enter a contact (name, phone, region, detail) and saves it through
 * EditAddressPresenter, either as a new address or as an update. getExtras picks the mode from the
 * optional AddressResponse extra and seeds mAddressRequest. The region part of that request is
 * filled by the city picker's CitySelectedEvent or by the presenter's auto-parse result, while the
 * text fields are copied in only when save is tapped. The presenter answers through
 * addOrUpdateSuccess, which closes the screen, and through showAutoParseAddress. mIsEdited and the
 * original response together decide whether leaving asks for confirmation.
 */
package cn.sylarel.yiqipai.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.address.CitySelectedEvent;
import cn.sylarel.yiqipai.model.request.AddressRequest;
import cn.sylarel.yiqipai.model.response.AddressResponse;
import cn.sylarel.yiqipai.model.response.AutoParseAddressResponse;
import cn.sylarel.yiqipai.presenter.EditAddressContract;
import cn.sylarel.yiqipai.presenter.EditAddressPresenter;
import cn.sylarel.yiqipai.widget.CityPickerDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditAddressActivity extends BaseActivity<EditAddressPresenter> implements EditAddressContract.View {

    /**
     * Intent extra key under which start() stores the AddressResponse parcel that getExtras reads
     * back.
     */
    private final static String KEY_SHIPPING_ADDRESS_DATA = "key_shipping_address_data";

    private MaterialToolBar mToolBar;
    private EditText mEtName, mEtPhone, mEtAddress, mEtAddressDetail, etAddressAutomaticRecognition;
    private ProgressDialog upDialog;
    private LinearLayout llAutomaticRecognitionAll;
    private TextView tvAutomaticRecognition, mIbSave;
    /**
     * Request sent on save. assignViews creates it and getExtras replaces it with a fresh one, so
     * anything set before getExtras is dropped. Region codes reach it from the picker, from
     * auto-parse or from the original response; name, phone and detail reach it only at save time.
     */
    private AddressRequest mAddressRequest;
    private AddressResponse mAddressResponse;
    /**
     * Id of the address being edited. A null or empty id makes save call addAddress; any other
     * value, including "-100", makes it call updateAddress.
     */
    private String mAddressId;
    /**
     * Region codes of the current selection. They are passed to CityPickerDialog so it opens on
     * them, and compared with the original response to set mIsEdited.
     */
    private String mCurProvCode, mCurCityCode, mCurTownCode;
    /**
     * Set only by onCitySelected, when the picked codes differ from the original response. While
     * it is true, the back button always prompts.
     */
    private boolean mIsEdited = false;

    /**
     * Passing null as the response opens the screen in plain add mode.
     */
    public static void start(Context context, AddressResponse response) {
        Intent starter = new Intent(context, EditAddressActivity.class);
        starter.putExtra(KEY_SHIPPING_ADDRESS_DATA, response);
        context.startActivity(starter);
    }

    @Override
    protected EditAddressPresenter initPresenter() {
        return new EditAddressPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar_edit_address);
        llAutomaticRecognitionAll = findViewById(R.id.ll_automatic_recognition_all);
        etAddressAutomaticRecognition = findViewById(R.id.et_address_automatic_recognition);
        tvAutomaticRecognition = findViewById(R.id.tv_automatic_recognition);
        mIbSave = findViewById(R.id.ib_edit_address_save);
        mEtName = findViewById(R.id.et_edit_address_person_name);
        mEtPhone = findViewById(R.id.et_edit_address_phone);
        mEtAddress = findViewById(R.id.et_edit_address_address);
        mEtAddressDetail = findViewById(R.id.et_edit_address_detail);
        mAddressRequest = new AddressRequest();
    }

    @Override
    protected void registerListeners() {
        // Back button: with no original response it closes at once. Otherwise it closes silently
        // only when the region is unchanged and name, phone and detail still match the original;
        // in every other case it asks for confirmation.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strName = mEtName.getText().toString();
                String strPhone = mEtPhone.getText().toString();
                String strDetail = mEtAddressDetail.getText().toString();
                if (mAddressResponse == null) {
                    finish();
                    return;
                }
                try {
                    if (!mIsEdited
                            && TextUtils.equals(strName, mAddressResponse.getUserName())
                            && TextUtils.equals(strPhone, mAddressResponse.getMobile())
                            && TextUtils.equals(strDetail, mAddressResponse.getAddress())) {
                        finish();
                        return;
                    }
                    // Only the positive button finishes. The negative button just dismisses the
                    // dialog and keeps the edits.
                    new AlertDialog.Builder(EditAddressActivity.this)
                            .setMessage(getString(R.string.edit_address_leave_tips))
                            .setNegativeButton("否", null)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvAutomaticRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace and line breaks are removed, so pasted multi-line text
                // reaches the parser as one line. Blank input only shows a toast.
                String address = etAddressAutomaticRecognition.getText().toString().trim().replace("\n", "");
                if (!TextUtils.isEmpty(address)) {
                    mPresenter.getAutoParseAddress(address);
                } else {
                    ToastUtils.showShortToast(mActivity, "地址为空");
                }
            }
        });
        mIbSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strName = mEtName.getText().toString();
                String strPhone = mEtPhone.getText().toString();
                String strAddress = mEtAddress.getText().toString();
                String strAddressDetail = mEtAddressDetail.getText().toString();

                // Checks run in order and stop at the first failure with a toast, so each tap
                // reports only one problem.
                if (TextUtils.isEmpty(strName)) {
                    ToastUtils.showShortToast(EditAddressActivity.this, getString(R.string.edit_address_person_name_hint));
                    return;
                }
                // The name must come through stringFilter unchanged. "张三" passes, while "Tom Li"
                // becomes "TomLi" and is rejected, because spaces and punctuation are stripped.
                if (!TextUtils.equals(strName, stringFilter(strName))) {
                    ToastUtils.showShortToast(EditAddressActivity.this, getString(R.string.edit_address_person_name_hint2));
                    return;
                }
                if (TextUtils.isEmpty(strPhone)) {
                    ToastUtils.showShortToast(EditAddressActivity.this, getString(R.string.edit_address_phone_hint));
                    return;
                }
                if (TextUtils.isEmpty(strAddress)) {
                    ToastUtils.showShortToast(EditAddressActivity.this, getString(R.string.edit_address_address_hint));
                    return;
                }
                if (TextUtils.isEmpty(strAddressDetail)) {
                    ToastUtils.showShortToast(EditAddressActivity.this, "请填写地址详情");
                    return;
                }
                // Length counts chars, so a detail of four Chinese characters is rejected and one
                // of five is accepted.
                if (strAddressDetail.length() < 5) {
                    ToastUtils.showShortToast(EditAddressActivity.this, "地址不能少于5个字");
                    return;
                }
                // The region text in mEtAddress is not sent. The request relies on the prov, city
                // and area codes already stored in it.
                mAddressRequest.setUserName(strName);
                mAddressRequest.setMobile(strPhone);
                mAddressRequest.setAddress(strAddressDetail);

                if (TextUtils.isEmpty(mAddressId))
                    mPresenter.addAddress(mAddressRequest);
                else
                    mPresenter.updateAddress(mAddressRequest);

            }
        });
        mEtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the last selected codes, which are null on a fresh add screen.
                // It reports back through a CitySelectedEvent that onCitySelected handles.
                CityPickerDialog cityPickerDialog = CityPickerDialog.newInstance(mCurProvCode, mCurCityCode, mCurTownCode);
                cityPickerDialog.show(getSupportFragmentManager(), "cityPicker");
            }
        });
    }

    @Override
    protected void doAction() {
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A present response means editing, unless its id is "-100". In that case the form starts
        // empty, and the request carries an empty id plus the response's item id and final order
        // number. The auto-recognition panel is hidden in both of these cases.
        mAddressResponse = bundle.getParcelable(KEY_SHIPPING_ADDRESS_DATA);
        if (mAddressResponse != null) {
            mAddressRequest = new AddressRequest();
            mToolBar.setTitle("编辑联系信息");
            llAutomaticRecognitionAll.setVisibility(View.GONE);
            mAddressId = mAddressResponse.getAddressId();
            if (!mAddressId.equals("-100")) {
                //编辑
                mCurProvCode = mAddressResponse.getProv();
                mCurCityCode = mAddressResponse.getCity();
                mCurTownCode = mAddressResponse.getArea();
                // Copying the original codes into both the current-selection fields and the
                // request means a save that never opens the picker keeps the stored region. It
                // also gives onCitySelected a baseline to compare against.
                mAddressRequest.setAddressId(mAddressId);
                mAddressRequest.setProv(mCurProvCode);
                mAddressRequest.setCity(mCurCityCode);
                mAddressRequest.setArea(mCurTownCode);
                mAddressRequest.setAddressRequest(mAddressResponse);
                mEtName.setText(mAddressResponse.getUserName());
                // Places the cursor after the prefilled name.
                mEtName.setSelection(mAddressResponse.getUserName().length());
                mEtPhone.setText(mAddressResponse.getMobile());
                // The shown text joins the stored province, city and area names with spaces; the
                // picker later rewrites it without separators.
                String address = mAddressResponse.getProvStr() + " " + mAddressResponse.getCityStr() + " " + mAddressResponse.getAreaStr();
                mEtAddress.setText(address);
                mEtAddressDetail.setText(mAddressResponse.getAddress());
            } else {
                mToolBar.setTitle("新增联系信息");
                mAddressRequest = new AddressRequest();
                mAddressRequest.setAddressId("");
                mAddressRequest.setItemId(mAddressResponse.getItemId());
                mAddressRequest.setFinalOrderNo(mAddressResponse.getFinalOrderNo());
            }

        } else {
            //新增
            mToolBar.setTitle("新增联系信息");
            mAddressRequest = new AddressRequest();
        }

    }

    @Override
    public void addOrUpdateSuccess() {
        finish();
    }

    @Override
    public void showAutoParseAddress(AutoParseAddressResponse response) {
        // Fills the form from the parsed result. The province, city and county codes go straight
        // into the request, but mCurProvCode and the other current codes stay as they were, so the
        // picker still opens on the previous selection and mIsEdited is untouched. The town is put
        // in front of the detail text.
        mEtName.setText(response.getPerson());
        mEtPhone.setText(response.getPhonenum());
        mEtAddress.setText(String.format("%s%s%s", response.getProvince(), response.getCity(), response.getCounty()));
        mAddressRequest.setProv(response.getProvinceCode());
        mAddressRequest.setCity(response.getCityCode());
        mAddressRequest.setArea(response.getCountyCode());
        mEtAddressDetail.setText(String.format("%s%s", response.getTown(), response.getDetail()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCitySelected(CitySelectedEvent event) {
        // The province is always taken. A missing city or district clears its code to an empty
        // string in both the current fields and the request, so a lower-level code from an earlier
        // pick never lingers; picking only a province leaves city and area as "".
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(event.getProvince().getName());
        mCurProvCode = event.getProvince().getCode();
        mAddressRequest.setProv(mCurProvCode);
        if (event.getCity() != null) {
            mCurCityCode = event.getCity().getCode();
            mAddressRequest.setCity(mCurCityCode);
            addressBuilder.append(event.getCity().getName());
        } else {
            mCurCityCode = "";
            mAddressRequest.setCity("");
        }
        if (event.getDistrict() != null) {
            mCurTownCode = event.getDistrict().getCode();
            mAddressRequest.setArea(mCurTownCode);
            addressBuilder.append(event.getDistrict().getName());
        } else {
            mCurTownCode = "";
            mAddressRequest.setArea("");
        }
        mEtAddress.setText(addressBuilder.toString());
        // Edited when any of the three codes differs from the original response. Choosing the
        // original region again sets it back to false.
        mIsEdited = !TextUtils.equals(mCurProvCode, mAddressResponse.getProv())
                || !TextUtils.equals(mCurCityCode, mAddressResponse.getCity())
                || !TextUtils.equals(mCurTownCode, mAddressResponse.getArea());
    }

    /**
     * Removes every char that is not an ASCII letter, a digit or in the CJK range U+4E00 to
     * U+9FA5, then trims. For example, "Ann-2" gives "Ann2".
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z\u4E00-\u9FA50-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
