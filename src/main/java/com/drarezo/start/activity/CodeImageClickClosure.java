/*
 * Runs the captcha-image click body for the UiHook click advice by unpacking its state into
 * CodeImageClickListener.onClickBody.
 */
package com.drarezo.start.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CodeImageClickClosure extends AroundClosure { //UiHook
        public CodeImageClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The slots follow the array built in onClick: listener, view, then join point.
            // Reordering either side breaks these casts.
            CodeImageClickListener.onClickBody((CodeImageClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
            return null;
        }
    }
