/*
 * Carries onClick's arguments through UiHook's click advice; run unpacks the activity, view and
 * join point and calls onClick_aroundBody2.
 */
package com.branoro.filepicker.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilePickerAcitivty$AjcClosure3 extends AroundClosure {
    public FilePickerAcitivty$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FilePickerAcitivty.onClick_aroundBody2((FilePickerAcitivty) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
