/*
 * Wraps the saved arguments of a FinishListener click so the UiHook around advice can run the real
 * click body later through run.
 */
package com.branoro.brcode.decode;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FinishListener$AjcClosure1 extends AroundClosure {
        public FinishListener$AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks the listener, dialog, boxed button index and join point in the order onClick
        // packed them.
        FinishListener.onClick_aroundBody0((FinishListener)state[0],
                (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
        }

}
