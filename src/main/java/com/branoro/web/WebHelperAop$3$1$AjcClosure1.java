/*
 * An around-closure that holds the arguments of one install-button click and, when run, passes
 * them to WebHelperAop$3$1.onClick_aroundBody0, returning null.
 */
package com.branoro.web;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WebHelperAop$3$1$AjcClosure1 extends AroundClosure
{
    public WebHelperAop$3$1$AjcClosure1(final Object[] array) {
        super(array);
    }
    
    @Override
    public Object run(final Object[] array) {
        // The slots are the listener, the dialog, the boxed button index and the join point, in
        // the order WebHelperAop$3$1.onClick fills the array.
        final Object[] state = this.state;
        WebHelperAop$3$1.onClick_aroundBody0((WebHelperAop$3$1)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}
