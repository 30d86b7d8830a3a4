/*
 * Keeps Router and HCActivityManager in step with the activity stack. Each created activity is
 * added to the manager and made Router's current activity, a resumed one becomes the manager's
 * current activity, and a destroyed one is removed. Started activities are only logged, and pause,
 * stop and state-save are ignored.
 */
package com.huawei.cloudlink.handler;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    static final String TAG = "a";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        HCLog.i(TAG, activity + " onActivityCreated ");
        // Within this tracker, Router's current activity is set only at creation and not on
        // resume, so returning to an earlier activity does not move it back.
        Router.setCurrentActivity(activity);
        HCActivityManager.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        HCLog.d(TAG, activity + " onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        HCActivityManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        HCLog.i(TAG, activity + " onActivityDestroyed ");
        // Only a destroyed activity that is still Router's current activity clears it; one
        // resumed meanwhile stays current.
        if (HCActivityManager.getInstance().getResumeActivity() == activity) {
            Router.setCurrentActivity(null);
        }
        HCActivityManager.getInstance().remove(activity);
    }
}
