/*
 * Around-advice closure built by HWForegroundService.onTaskRemoved. Its run method ignores its
 * arguments and calls handleTaskRemoved with the service, intent and join point stored at
 * construction.
 */
package com.huawei.hwmfoundation.foregroundservice.service;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskRemovedClosure extends AroundClosure {
    public TaskRemovedClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        HWForegroundService.handleTaskRemoved((HWForegroundService) state[0], (Intent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
