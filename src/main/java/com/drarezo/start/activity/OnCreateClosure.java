/*
 * Runs LoginActivityBak.onCreateBody for the UiHook page-open advice by unpacking the closure
 * state.
 */
package com.drarezo.start.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure { //UiHook
        public OnCreateClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // The slots follow the array built in onCreate: the activity, the saved-state Bundle
            // (null on a fresh start), then the join point.
            Object[] state = this.state;
            ((LoginActivityBak) state[0]).onCreateBody((Bundle)state[1], (JoinPoint)state[2]);
            return null;
        }
    }
