/*
 * Lets UiHook's click advice run SnCodeProfession's item-click logic, reading six stored slots in
 * the order onItemClick builds them: handler, parent, view, position, id, join point.
 */
package com.branoro.other.sncode.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StampWifiapActivity$SnCodeProfession$OnItemClickClosure extends AroundClosure {
    public StampWifiapActivity$SnCodeProfession$OnItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Position and id were boxed with Conversions.intObject and longObject, so they are
        // unboxed with the matching intValue and longValue.
        Object[] state = this.state;
        ((StampWifiapActivity.SnCodeProfession) state[0]).onItemClickBody((StampWifiapActivity.SnCodeProfession) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
