/*
 * Lets the UiHook around-advice carry out a zoom-in click: run unpacks the listener, view and join
 * point held in state and calls ZoomInClickListener.onClickBody.
 */
package com.lanrobex.sdk.view.excel.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZoomInClickListener$AjcClosure1 extends AroundClosure
{
    public ZoomInClickListener$AjcClosure1(Object[] state){
        super(state);
    }//ZoomInClickListener$AjcClosure1

    public Object run(Object[] state){
        // Reads the array given to the constructor, not the argument.
        Object[] props = this.state;
        ZoomInClickListener.onClickBody((ZoomInClickListener)props[0], (View)props[1], (JoinPoint)props[2]);
        return null;
    }//run
}//ZoomInClickListener$AjcClosure1
