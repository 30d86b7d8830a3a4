/*
 * Closure whose run calls SettingMessageActivity.onCreateAroundBody with the activity, Bundle and
 * JoinPoint held in slots 0, 1 and 2 of its state, and returns null.
 */
package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingMessageActivity$OnCreateClosure extends AroundClosure {
    public SettingMessageActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SettingMessageActivity.onCreateAroundBody((SettingMessageActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
