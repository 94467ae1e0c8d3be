/*
 * Bottom dialog with linked year, month and day wheels whose choices depend on a configured date
 * range. Each wheel's value is an index, and mYearList, mMonthList and mDayList hold the real
 * numbers behind those indices. The getYears/getMonths/getDays helpers rebuild a list and return
 * its labels together. onViewCreated builds the first state, and onValueChange then cascades year,
 * month and day. Range setters must run before the view is created. Confirm checks the chosen date
 * against the static startTime, typeTime and isWeekTime, then calls onConfirm and dismisses, or
 * calls onTips.
 */
package cn.sylarel.lib.base.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.lib.base.R;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.widgets.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * 1、需要联动显示就 setYearsMonthRange(2019, 4, midYear, midMonth);有最大和最小值
 * <p>
 * 2、需要联动显示就 setYearMonthDayRange 根据最大和最小值刷新Picker  setDaysVisible(true)
 * <p>
 * 3、只显示年月 setDaysVisible(false);  无需设置
 */

public class DataCenterPickDateDialog extends BaseBottomDialog
        implements NumberPickerView.OnValueChangeListener, View.OnClickListener {

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long ONEDAY = 24 * 60 * 60 * 1000L;//一天的毫秒数
    /**
     * 180 × 86,400,000 = 15,552,000,000 ms.
     */
    private static final long MAXTIME = 180 * ONEDAY;//180天的毫秒数

    private TextView mTvCancel;
    private TextView mTvSure;
    /**
     * Static, so every instance shares these three and they outlast a dismissed dialog.
     * setInitData sets them, and setYearMonthDayRange also overwrites startTime.
     */
    private static String startTime = "";
    private static int typeTime = 0;
    private static boolean isWeekTime;

    private NumberPickerView mPickerYear;
    private NumberPickerView mPickerMonth;
    private NumberPickerView mPickerDay;

    /**
     * Month is 1-based. A year or month of 0 means no date was given, and onViewCreated then falls
     * back to yesterday.
     */
    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;

    /**
     * Positions within the matching list, which are the values the pickers actually hold.
     */
    private int mCurYearIndex;
    private int mCurMonthIndex;
    private int mCurDayIndex;

    private List<Integer> mYearList = new ArrayList<>();
    private List<Integer> mMonthList = new ArrayList<>();
    private List<Integer> mDayList = new ArrayList<>();

    private boolean mIsLeapYear = false;
    /**
     * Either end left at 0 makes onViewCreated use the fixed 2017–2027 year list.
     */
    private int mStartYear = 0;
    private int mEndYear = 0;
    /**
     * Month bounds apply only to the first and last year. Day bounds apply only to the first month
     * of the first year and the last month of the last year.
     */
    private int mStartMonth = 1;
    private int mEndMonth = 12;
    private int mStartDay = 1;
    private int mEndDay = 31;
    private boolean mIsStartOrEndYear = true;
    private boolean mIsShowDays = true;

    private OnConfirmListener mOnConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(int year, int month, int day);

        void onTips(boolean isWeekTime);
    }

    /**
     * No arguments, so the picker opens on yesterday.
     */
    public static DataCenterPickDateDialog getInstance() {
        return new DataCenterPickDateDialog();
    }

    /**
     * No day key is stored, so mCurDay reads as 0. That matches no day entry, and the day index
     * stays 0, which selects the first day.
     */
    public static DataCenterPickDateDialog getInstance(int year, int month) {
        Bundle args = new Bundle();
        args.putInt(KEY_YEAR, year);
        args.putInt(KEY_MONTH, month);
        DataCenterPickDateDialog dialog = new DataCenterPickDateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static DataCenterPickDateDialog getInstance(int year, int month, int day) {
        Bundle args = new Bundle();
        args.putInt(KEY_YEAR, year);
        args.putInt(KEY_MONTH, month);
        args.putInt(KEY_DAY, day);
        DataCenterPickDateDialog dialog = new DataCenterPickDateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * type 1 requires the chosen date to be after time, and any other value requires it to be
     * before. week switches to strict bounds that exclude a gap of one day or less.
     */
    public void setInitData(String time, int type, boolean week) {
        startTime = time;
        typeTime = type;
        isWeekTime = week;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 for a missing key, and onViewCreated treats 0 as unset.
            mCurYear = args.getInt(KEY_YEAR);
            mCurMonth = args.getInt(KEY_MONTH);
            mCurDay = args.getInt(KEY_DAY);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_date_picker;
    }

    @Override
    public void bindView(View view) {
        mTvCancel = view.findViewById(R.id.tv_date_picker_cancel);
        mTvSure = view.findViewById(R.id.tv_date_picker_sure);
        mPickerYear = view.findViewById(R.id.picker_year);
        mPickerMonth = view.findViewById(R.id.picker_month);
        mPickerDay = view.findViewById(R.id.picker_day);

        mTvCancel.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mPickerYear.setOnValueChangedListener(this);
        mPickerMonth.setOnValueChangedListener(this);
        mPickerDay.setOnValueChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mIsShowDays) {
            mPickerDay.setVisibility(View.VISIBLE);
        } else {
            mPickerDay.setVisibility(View.GONE);
        }

        // If year or month is unset, all three parts become yesterday's date, replacing any day
        // that was passed in.
        if (mCurYear == 0 || mCurMonth == 0) {
            Calendar c = Calendar.getInstance();

            //获取昨天
            c.add(Calendar.DATE, -1);

            mCurYear = c.get(Calendar.YEAR);
            mCurMonth = c.get(Calendar.MONTH) + 1;
            mCurDay = c.get(Calendar.DAY_OF_MONTH);
        }

        if (mStartYear == 0 || mEndYear == 0) {
            mPickerYear.setDisplayedValues(getYears());
        } else {
            mPickerYear.setDisplayedValues(getYears(mStartYear, mEndYear));
        }
        // A year not in the list leaves mCurYearIndex at 0, so the first year is shown.
        for (int i = 0; i < mYearList.size(); i++) {
            if (mYearList.get(i) == mCurYear) {
                mCurYearIndex = i;
                break;
            }
        }
        mPickerYear.setMaxValue(mYearList.size() - 1);
        mPickerYear.setMinValue(0);
        mPickerYear.setValue(mCurYearIndex);

        mIsLeapYear = (mCurYear % 4 == 0);
        mIsStartOrEndYear = (mCurYearIndex == 0) || (mCurYearIndex == mYearList.size() - 1);

        // Example range 2019/4 to 2021/6: 2019 lists months 4–12, 2020 lists 1–12 and 2021 lists
        // 1–6.
        if (mCurYearIndex == 0) {
            mPickerMonth.setDisplayedValues(getMonths(mStartMonth, 12));
        } else if (mCurYearIndex == (mYearList.size() - 1)) {
            mPickerMonth.setDisplayedValues(getMonths(1, mEndMonth));
        } else {
            mPickerMonth.setDisplayedValues(getMonths(1, 12));
        }
        mPickerMonth.setMaxValue(mMonthList.size() - 1);
        mPickerMonth.setMinValue(0);
        // As with the year, a month not in the list keeps the earlier index, 0 at first.
        for (int i = 0; i < mMonthList.size(); i++) {
            if (mMonthList.get(i) == mCurMonth) {
                mCurMonthIndex = i;
                break;
            }
        }
        mPickerMonth.setValue(mCurMonthIndex);

        if (mIsShowDays) {
            // The upper bound is clipped to the month length. For example, an end day of 31 in
            // June gives min(31, 30) = 30.
            if (mCurYearIndex == 0 && mCurMonthIndex == 0) {
                mPickerDay.setDisplayedValues(
                        getDaysByDayRange(mStartDay, getDaysOfMonth(mYearList.get(mCurYearIndex), mMonthList.get(mCurMonthIndex))));
            } else if (mCurYearIndex == (mYearList.size() - 1) && mCurMonthIndex == (mMonthList.size() - 1)) {
                mPickerDay.setDisplayedValues(getDaysByDayRange(1,
                        Math.min(mEndDay, getDaysOfMonth(mYearList.get(mCurYearIndex), mMonthList.get(mCurMonthIndex)))));
            } else {
                mPickerDay.setDisplayedValues(getDays(mCurYear, mCurMonth));
            }

            mPickerDay.setMaxValue(mDayList.size() - 1);
            mPickerDay.setMinValue(0);
            for (int i = 0; i < mDayList.size(); i++) {
                if (mDayList.get(i) == mCurDay) {
                    mCurDayIndex = i;
                    break;
                }
            }
            // Guards against an index left over from an earlier, longer day list.
            int maxDay = mPickerDay.getMaxValue();
            if (mCurDayIndex > maxDay) {
                mCurDayIndex = maxDay;
            }
            mPickerDay.setValue(mCurDayIndex);
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // newVal is an index, so each branch maps it back to a number through its list. A year
        // change resets months before days, because the day list depends on the updated mCurMonth
        // and mCurMonthIndex.
        int id = picker.getId();
        if (id == R.id.picker_year) {
            mCurYearIndex = newVal;
            mCurYear = mYearList.get(newVal);

            resetMonthPickerData();
            if (mIsShowDays) {
                resetDayPickerData();
            }
        } else if (id == R.id.picker_month) {
            mCurMonthIndex = newVal;
            mCurMonth = mMonthList.get(newVal);
            if (mIsShowDays) {
                resetDayPickerData();
            }
        } else if (id == R.id.picker_day) {
            mCurDayIndex = newVal;
            mCurDay = mDayList.get(newVal);
        }
    }

    /**
     * Keeps the current month if the new list still has it; otherwise it falls back to the first
     * entry. Example: on 9 in 2020, moving to a last year ending at month 6 finds no 9, so month 1
     * is chosen.
     */
    private void resetMonthPickerData() {
        if (mCurYearIndex == 0) {
            mPickerMonth.refreshByNewDisplayedValues(getMonths(mStartMonth, 12));
        } else if (mCurYearIndex == (mYearList.size() - 1)) {
            mPickerMonth.refreshByNewDisplayedValues(getMonths(1, mEndMonth));
        } else {
            mPickerMonth.refreshByNewDisplayedValues(getMonths(1, 12));
        }

        mPickerMonth.setMaxValue(mMonthList.size() - 1);
        mPickerMonth.setMinValue(0);

        boolean isFindSame = false;
        for (int i = 0; i < mMonthList.size(); i++) {
            if (mMonthList.get(i) == mCurMonth) {
                isFindSame = true;
                mCurMonthIndex = i;
                mPickerMonth.setValue(i);
                break;
            }
        }

        if (!isFindSame) {
            mPickerMonth.setValue(0);
            mCurMonthIndex = 0;
        }
        // Resyncs mCurMonth with the picker after the fallback.
        mCurMonth = mMonthList.get(mCurMonthIndex);
    }

    /**
     * A missing day resets to the first entry, with no clamping. For example, day 31 followed by a
     * move to February 2021 (1–28) gives day 1.
     */
    private void resetDayPickerData() {
        if (mCurYearIndex == 0 && mCurMonthIndex == 0) {
            mPickerDay.refreshByNewDisplayedValues(getDaysByDayRange(mStartDay, getDaysOfMonth(mCurYear, mCurMonth)));
        } else if (mCurYearIndex == (mYearList.size() - 1) && mCurMonthIndex == (mMonthList.size() - 1)) {
            mPickerDay.refreshByNewDisplayedValues(getDaysByDayRange(1, Math.min(mEndDay, getDaysOfMonth(mCurYear, mCurMonth))));
        } else {
            mPickerDay.refreshByNewDisplayedValues(getDays(mCurYear, mCurMonth));
        }
        mPickerDay.setMaxValue(mDayList.size() - 1);
        mPickerDay.setMinValue(0);

        boolean isFindSame = false;
        for (int i = 0; i < mDayList.size(); i++) {
            if (mDayList.get(i) == mCurDay) {
                isFindSame = true;
                mCurDayIndex = i;
                mPickerDay.setValue(i);
                break;
            }
        }

        if (!isFindSame) {
            mPickerDay.setValue(0);
            mCurDayIndex = 0;
        }
        mCurDay = mDayList.get(mCurDayIndex);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_date_picker_cancel) {
            dismiss();
        } else if (id == R.id.tv_date_picker_sure) {
            try {
                // The selected date is joined with dots and no zero padding, such as "2021.3.5".
                // mCurDay is used here even when the day wheel is hidden.
                long selectStamp = CommonUtil.timeToStamp(mCurYear + "." + mCurMonth + "." + mCurDay);
                long startStamp = CommonUtil.timeToStamp(startTime);
                // Week mode needs a gap strictly greater than ONEDAY and less than MAXTIME.
                // typeTime 1 measures forward from startTime, and any other value measures
                // backward. A gap of exactly ONEDAY is rejected.
                if (isWeekTime) {
                    if (typeTime == 1) {
                        long tempStamp = selectStamp - startStamp;
                        if (tempStamp > ONEDAY && tempStamp < MAXTIME) {
                            if (mOnConfirmListener != null) {
                                // Reports day 0 when the day wheel is hidden.
                                mOnConfirmListener.onConfirm(mCurYear, mCurMonth, mIsShowDays ? mCurDay : 0);
                            }
                            dismiss();
                        } else if (mOnConfirmListener != null) {
                            mOnConfirmListener.onTips(isWeekTime);
                        }
                    } else {
                        long tempStamp = startStamp - selectStamp;
                        if (tempStamp > ONEDAY && tempStamp < MAXTIME) {
                            if (mOnConfirmListener != null) {
                                mOnConfirmListener.onConfirm(mCurYear, mCurMonth, mIsShowDays ? mCurDay : 0);
                            }
                            dismiss();
                        } else if (mOnConfirmListener != null) {
                            mOnConfirmListener.onTips(isWeekTime);
                        }
                    }
                } else if (typeTime == 0) {//时间可以相等
                    long tempStamp = startStamp - selectStamp;
                    if (tempStamp >= 0 && tempStamp < MAXTIME) {
                        if (mOnConfirmListener != null) {
                            mOnConfirmListener.onConfirm(mCurYear, mCurMonth, mIsShowDays ? mCurDay : 0);
                        }
                        dismiss();
                    } else if (mOnConfirmListener != null) {
                        mOnConfirmListener.onTips(isWeekTime);
                    }
                } else {
                    // Accepts a date on or after startTime and less than 180 days after it.
                    long tempStamp = selectStamp - startStamp;
                    if (tempStamp >= 0 && tempStamp < MAXTIME) {
                        if (mOnConfirmListener != null) {
                            mOnConfirmListener.onConfirm(mCurYear, mCurMonth, mIsShowDays ? mCurDay : 0);
                        }
                        dismiss();
                    } else if (mOnConfirmListener != null) {
                        mOnConfirmListener.onTips(isWeekTime);
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A reversed range collapses to the start year alone.
     */
    public DataCenterPickDateDialog setYearsRange(int startYear, int endYear) {
        int start = startYear;
        int end = endYear;
        if (end < start) {
            end = start;
        }

        mStartYear = start;
        mEndYear = end;
        return this;
    }

    /**
     * Values are stored unchecked and read only when the view is created.
     */
    public DataCenterPickDateDialog setYearsMonthRange(int startYear, int startMonth, int endYear, int endMonth) {
        mStartYear = startYear;
        mStartMonth = startMonth;
        mEndYear = endYear;
        mEndMonth = endMonth;
        return this;
    }

    /**
     * Also replaces the shared static startTime used by the confirm check.
     */
    public DataCenterPickDateDialog setYearMonthDayRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, String time) {
        mStartYear = startYear;
        mStartMonth = startMonth;
        mStartDay = startDay;
        mEndYear = endYear;
        mEndMonth = endMonth;
        mEndDay = endDay;
        startTime = time;
        return this;
    }

    public DataCenterPickDateDialog setDaysVisible(boolean visible) {
        mIsShowDays = visible;
        return this;
    }


    /**
     * Each list builder clears and refills its backing list along with the labels, so indices and
     * values stay aligned.
     */
    private String[] getYears() {
        String[] yearsArray = new String[11];
        mYearList.clear();
        for (int i = 2017; i <= 2027; i++) {
            yearsArray[i - 2017] = i + "年";
            mYearList.add(i);
        }
        return yearsArray;
    }

    private String[] getYears(int start, int end) {
        if (end < start) {
            end = start;
        }
        String[] yearsArray = new String[end - start + 1];
        mYearList.clear();
        for (int i = start; i <= end; i++) {
            yearsArray[i - start] = i + "年";
            mYearList.add(i);
        }
        return yearsArray;
    }

    private String[] getMonths(int start, int end) {
        if (end < start) {
            end = start;
        }
        String[] monthArray = new String[end - start + 1];
        mMonthList.clear();
        for (int i = start; i <= end; i++) {
            monthArray[i - start] = i + "月";
            mMonthList.add(i);
        }
        return monthArray;
    }

    private String[] getDaysByDay(int daysOfMonth) {
        String[] dayArray = new String[daysOfMonth];
        mDayList.clear();
        for (int i = 1; i <= daysOfMonth; i++) {
            dayArray[i - 1] = i + "日";
            mDayList.add(i);
        }
        return dayArray;
    }

    /**
     * A reversed range yields one entry. For example, 25 to 28 yields 25, 26, 27 and 28.
     */
    private String[] getDaysByDayRange(int start, int end) {
        if (end < start) {
            end = start;
        }
        String[] dayArray = new String[end - start + 1];
        mDayList.clear();
        for (int i = start; i <= end; i++) {
            dayArray[i - start] = i + "日";
            mDayList.add(i);
        }
        return dayArray;
    }

    private String[] getDays(int year, int month) {
        return getDaysByDay(getDaysOfMonth(year, month));
    }

    /**
     * Uses the Gregorian leap rule: February has 29 days in 2024 and 2000, and 28 in 1900.
     */
    private int getDaysOfMonth(int year, int month) {
        int days = 0;
        if (month != 2) {
            days = is30DaysOfMonth(month) ? 30 : 31;
        } else if (((year) % 4 == 0 && ((year) % 100 != 0) || (year) % 400 == 0)) {
            days = 29;
        } else {
            days = 28;
        }
        return days;
    }

    private boolean isValidDate(String str, String format) {
        boolean convertSuccess = true;
        try {
            // 指定日期格式
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String anotherStr = sdf.format(sdf.parse(str));
            if (str.equals(anotherStr)) {
                convertSuccess = true;
            } else {
                convertSuccess = false;
            }
        } catch (Exception e) {
            convertSuccess = false;
        }
        return convertSuccess;
    }

    /**
     * With a null listener, a valid confirm still dismisses, but a rejected one does nothing.
     */
    public DataCenterPickDateDialog setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
        return this;
    }

    /**
     * Every other month except February counts as 31 days in getDaysOfMonth, including values
     * outside 1–12.
     */
    private boolean is30DaysOfMonth(int month) {
        return month == 4
                || month == 6
                || month == 9
                || month == 11;
    }
}
