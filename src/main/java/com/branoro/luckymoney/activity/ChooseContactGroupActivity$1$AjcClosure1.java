/*
 * Carries the click listener's arguments so the UiHook around advice can run the selection logic
 * later; run unpacks state by index, in the order ChooseContactGroupActivity$1.onItemClick packed
 * it, and returns null.
 */
package com.branoro.luckymoney.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChooseContactGroupActivity$1$AjcClosure1 extends AroundClosure {
    public ChooseContactGroupActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChooseContactGroupActivity$1.onItemClick_aroundBody0((ChooseContactGroupActivity$1)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
        return null;
    }
}
