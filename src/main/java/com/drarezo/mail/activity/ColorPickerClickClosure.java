/*
 * Packages a color picker OK click as an AspectJ around closure; run unpacks the state array
 * (listener, dialog, boxed button index, join point) and forwards it to
 * ColorPickerClickListener.handleClick.
 */
package com.drarezo.mail.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ColorPickerClickClosure extends AroundClosure {
    public ColorPickerClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ColorPickerClickListener.handleClick((ColorPickerClickListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
