/*
 * A bottom dialog with three linked wheels for province, city and district. onCreate copies
 * optional preset codes from the arguments into static fields. onViewCreated wires the listeners
 * and loads the province list through ProvinceParser; a map step runs init to turn the codes into
 * wheel indexes before onNext stores the list and calls setUp. A change on the province or city
 * wheel rebuilds the wheels below it from the current wheel values. Pressing complete posts a
 * CitySelectedEvent with the chosen entries, calls the optional UpAddress callback and dismisses.
 */
package cn.sylarel.yiqipai.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.model.response.Province;
import cn.sylarel.lib.base.widgets.NumberPickerView;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.address.CitySelectedEvent;
import cn.sylarel.yiqipai.model.address.ProvinceParser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;

public class CityPickerDialog extends BaseBottomDialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    private NumberPickerView mProvincePicker;
    private NumberPickerView mCityPicker;
    private NumberPickerView mDistrictPicker;
    private List<Province> mProvinces;
    private UpAddress upAddress;
    private TextView mTvCancel;
    private TextView mTvComplete;

    /**
     * These indexes and the codes below are static, so every instance shares them and they keep
     * their values after dismissal; a dialog from the no-argument newInstance reuses the last
     * preset codes and indexes.
     */
    private static int mProvinceIndex;
    private static int mCityIndex;
    private static int mDistrictIndex;

    private static String mProvinceCode;
    private static String mCityCode;
    private static String mDistrictCode;


    private static final String KEY_PROVINCE = "PROVINCE";
    private static final String KEY_CITY = "CITY";
    private static final String KEY_DISTRICT = "DISTRICT";

    /**
     * Guards updateCities and updateDistricts; updateCities calls updateDistricts while holding
     * it, which works because Java monitors are reentrant.
     */
    private byte[] LOCK = new byte[0];

    public static CityPickerDialog newInstance() {
        return new CityPickerDialog();
    }

    /**
     * The keys are always put, even for null values, so onCreate then stores null for any code
     * passed as null.
     */
    public static CityPickerDialog newInstance(String province, String city, String district) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROVINCE, province);
        bundle.putString(KEY_CITY, city);
        bundle.putString(KEY_DISTRICT, district);
        CityPickerDialog dialog = new CityPickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key overwrites its static code only when it is present, so missing keys leave earlier
        // codes in place.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(KEY_PROVINCE)) {
                mProvinceCode = args.getString(KEY_PROVINCE);
            }
            if (args.containsKey(KEY_CITY)) {
                mCityCode = args.getString(KEY_CITY);
            }
            if (args.containsKey(KEY_DISTRICT)) {
                mDistrictCode = args.getString(KEY_DISTRICT);
            }
        }
    }

    @Override
    public void bindView(View v) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_city_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvComplete = (TextView) view.findViewById(R.id.tv_complete);
        mProvincePicker = (NumberPickerView) view.findViewById(R.id.picker_province);
        mCityPicker = (NumberPickerView) view.findViewById(R.id.picker_city);
        mDistrictPicker = (NumberPickerView) view.findViewById(R.id.picker_district);

        mTvCancel.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mProvincePicker.setOnValueChangedListener(this);
        mCityPicker.setOnValueChangedListener(this);
        mDistrictPicker.setOnValueChangedListener(this);
        // init runs in the map step before the subscriber sees the list, so the indexes are ready
        // when setUp reads them.
        ProvinceParser.getInstance().initProvince(getActivity())
                .map(new Func1<List<Province>, List<Province>>() {
                    @Override
                    public List<Province> call(List<Province> provinces) {
                        init(provinces);
                        return provinces;
                    }
                })
                .compose(SchedulersCompat.<List<Province>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<Province>>() {
                    @Override
                    public void onNext(List<Province> provinces) {
                        if (provinces != null) {
                            mProvinces = provinces;
                            setUp();
                        }
                    }
                });
    }

    // Resolves the initial picker indexes from the preset province, city and district codes.
    public void init(List<Province> provinces) {
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        // The scan continues after a match, so with duplicate codes the last match wins; with no
        // matching province all three indexes keep their previous values. Example: a province
        // matching entry 2, a city matching entry 5 of its cities and a district matching entry 1
        // of that city's towns give indexes 2, 5 and 1.
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            if (TextUtils.equals(mProvinceCode, province.getCode())) {
                mProvinceIndex = i;
                mCityIndex = 0;
                mDistrictIndex = 0;
                // With no city code the city and district indexes stay at the first entries.
                if (TextUtils.isEmpty(mCityCode)) {
                    continue;
                }
                for (int j = 0; j < province.getCity().size(); j++) {
                    Province.City city = province.getCity().get(j);
                    if (TextUtils.equals(mCityCode, city.getCode())) {
                        mCityIndex = j;
                        // This continue only moves on to the next city, so the district index
                        // stays 0.
                        if (TextUtils.isEmpty(mDistrictCode)) {
                            continue;
                        }
                        for (int k = 0; k < city.getTown().size(); k++) {
                            if (TextUtils.equals(mDistrictCode, city.getTown().get(k).getCode())) {
                                mDistrictIndex = k;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs mProvinces set. The names are added in list order, so a province wheel value is also
     * an index into mProvinces; the saved city and district indexes are then handed to
     * updateCities.
     */
    public void setUp() {
        List<String> provinces = new ArrayList<>(mProvinces.size());
        for (Province province : mProvinces) {
            provinces.add(province.getName());
        }
        mProvincePicker.refreshByNewDisplayedValues(provinces.toArray((new String[provinces.size()])));
        mProvincePicker.setValue(mProvinceIndex);
        updateCities(mCityIndex, mDistrictIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_complete) {
            try {
                if (mProvinces == null) {
                    return;
                }
                // Each wheel value is used directly as a list index into the selected level.
                Province province = mProvinces.get(mProvincePicker.getValue());
                Province.City city = null;
                Province.District district = null;
                // city stays null for a province without cities, and district stays null when the
                // city has no towns, so the event can carry nulls.
                if (province.getCity() != null && !province.getCity().isEmpty()) {
                    city = province.getCity().get(mCityPicker.getValue());
                }
                if (city != null && city.getTown() != null && !city.getTown().isEmpty()) {
                    district = city.getTown().get(mDistrictPicker.getValue());
                }
                EventBus.getDefault().post(new CitySelectedEvent(province, city, district));
                if (upAddress != null) {
                    upAddress.doAddress();
                }

                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        }
    }

    /**
     * A province change resets city and district to their first entries; a city change resets only
     * the district; a district change needs no rebuild because its value is read on complete.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (picker == mProvincePicker) {
            // The other wheels are stopped before their lists are replaced.
            mCityPicker.stopScrolling();
            mDistrictPicker.stopScrolling();
            updateCities(0, 0);
        } else if (picker == mCityPicker) {
            mProvincePicker.stopScrolling();
            mDistrictPicker.stopScrolling();
            updateDistricts(0);
        }
    }

    /**
     * Builds the city list from whichever province the wheel now shows, then selects cityIndex and
     * rebuilds districts with distIndex; any exception is printed and swallowed, leaving the
     * wheels partly updated.
     */
    private void updateCities(int cityIndex, int distIndex) {
        synchronized (LOCK) {
            try {
                Province province = mProvinces.get(mProvincePicker.getValue());
                if (province.getCity() == null || province.getCity().isEmpty()) {
                    // A province without cities gets null display values, and its district wheel
                    // is cleared by updateDistricts.
                    mCityPicker.refreshByNewDisplayedValues(null);
                } else {
                    List<String> citys = new ArrayList<>(province.getCity().size());
                    for (Province.City city : province.getCity()) {
                        citys.add(city.getName());
                    }
                    mCityPicker.refreshByNewDisplayedValues(citys.toArray((new String[province.getCity().size()])));
                }
                mCityPicker.setValue(cityIndex);
                updateDistricts(distIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateDistricts(int distIndex) {
        synchronized (LOCK) {
            try {
                Province province = mProvinces.get(mProvincePicker.getValue());
                List<Province.District> districts;
                if (province.getCity() == null || province.getCity().isEmpty()) {
                    districts = new ArrayList<>();
                } else {
                    // A city value past the end of this province's cities returns without touching
                    // the district wheel.
                    if (mCityPicker.getValue() >= province.getCity().size()) {
                        return;
                    }
                    Province.City city = province.getCity().get(mCityPicker.getValue());
                    districts = city.getTown();
                }
                // An empty town list, including the list made for a province without cities,
                // clears the district wheel with null display values.
                if (districts.isEmpty()) {
                    mDistrictPicker.refreshByNewDisplayedValues(null);
                } else {
                    List<String> regions = new ArrayList<>(districts.size());
                    for (Province.District district : districts) {
                        regions.add(district.getName());
                    }
                    mDistrictPicker.refreshByNewDisplayedValues(regions.toArray((new String[regions.size()])));
                }
                mDistrictPicker.setValue(distIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback runs only on complete, right after the event is posted and before dismissal.
     */
    public void setUpAddress(UpAddress upAddress) {
        this.upAddress = upAddress;
    }

    public interface UpAddress {
        void doAddress();
    }
}
