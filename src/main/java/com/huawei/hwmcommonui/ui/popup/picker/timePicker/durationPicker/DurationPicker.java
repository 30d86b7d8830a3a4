/*
 * Shows a dialog pinned to the bottom of the screen with two wheels: hours 00 to 23, and minutes
 * in 15-minute steps. When the confirm view is tapped, it reports the chosen total in minutes to a
 * Callback. The constructor builds the dialog and fills the wheels, preselecting the given
 * duration or else one hour; show() then displays it. A click goes through onClick, which packs
 * the picker, the view and an AspectJ join point into DurationPickerClickClosure and hands it to
 * UiHook. The closure then calls handleConfirmClick, which reads both wheels, invokes the callback
 * and dismisses the dialog.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker;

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
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class DurationPicker implements View.OnClickListener, PickerView.OnSelectListener {
    /**
     * Bit flags combined in mScrollUnits; a wheel may scroll only when its bit is set.
     */
    private final static int SCROLL_UNIT_HOUR = 1;
    private final static int SCROLL_UNIT_MINUTE = 1 << 1;
    private final static int MAX_HOUR_UNIT = 23;
    private final static int MAX_MINUTE_UNIT = 59;

    private static JoinPoint.StaticPart sOnClickJoinPoint = null;

    private Dialog mPickerDialog;
    private Context mContext;
    private TextView mTitle;
    private Callback mCallback;

    private PickerView mDpvHour;
    private PickerView mDpvMinute;
    private List<String> mHourUnits = new ArrayList<>();
    private List<String> mMinuteUnits = new ArrayList<>();
    /**
     * Both flags are set (value 3), so both wheels scroll when they hold more than one entry.
     */
    private int mScrollUnits = SCROLL_UNIT_HOUR + SCROLL_UNIT_MINUTE;

    /**
     * Pads to two digits, e.g. 5 becomes "05"; wheel values are parsed back with Integer.parseInt.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");

    // selected duration in minutes
    private int mDataTime;

    // -1: no preset duration
    private int mDurationTime;

    /**
     * Stays false when the constructor got a null context or callback; canShow checks it before
     * the dialog is used.
     */
    private boolean mCanDialogShow;

    /**
     * Updated by onSelect and the setSelectedTime overloads; the confirmed duration is read from
     * the wheels, not from this field.
     */
    private Calendar mSelectedTime;

    /**
     * Passed to DateFormatUtils.str2Long; no method here assigns it, so it keeps the default
     * false.
     */
    private boolean mCanShowPreciseTime;

    static {
        initJoinPoints();
    }

    // join point describing onClick for the click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("DurationPicker.java", DurationPicker.class);
        // Describes the public onClick(View) execution so that Factory.makeJP can build a join
        // point for each click.
        sOnClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker.DurationPicker", "android.view.View",
                "v", "", "void"), 102);
    }

    public DurationPicker(Context context, Callback callback, int durationTime) {

        // Builds nothing; mCanDialogShow stays false, so the canShow-guarded methods return early.
        if (context == null || callback == null) {
            mCanDialogShow = false;
            return;
        }

        mContext = context;
        mCallback = callback;
        mDurationTime = durationTime;
        mSelectedTime = Calendar.getInstance();

        // initView must run first, because initData fills the wheel views it looks up.
        initView();

        initData();

        mCanDialogShow = true;
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.data_picker);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.comui_picker_duration);

        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        mTitle = (TextView) mPickerDialog.findViewById(R.id.tv_title);
        // Only the confirm view is registered here; handleConfirmClick still checks the id, but it
        // dismisses for any view.
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);

        mDpvHour = (PickerView) mPickerDialog.findViewById(R.id.dtp_hour);
        mDpvHour.setOnSelectListener(this);
        mDpvMinute = (PickerView) mPickerDialog.findViewById(R.id.dtp_minute);
        mDpvMinute.setOnSelectListener(this);
    }

    /**
     * Reads the wheels into mDataTime, passes that value to the callback, then dismisses the
     * dialog if it is showing; reached through DurationPickerClickClosure.run.
     */
    static final void handleConfirmClick(DurationPicker picker, View v, JoinPoint point) {

        if (v.getId() == R.id.tv_confirm) {
            picker.setDataTimePickerValue();
            if (picker.mCallback != null) {
                picker.mCallback.onDurationSelected(picker.mDataTime);
            }
        }

        if (picker.mPickerDialog != null && picker.mPickerDialog.isShowing()) {
            picker.mPickerDialog.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(sOnClickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The closure unpacks this array by position, so the order picker, view, join point
            // must match its run method.
            Object[] args = {this, v, point};
            hook.aroundJoinClickPoint(new DurationPickerClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable undeclared) {
            // rethrow throws the Throwable unchanged, checked ones included, without wrapping it.
            throw rethrow(undeclared);
        }
    }

    private void setDataTimePickerValue() {
        int hourValue = Integer.parseInt(mDpvHour.getDataContext());
        int minuteValue = Integer.parseInt(mDpvMinute.getDataContext());
        // Total minutes, e.g. wheels "01" and "30" give 1*60+30 = 90.
        mDataTime = hourValue * 60 + minuteValue;
    }

    @Override
    public void onSelect(View view, String value) {
        if (view == null || TextUtils.isEmpty(value)) {
            return;
        }

        // Values that don't parse as integers are ignored and leave mSelectedTime as it was.
        int int_v = -1;
        try {
            int_v = Integer.parseInt(value);
        } catch (Throwable e) {
            return;
        }

        int id = view.getId();
        if (id == R.id.dtp_hour) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, int_v);
        } else if (id == R.id.dtp_minute) {
            mSelectedTime.set(Calendar.MINUTE, int_v);
        }
    }

    private void initData() {

        for (int i = 0; i <= MAX_HOUR_UNIT; i++) {
            mHourUnits.add(mDecimalFormat.format(i));
        }

        // Steps of 15 below 59 give 00, 15, 30, 45, so minute index i stands for i*15 minutes.
        for (int i = 0; i < MAX_MINUTE_UNIT; i += 15) {
            mMinuteUnits.add(mDecimalFormat.format(i));
        }

        //设置小时
        mDpvHour.setDataList(mHourUnits);
        if (mDurationTime != -1) {
            // The hour index equals the hour value because the list starts at 00.
            int defaultHour = mDurationTime / 60;
            mDpvHour.setSelected(defaultHour, null);
        } else {
            // Without a preset, the wheels start at 01:00, one hour.
            mDpvHour.setSelected(1, null);
        }

        mDpvMinute.setDataList(mMinuteUnits);
        if (mDurationTime != -1) {
            int minute = mDurationTime % 60;
            // E.g. 100 minutes gives hour index 1 and remainder 40; 40/15 = 2 selects "30", so
            // minutes round down to the quarter hour.
            int defaultMinutes = minute / 15;
            mDpvMinute.setSelected(defaultMinutes, null);
        } else {
            mDpvMinute.setSelected(0, null);
        }

        setCanScroll();

    }

    private void setCanScroll() {

        // A wheel scrolls only when it has more than one entry and its flag is set in
        // mScrollUnits.
        mDpvHour.setCanScroll(mHourUnits.size() > 1 && ((mScrollUnits & SCROLL_UNIT_HOUR) == SCROLL_UNIT_HOUR));

        mDpvMinute.setCanScroll(mMinuteUnits.size() > 1 && ((mScrollUnits & SCROLL_UNIT_MINUTE) == SCROLL_UNIT_MINUTE));

    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void show() {
        if (!canShow()) {
            return;
        }

        // Seeds mSelectedTime with the current time as a formatted string; the dialog is shown
        // only if that call succeeds.
        if (setSelectedTime(DateFormatUtils.long2Str(System.currentTimeMillis(), false))) {
            mPickerDialog.show();
            VdsAgent.showDialog(mPickerDialog);
        }
    }

    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    public boolean setSelectedTime(String selectedTime) {
        if (!canShow() || TextUtils.isEmpty(selectedTime)) {
            return false;
        }

        // Converts the string to milliseconds and delegates to the long overload.
        return setSelectedTime(DateFormatUtils.str2Long(selectedTime, mCanShowPreciseTime));
    }


    public void show(long selectedTime) {
        if (!canShow()) {
            return;
        }

        if (setSelectedTime(selectedTime)) {
            mPickerDialog.show();
            VdsAgent.showDialog(mPickerDialog);
        }
    }

    public boolean setSelectedTime(long selectedTime) {
        if (!canShow()) {
            return false;
        }

        // Only the stored calendar changes; the wheels keep their positions.
        mSelectedTime.setTimeInMillis(selectedTime);
        return true;
    }

    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }

        mPickerDialog.setCancelable(cancelable);
    }

    public void destory() {

        // Guarded so that a second call does nothing; the wheels are released together with the
        // dialog.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;

            mDpvHour.onDestroy();
            mDpvMinute.onDestroy();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave onClick, which declares none, without
        // wrapping.
        throw (T) thrown;
    }

    /**
     * Receives the confirmed duration as total minutes, e.g. 90 for 01:30.
     */
    public interface Callback {
        void onDurationSelected(int durationMinutes);
    }

}
