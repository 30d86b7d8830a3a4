/*
 * Lets UiHook's around-click hook run the real add-card confirmation click: when the hook runs
 * this closure, it calls AddConfirmListener.onClickBody.
 */
package com.drarezo.app.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddConfirmClickClosure extends AroundClosure {
    public AddConfirmClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the values stored at construction and ignores the run argument; index 2 is the
        // boxed button index, unboxed back to an int.
        Object[] parms = this.state;
        AddConfirmListener _this = (AddConfirmListener) parms[0];
        DialogInterface dialog = (DialogInterface) parms[1];
        int i = Conversions.intValue(parms[2]);
        AddConfirmListener.onClickBody(_this, dialog, i, (JoinPoint) parms[3]);
        return null;
    }
}
