/*
 * Runs the password-clear click body for the UiHook click advice by unpacking its state into
 * ClearPasswordClickListener.onClickBody.
 */
package com.drarezo.start.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearPasswordClickClosure extends AroundClosure { //UiHook
        public ClearPasswordClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The slots follow the array built in onClick: listener, view, then join point.
            // Reordering either side breaks these casts.
            ClearPasswordClickListener.onClickBody((ClearPasswordClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
            return null;
        }
    }
