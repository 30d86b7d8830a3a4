package com.drarezo.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/** The stack of the app's living activities, the newest last, kept from the activity lifecycle. */
public final class AppManager {

    private static final Stack<Activity> STACK = new Stack<>();

    private AppManager() {
    }

    /** Keeps the stack from the application's activity callbacks (a new application starts with none). */
    public static void register(Application application) {
        STACK.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                STACK.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
                STACK.remove(activity);
            }
        });
    }

    public static Stack<Activity> getActivityStack() {
        return STACK;
    }

    /** The newest activity, or null when there is none. */
    public static Activity getCurrentActivity() {
        return STACK.isEmpty() ? null : STACK.lastElement();
    }

    /** Finishes every activity above the newest one of the class; none when it is not there. */
    public static void goBackToActivity(Class<?> cls) {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            if (STACK.get(i).getClass() == cls) {
                for (Activity activity : new ArrayList<>(STACK.subList(i + 1, STACK.size()))) activity.finish();
                return;
            }
        }
    }

    public static void finishActivityByTaskId(int taskId) {
        for (Activity activity : new ArrayList<>(STACK)) {
            if (activity.getTaskId() == taskId) activity.finish();
        }
    }

    /** Finishes all activities. */
    public static void exit() {
        List<Activity> activities = new ArrayList<>(STACK);
        for (Activity activity : activities) activity.finish();
    }
}
