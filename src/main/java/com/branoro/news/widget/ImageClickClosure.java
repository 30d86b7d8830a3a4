/*
 * Holds a click listener, its view and its join point as closure state so that run can pass them
 * to ImageClickListener.onClickBody, which performs the click.
 */
package com.branoro.news.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageClickClosure extends AroundClosure {
    public ImageClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageClickListener.onClickBody((ImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
