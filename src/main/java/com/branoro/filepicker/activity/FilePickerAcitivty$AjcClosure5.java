/*
 * Carries onDestroy through UiHook's page-close advice; run unpacks the activity and join point
 * and calls onDestroy_aroundBody4.
 */
package com.branoro.filepicker.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilePickerAcitivty$AjcClosure5 extends AroundClosure {
    public FilePickerAcitivty$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        FilePickerAcitivty.onDestroy_aroundBody4((FilePickerAcitivty) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
