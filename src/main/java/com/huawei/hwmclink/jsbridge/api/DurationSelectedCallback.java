/*
 * Adapts a duration picker's selection to a bridge callback, passing the chosen int duration
 * unchanged to applySuccess as the success result.
 */
package com.huawei.hwmclink.jsbridge.api;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker.DurationPicker;

public final class DurationSelectedCallback implements DurationPicker.Callback {
    private final Callback callback;

    public DurationSelectedCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDurationSelected(int duration) {
        callback.applySuccess(duration);
    }
}
