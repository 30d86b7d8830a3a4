/*
 * Carries the picker, the clicked view and the join point from DurationPicker.onClick into the
 * UiHook click aspect; when run, it calls DurationPicker.handleConfirmClick with them.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DurationPickerClickClosure extends AroundClosure {

    public DurationPickerClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the array given to the constructor, not the run argument, by position: picker,
        // view, join point.
        Object[] state = this.state;
        DurationPicker.handleConfirmClick((DurationPicker) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
