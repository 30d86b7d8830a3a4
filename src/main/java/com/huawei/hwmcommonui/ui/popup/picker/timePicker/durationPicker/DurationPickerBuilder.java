/*
 * Wraps construction of a DurationPicker so callers can set a title and show it in one chain. The
 * two-argument constructor passes -1, meaning no preset duration, so the picker opens at one hour.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker;

import android.content.Context;

public class DurationPickerBuilder {

    private DurationPicker mDurationPicker;

    public DurationPickerBuilder(Context context, DurationPicker.Callback callback) {
        this(context, callback, -1);
    }

    public DurationPickerBuilder(Context context, DurationPicker.Callback callback, int durationTime) {
        mDurationPicker = new DurationPicker(context, callback, durationTime);
    }

    public DurationPickerBuilder setTitle(String title) {
        mDurationPicker.setTitle(title);
        return this;
    }

    public void show() {
        mDurationPicker.show();
    }

    public void destory() {
        mDurationPicker.destory();
    }
}
