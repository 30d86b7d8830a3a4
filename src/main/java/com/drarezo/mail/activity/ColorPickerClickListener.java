/*
 * Handles the color picker dialog's OK button. onClick reports the click to VdsAgent, builds a
 * join point and hands a ColorPickerClickClosure to UiHook's around advice. handleClick, reached
 * through that closure, passes the picker's current color to the dialog's listener. The static
 * part used by every join point is set once in the class initializer.
 */
package com.drarezo.mail.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ColorPickerClickListener implements DialogInterface.OnClickListener {
    /**
     * The static block that fills this comes after this declaration, so its value replaces the
     * null instead of being reset by it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ColorPickerDialog dialog;

    ColorPickerClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    final static void handleClick(ColorPickerClickListener argThis, DialogInterface dialog, int which, JoinPoint thisJoinPoint) {
        // The listener is optional, so with none OK only closes the dialog; the color is read at
        // click time, so edits made in the picker are what gets reported.
        if (argThis.dialog.mColorChangedListener != null) {
            argThis.dialog.mColorChangedListener.colorChanged(argThis.dialog.mColorPicker.getColor());
        }
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint j = Factory.makeJP(onClickStaticPart, this, this, dialog, Conversions.intObject(which));
            UiHook.aspectOf().aroundJoinClickPoint(new ColorPickerClickClosure(new Object[]{this, dialog, Conversions.intObject(which), j}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ColorPickerDialog.java", ColorPickerClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.ColorPickerDialog$1",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 50);
    }

    static {
        initStaticParts();
    }
}
