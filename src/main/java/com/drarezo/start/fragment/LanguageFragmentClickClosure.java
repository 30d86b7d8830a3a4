/*
 * Runs LanguageFragment's click handling inside an AspectJ around closure by unpacking its state
 * array.
 */
package com.drarezo.start.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs LanguageFragment's click handling.
 */
public class LanguageFragmentClickClosure extends AroundClosure {
    public LanguageFragmentClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // The casts follow the {fragment, view, join point} order built in
        // LanguageFragment.onClick.
        LanguageFragment.onClickBody((LanguageFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
