/*
 * Lets the UiHook around-advice carry out a zoom-out click: run unpacks the listener, view and
 * join point held in state and calls ZoomOutClickListener.onClickBody.
 */
package com.lanrobex.sdk.view.excel.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZoomOutClickListener$AjcClosure1 extends AroundClosure
{
    public ZoomOutClickListener$AjcClosure1(Object[] state){
        super(state);
    }//ZoomOutClickListener$AjcClosure1

    public Object run(Object[] state){
        // Reads the array given to the constructor, not the argument.
        Object[] props = this.state;
        ZoomOutClickListener.onClickBody((ZoomOutClickListener)props[0], (View)props[1], (JoinPoint)props[2]);
        return null;
    }//run
}//ZoomOutClickListener$AjcClosure1
