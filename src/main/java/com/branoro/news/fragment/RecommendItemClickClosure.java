/*
 * Holds the listener, the click arguments and the join point as closure state. When the hook runs
 * the closure, it unpacks them in that order and unboxes position and id to call
 * RecommendItemClickListener.handleItemClick, then returns null.
 */
package com.branoro.news.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RecommendItemClickClosure extends AroundClosure {

    public RecommendItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecommendItemClickListener.handleItemClick((RecommendItemClickListener)state[0],(AdapterView)state[1],(View)state[2],Conversions.intValue(state[3]),Conversions.longValue(state[4]),(JoinPoint)state[5]);
        return null;
    }
}
