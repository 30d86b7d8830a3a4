/*
 * Carries onCreate's arguments through UiHook's page-open advice; run unpacks the activity, bundle
 * and join point and calls onCreate_aroundBody0.
 */
package com.branoro.filepicker.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilePickerAcitivty$AjcClosure1 extends AroundClosure {
    public FilePickerAcitivty$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FilePickerAcitivty.onCreate_aroundBody0((FilePickerAcitivty) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
