/*
 * Carries one section-chooser click through UiHook's around advice: the state array holds the
 * listener, the dialog, the boxed index and the join point, and run unpacks them in that order.
 */
package com.branoro.filepicker.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FilePickerAcitivty$5$AjcClosure1 extends AroundClosure {
    public FilePickerAcitivty$5$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intValue unboxes the index that onClick boxed with Conversions.intObject.
        FilePickerAcitivty$5.onClick_aroundBody0((FilePickerAcitivty$5) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
