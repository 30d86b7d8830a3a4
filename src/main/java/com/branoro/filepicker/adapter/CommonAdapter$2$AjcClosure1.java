/*
 * Carries CommonAdapter$2's click body as an AspectJ around closure; run unpacks the stored
 * listener, view and join point and calls onClick_aroundBody0.
 */
package com.branoro.filepicker.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommonAdapter$2$AjcClosure1 extends AroundClosure {
    public CommonAdapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommonAdapter$2.onClick_aroundBody0((CommonAdapter$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
