package com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker;

import android.content.Context;

import com.huawei.hwmcommonui.utils.DateFormatUtils;

/**
 * 时间选择器builder
 *
 */

public class TimePickerBuilder {
    private TimePicker mDatePicker;

    /**
     * 以当前时间为初始值的builder
     *
     * @param context  上下文
     * @param callback 回调接口
     */
    public TimePickerBuilder(Context context, TimePicker.Callback callback) {
        // 取到一个初始时间
        String initDateTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        // The current time is turned into a string and parsed again, and minUnitInit true makes
        // the minute column start on the first tick.
        mDatePicker = new TimePicker(context, callback, initDateTime, true);
    }

    /**
     * 以指定时间为初始值的builder
     *
     * @param context  上下文
     * @param callback 回调接口
     * @param initStr  日期时间的初始值
     */
    public TimePickerBuilder(Context context, TimePicker.Callback callback, String initStr) {
        // An empty or unparsable initStr can give a non-positive time, which leaves the picker
        // unable to show.
        mDatePicker = new TimePicker(context, callback, initStr, false);
    }

    /**
     * 展示选择器
     */
    public void show() {
        mDatePicker.show();
    }

    /**
     * 销毁
     */
    public void destory() {
        mDatePicker.destroy();
    }
}
