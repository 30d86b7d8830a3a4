/*
 * Runs the permission-dialog button body for the UiHook click advice by unpacking its state into
 * GoSettingClickListener.onClickBody.
 */
package com.drarezo.start.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GoSettingClickClosure extends AroundClosure { //UiHook
        public GoSettingClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The slots follow onClick's array: listener, dialog, the boxed which, then the join
            // point. Conversions.intValue unboxes slot 2 back to int.
            GoSettingClickListener.onClickBody((GoSettingClickListener)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
            return null;
        }
    }
