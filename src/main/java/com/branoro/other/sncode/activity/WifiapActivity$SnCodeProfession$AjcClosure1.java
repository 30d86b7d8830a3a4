/*
 * Holds the saved arguments of an item click on the Wi-Fi list and, when run, unboxes the position
 * and id from its state array and calls onItemClick_aroundBody0 on the stored handler. The array
 * order must be handler, parent, view, position, id, join point.
 */
package com.branoro.other.sncode.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WifiapActivity$SnCodeProfession$AjcClosure1 extends AroundClosure {
    public WifiapActivity$SnCodeProfession$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        ((WifiapActivity.SnCodeProfession) state[0]).onItemClick_aroundBody0((WifiapActivity.SnCodeProfession) state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
        return null;
    }
}
