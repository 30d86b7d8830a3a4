/*
 * Carries the picker, the clicked view and the join point as closure state, and on run passes them
 * to TimePicker.onClickAround, returning null.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TimePicker.onClickAround((TimePicker) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
