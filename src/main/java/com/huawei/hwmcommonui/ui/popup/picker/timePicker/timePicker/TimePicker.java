/*
 * Shows a bottom dialog with a year label and three scroll pickers for day, hour and quarter-hour
 * minute, and reports the chosen moment to a callback as a "year-month-day hour:minute" string.
 * The constructor checks its input, builds the dialog in initView, then fills the lists and
 * initial selections in initData and initDateUnits. If the check fails the object does nothing,
 * because each public method except destroy first tests canShow, and destroy does nothing when
 * there is no dialog. Selecting a day moves the year label through onSelect. Clicks pass through
 * instrumentation in onClick and a closure to onClickAround, which on confirm builds the string
 * from the pickers' current items and dismisses the dialog.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.PickerView;
import com.huawei.hwmcommonui.utils.DateFormatUtils;
import com.huawei.hwmcommonui.utils.DateUtil;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 日期时间选择器
 *
 */
@NBSInstrumented
public class TimePicker implements View.OnClickListener, PickerView.OnSelectListener {
    private static final int MAX_HOUR_UNIT = 23; // 最大可以选择的小时数
    private static final int MAX_MONTH_UNIT = 12;// 最大月份
    private static final int MAX_MINUTE_UNIT = 59;// 最大分钟数
    private static final int SCROLL_UNIT_HOUR = 1;
    private static final int SCROLL_UNIT_MINUTE = 2;
    /**
     * Static join point describing onClick(View), built once in the static initializer and passed
     * to each join point made in onClick.
     */
    private static JoinPoint.StaticPart sOnClickStaticPart;
    private Context mContext;
    private Calendar mSelectedTime;
    private Calendar mBeginTime;
    private Date mStartTime;// 默认相对当前时间的起始时间
    /**
     * Fields of the initial selected moment, copied from mSelectedTime in initData; mBeginMonth
     * and mBeginDay are overwritten later in setDataTimePickerValue.
     */
    private int mBeginYear, mBeginMonth, mBeginDay, mBeginHour, mBeginMin;
    private long mBeginTimeLong;
    private TextView mDpvYear;
    private PickerView mDpvDay, mDpvHour, mDpvMinute;
    /**
     * Day labels for each day from the start year through the year after the selected year, in
     * order, so an index counts days from the start year's 1 January.
     */
    private List<String> mDayUnits = new ArrayList<String>();
    private List<String> mHourUnits = new ArrayList<String>();
    private List<String> mMinuteUnits = new ArrayList<String>();
    /**
     * Pads to two digits, e.g. 7 becomes "07", for the month, day, hour and minute labels.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");
    private Dialog mPickerDialog;
    private String mDataTime;
    private Callback mCallback;
    private boolean mCanDialogShow;
    private boolean mCanShowPreciseTime;
    private boolean mMinUnitInit; // 为true时分钟初始选中第一个刻度
    private String mBeginTimeStr;

    /**
     * 可滚动的时间单位，默认滚动天数,小时和分钟
     */
    private int mScrollUnits = 3;

    static {
        preClinit();
    }

