/*
 * Closure that stores an ItemClickListener, its clicked View and JoinPoint in its state array; run
 * unpacks those three slots, calls handleClick and returns null.
 */
package com.drarezo.sticker.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickListener$AjcClosure1 extends AroundClosure {
    public ItemClickListener$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.handleClick((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