    /**
     * 创建onClick方法执行的切点信息
     */
    private static void preClinit() {
        // The signature describes the public void onClick(View v) method, so a hook that receives
        // the join point sees that method.
        Factory factory = new Factory("TimePicker.java", TimePicker.class);
        sOnClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePicker", "android.view.View",
                        "v", "", "void"), 135);
    }

    /**
     * 日期时间选择器回调接口
     *
     */
    public interface Callback {

        /**
         * 日期时间选择器回调方法
         *
         * @param time 选择的时间
         */
        void onTimeSelected(String time);
    }

    /**
     * 日期时间选择器Class
     *
     * @param context       上下文
     * @param callback      回调
     * @param startTimeLong 起始的时间默认值
     * @param minUnitInit   分钟是否初始选中第一个刻度
     */
    public TimePicker(Context context, Callback callback, long startTimeLong, boolean minUnitInit) {
        // A null context or callback or a non-positive time leaves mCanDialogShow false and the
        // other fields unset, so show, setSelectedTime and setCancelable return early; the String
        // constructor reaches this check with whatever str2Long returns.
        if (context == null || callback == null || startTimeLong <= 0) {
            mCanDialogShow = false;
            return;
        }
        mContext = context;
        mCallback = callback;
        // mBeginTime holds the given time only briefly; initData copies it into mSelectedTime and
        // then resets mBeginTime to the default start time.
        mBeginTime = Calendar.getInstance();
        mBeginTime.setTimeInMillis(startTimeLong);
        mSelectedTime = Calendar.getInstance();
        mStartTime = DateUtil.getDefaultStartTime();
        mBeginTimeLong = startTimeLong;
        mMinUnitInit = minUnitInit;
        // initView must run before initData, because initDateUnits writes lists and selections
        // into the picker views that initView looks up.
        initView();
        initData();
        mCanDialogShow = true;
    }

    /**
     * 日期时间选择器Class
     *
     * @param context      上下文
     * @param callback     回调
     * @param startTimeStr 起始的时间默认值 字符串
     * @param minUnitInit  分钟是否初始选中第一个刻度
     */
    public TimePicker(Context context, Callback callback, String startTimeStr, boolean minUnitInit) {
        this(context, callback, DateFormatUtils.str2Long(startTimeStr, true), minUnitInit);
        // mBeginTimeStr is stored even when the delegated constructor rejected its input; show
        // then prefers it over mBeginTimeLong.
        mBeginTimeStr = startTimeStr;
    }

    /**
     * 初始化默认
     */
    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.data_picker);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.comui_picker_time);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the dialog to the bottom edge at full screen width, with its height fitted
            // to the content.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // The title and confirm views share this listener; onClickAround tells them apart by id,
        // so the title only dismisses the dialog.
        mPickerDialog.findViewById(R.id.tv_title).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mDpvYear = mPickerDialog.findViewById(R.id.dpv_year);
        mDpvDay = mPickerDialog.findViewById(R.id.dpv_day);
        mDpvDay.setOnSelectListener(this);
        mDpvHour = mPickerDialog.findViewById(R.id.dpv_hour);
        mDpvHour.setOnSelectListener(this);
        mDpvMinute = mPickerDialog.findViewById(R.id.dpv_minute);
        mDpvMinute.setOnSelectListener(this);
    }

    static final void onClickAround(TimePicker picker, View v, JoinPoint point) {
        // Only the confirm view builds and delivers the time; any click, confirm included, then
        // dismisses the dialog if it is showing.
        if (v.getId() == R.id.tv_confirm) {
            picker.setDataTimePickerValue();
            Callback callback = picker.mCallback;
            if (callback != null) {
                callback.onTimeSelected(picker.mDataTime);
            }
        }
        Dialog pickerDialog = picker.mPickerDialog;
        if (pickerDialog != null && pickerDialog.isShowing()) {
            picker.mPickerDialog.dismiss();
        }
    }

    /**
     * 重写onClick，添加日志埋点功能
     *
     * @param v 被点击的控件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            // Reports the click to the two analytics agents before the hook runs and again after
            // it returns.
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(sOnClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, v, point};
            // The hook receives a closure around the picker, view and join point; onClickAround
            // runs only when that closure's run is called.
            hook.aroundJoinClickPoint(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // rethrow throws the caught Throwable again unchanged, checked exceptions included,
            // without onClick having to declare them.
            throw rethrow(throwable);
        }
    }

    private void setDataTimePickerValue() {
        String month;
        // A non-empty label other than the today string is read as a date label: its first two
        // characters give the month, and the digits from index 3 onward give the day.
        if (!TextUtils.isEmpty(mDpvDay.getDataContext())
                && !mDpvDay.getDataContext().equals(
                mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_time_picker_today))) {
            month = mDpvDay.getDataContext().substring(0, 2) + "-";
            String day = mDpvDay.getDataContext().substring(3);
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(day);
            day = matcher.replaceAll("").trim();
            month = month + day;
        } else {
            // For the today label the month and day come from mBeginTime, which after initData
            // holds the default start time, not the picked moment.
            mBeginMonth = mBeginTime.get(Calendar.MONTH) + 1;
            mBeginDay = mBeginTime.get(Calendar.DAY_OF_MONTH);
            month = mDecimalFormat.format(mBeginMonth) + "-" + mDecimalFormat.format(mBeginDay);
        }
        // Characters 1 to 4 of the year label give the year, and hour and minute are the selected
        // items; e.g. "2025", "03-05", "09" and "45" give "2025-03-05 09:45".
        mDataTime = mDpvYear.getText().toString().substring(1, 5) + "-" + month + " "
                + mDpvHour.getDataContext() + ":" + mDpvMinute.getDataContext();
    }

    /**
     * The second argument is a list item such as "09"; a non-numeric value such as a day label
     * fails to parse and is ignored, after the year label has followed the day to its year.
     */
    @Override
    public void onSelect(View view, String month) {
        if (null == view || TextUtils.isEmpty(month)) {
            return;
        }
        // The year for a day index is found by counting whole years from the start year: with
        // start year 2024, index 400 is past the 366 days before 2025 but under the 731 before
        // 2026, so the label shows 2025.
        if (view.getId() == R.id.dpv_day) {
            int year = mBeginTime.get(Calendar.YEAR);
            while (mDpvDay.getSelectedIndex() >= getDaysBetweenYears(year + 1)) {
                year++;
            }
            mDpvYear.setText(String.format(Locale.getDefault(),
                    mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_data_picker_year_format),
                    year));
        }
        int temp = 0;
        try {
            // Day labels and the today string fail to parse and end the call here, after the year
            // label has been updated; hour and minute items such as "09" parse to 9.
            temp = Integer.parseInt(month);
        } catch (Throwable e) {
            return;
        }
        int id = view.getId();
        // Only mSelectedTime changes here; setDataTimePickerValue reads the pickers, not this
        // calendar.
        if (id == R.id.dpv_day) {
            mSelectedTime.set(Calendar.DAY_OF_MONTH, temp);
        } else if (id == R.id.dpv_hour) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, temp);
        } else if (id == R.id.dpv_minute) {
            mSelectedTime.set(Calendar.MINUTE, temp);
        }
    }

    /**
     * 初始化日期选择器的数据，每天分24个时钟点，每个时钟点分4个刻度点，即每15分钟一个刻度点
     */
    private void initData() {
        // The initial moment is copied into mSelectedTime before mBeginTime is replaced by the
        // default start time, whose year becomes the first year of the day list.
        mSelectedTime.setTimeInMillis(mBeginTime.getTimeInMillis());
        mBeginTime.setTime(mStartTime);
        mBeginYear = mSelectedTime.get(Calendar.YEAR);
        mBeginMonth = mSelectedTime.get(Calendar.MONTH) + 1;
        mBeginDay = mSelectedTime.get(Calendar.DAY_OF_MONTH);
        mBeginHour = mSelectedTime.get(Calendar.HOUR_OF_DAY);
        mBeginMin = mSelectedTime.get(Calendar.MINUTE);
        initDateUnits(mBeginYear, mBeginMonth, mBeginDay);
    }

    private int dayOfMonth(int year, int month) {
        Calendar date = Calendar.getInstance();
        // Day 0 of the 0-based month index equal to the 1-based month rolls back to that month's
        // last day; e.g. (2024, 2) sets 2024 March 0, which is 29 February, giving 29.
        date.set(year, month, 0);
        return date.get(Calendar.DAY_OF_MONTH);
    }

    private void initMonthAndDay(int year) {
        int startYear = mBeginTime.get(Calendar.YEAR);
        // Builds labels for each year from the start year up to year + 1 inclusive; e.g. start
        // year 2024 and year 2025 give 2024, 2025 and 2026.
        for (int currentYear = startYear; currentYear < year + 2; currentYear++) {
            for (int month = 1; month <= MAX_MONTH_UNIT; month++) {
                for (int day = 1; day <= dayOfMonth(currentYear, month); day++) {
                    String dayStr = String.format(Locale.getDefault(),
                            mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_data_picker_date_format),
                            mDecimalFormat.format(month), mDecimalFormat.format(day));
                    mDayUnits.add(dayStr);
                }
            }
        }
    }

    private void initDateUnits(int beginYear, int beginMonth, int beginDay) {
        initMonthAndDay(beginYear);

        for (int hour = 0; hour <= MAX_HOUR_UNIT; hour++) {
            String text = mDecimalFormat.format(hour);
            mHourUnits.add(text);
        }

        // Steps of 15 while below 59 give the four items 00, 15, 30 and 45.
        for (int min = 0; min < MAX_MINUTE_UNIT; min += 15) {
            String text = mDecimalFormat.format(min);
            mMinuteUnits.add(text);
        }
        String currentDay = String.format(Locale.getDefault(),
                mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_data_picker_date_format),
                mDecimalFormat.format(beginMonth), mDecimalFormat.format(beginDay));
        Calendar calendar = Calendar.getInstance();
        String today = String.format(Locale.getDefault(),
                mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_data_picker_date_format),
                mDecimalFormat.format(calendar.get(Calendar.MONTH) + 1),
                mDecimalFormat.format(calendar.get(Calendar.DAY_OF_MONTH)));
        // The loop stops at the first label equal to currentDay, which lies in the start year's
        // block; labels up to that point that equal today become the today string, and later ones
        // are left unchanged.
        for (int index = 0; index < mDayUnits.size(); index++) {
            if (mDayUnits.get(index).equals(currentDay)) {
                if (mDayUnits.get(index).equals(today)) {
                    mDayUnits.set(index,
                            mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_time_picker_today));
                }
                // If no label matches, the day picker gets neither a list nor a selection.
                mDpvDay.setDataList(mDayUnits);
                // Adding the days from the start year to beginYear shifts the match into
                // beginYear's block; e.g. "03-05" at index 64 in 2024, plus 366, selects index 430
                // in 2025.
                int endIndex = index + getDaysBetweenYears(beginYear); // 选中日期在列表中的下标
                mDpvDay.setSelected(endIndex, mPickerDialog);
                break;
            } else {
                if (mDayUnits.get(index).equals(today)) {
                    mDayUnits.set(index,
                            mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_time_picker_today));
                }
            }
        }
        mDpvYear.setText(String.format(Locale.getDefault(),
                mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_data_picker_year_format),
                beginYear));
        mDpvHour.setDataList(mHourUnits);
        // Selects the item whose index equals the initial hour; the items run from 0 to 23, so
        // each index is its own hour.
        for (int hourIndex = 0; hourIndex < MAX_HOUR_UNIT + 1; hourIndex++) {
            if (hourIndex == mBeginHour) {
                mDpvHour.setSelected(hourIndex, null);
                break;
            }
        }
        mDpvMinute.setDataList(mMinuteUnits);
        // With mMinUnitInit the first item "00" is selected; otherwise the minute is rounded down
        // to its quarter, e.g. 47 / 15 = 3 selects "45".
        if (mMinUnitInit) {
            mDpvMinute.setSelected(0, null);
        } else {
            mDpvMinute.setSelected(mBeginMin / 15, null);
        }
        setCanScroll();
    }

    /**
     * Adds 366 for each year divisible by 4 and 365 for each other year, from the start year up to
     * but not including year; a year at or before the start year gives 0.
     */
    private int getDaysBetweenYears(int year) {
        int count = 0;
        int startYear = mBeginTime.get(Calendar.YEAR);
        for (int i = startYear; i < year; i++) {
            if (i % 4 == 0) {
                count += 366;
            } else {
                count += 365;
            }
        }
        return count;
    }

    /**
     * 设置选择器是否可以滚动
     */
    private void setCanScroll() {
        // mScrollUnits holds bit 1 for hours and bit 2 for minutes, and the default 3 turns on
        // both; a list with one item never scrolls.
        mDpvDay.setCanScroll(mDayUnits.size() > 1);
        mDpvHour.setCanScroll(mHourUnits.size() > 1 && ((mScrollUnits & SCROLL_UNIT_HOUR) == SCROLL_UNIT_HOUR));
        mDpvMinute.setCanScroll(mMinuteUnits.size() > 1 && ((mScrollUnits & SCROLL_UNIT_MINUTE) == SCROLL_UNIT_MINUTE));
    }

    /**
     * 显示日期时间选择器
     */
    public void show() {
        if (!canShow()) {
            return;
        }
        // Only mSelectedTime is updated before showing, and the pickers keep the selections made
        // in initDateUnits; a false return keeps the dialog hidden.
        if (!TextUtils.isEmpty(mBeginTimeStr)) {
            if (setSelectedTime(mBeginTimeStr)) {
                mPickerDialog.show();
                VdsAgent.showDialog(mPickerDialog);
            }
        } else {
            if (setSelectedTime(mBeginTimeLong)) {
                mPickerDialog.show();
                VdsAgent.showDialog(mPickerDialog);
            }
        }
    }

    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * 将"yyyy-MM-dd HH:mm"格式的字符串时间设置为选中的时间
     *
     * @param dataTime 时间字符串
     * @return 是否设置成功
     */
    public boolean setSelectedTime(String dataTime) {
        // An empty string or an unusable picker returns false without parsing.
        if (canShow() && !TextUtils.isEmpty(dataTime)) {
            long dataTimeMillis = DateFormatUtils.str2Long(dataTime, mCanShowPreciseTime);
            return setSelectedTime(dataTimeMillis);
        }
        return false;
    }

    /**
     * 将毫秒时间设置为选中的时间
     *
     * @param dataTimeMillis 时间毫秒
     * @return 是否设置成功
     */
    public boolean setSelectedTime(long dataTimeMillis) {
        if (!canShow()) {
            return false;
        }
        // Any value is accepted, zero or negative included, once the picker is usable.
        mSelectedTime.setTimeInMillis(dataTimeMillis);
        return true;
    }

    public void setCancelable(boolean flag) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(flag);
    }

    /**
     * 销毁View
     */
    public void destroy() {
        // Nulling the dialog makes canShow false, so later show and setter calls do nothing and a
        // second destroy skips this block.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
            mDpvDay.onDestroy();
            mDpvHour.onDestroy();
            mDpvMinute.onDestroy();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred type lets this throw compile without a throws clause;
        // the declared return value is never produced.
        throw (T) thrown;
    }
}
