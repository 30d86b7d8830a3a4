/*
 * Tracks the app's live activities in one static stack guarded by a single lock, together with a
 * map of activities marked for a later batch finish, keyed by class name. Callers add and remove
 * activities; while the marking flag is on, each added activity is also recorded in the map, and
 * finishAllMarkedActivity finishes those entries and turns the flag off. The other finish methods
 * finish activities and drop them from both the stack and the map. A weak reference holds the most
 * recently set current activity, separate from the stack.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 管理activity
 */

public class HCActivityManager {
    private static final String TAG = "HCActivityManager";

    /**
     * Insertion order is kept: index 0 is the oldest activity added, and peek returns the newest.
     */
    private static volatile Stack<Activity> activityStack = new Stack<>();

    /**
     * 标记要finish的所有activity
     */
    private static volatile Map<String, Activity> waitForFinishActivityMap = new HashMap<>();

    /**
     * Weak so this manager does not keep a finished activity alive; the referent may be cleared by
     * garbage collection.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    private static final Object lock = new Object();

    private static HCActivityManager instance;

    /**
     * 为true时，新加入的activity会被标记为“待移除”，由finishAllMarkedActivity统一finish
     */
    private boolean isMarkedWaitingForFinished = false;

    /**
     * Returns the shared stack itself rather than a copy; the lock covers only the read of the
     * field.
     */
    public static Stack<Activity> getActivityStack() {
        synchronized (lock) {
            return activityStack;
        }
    }

    /**
     * The instance is created lazily on the first call and then reused.
     */
    public static HCActivityManager getInstance() {
        if (instance == null) {
            instance = new HCActivityManager();
        }
        return instance;
    }

    public boolean isMarkedWaitingForFinished() {
        return isMarkedWaitingForFinished;
    }

    public void setMarkedWaitingForFinished(boolean markedWaitingForFinished) {
        isMarkedWaitingForFinished = markedWaitingForFinished;
    }

    public void add(Activity activity) {
        synchronized (lock) {
            activityStack.add(activity);
            if (isMarkedWaitingForFinished) {
                waitForFinishActivityMap.put(activity.getClass().getName(), activity);
            }
        }
    }

    public void remove(Activity activity) {
        synchronized (lock) {
            activityStack.remove(activity);
            // Removing by class name also drops a map entry that another instance of the same
            // class registered.
            waitForFinishActivityMap.remove(activity.getClass().getName());
        }
    }

    public Activity getCurActivity() {
        synchronized (lock) {
            if (!activityStack.empty()) {
                return activityStack.peek();
            }
            return null;
        }
    }

    /**
     * Compares simple names, so classes with the same simple name in different packages all match.
     */
    public static boolean contain(String simpleName) {
        if (StringUtil.isEmpty(simpleName)) {
            return false;
        }

        synchronized (lock) {
            for (Activity activity : activityStack) {
                boolean equals = simpleName.equals(activity.getClass().getSimpleName());
                if (equals) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 删除除了top之外的所有activity
     *
     * @param top 当前activity
     */
    public void finishOthers(Activity top) {
        synchronized (lock) {
            List<Activity> waitingToRemove = new ArrayList<>();
            for (Activity activity : activityStack) {
                // Compared by identity, so every other instance, even of the same class as top, is
                // finished.
                if (activity != top) {
                    activity.finish();
                    waitingToRemove.add(activity);
                    waitForFinishActivityMap.remove(activity.getClass().getName());
                }
            }
            // Removal happens after the loop because removing from the stack during the for-each
            // would throw ConcurrentModificationException.
            activityStack.removeAll(waitingToRemove);
        }
    }

    /**
     * Finishes every marked activity except one whose class name equals top's; with top null,
     * every entry is eligible. Entries are removed through the iterator so the map can shrink
     * during the loop. The marking flag is turned off afterwards, so later additions are no longer
     * marked.
     */
    public void finishAllMarkedActivity(Activity top) {
        HCLog.d(TAG, "finishAllMarkedActivity");
        synchronized (lock) {
            for (Iterator<String> keys = waitForFinishActivityMap.keySet().iterator(); keys.hasNext(); ) {
                String key = keys.next();
                boolean isCurrentActivity = (top != null) && (top.getClass().getName().equals(key));
                if (top == null || !isCurrentActivity) {
                    Activity activity = waitForFinishActivityMap.get(key);
                    // 先从map中移除，再finish
                    if (activity != null && !activity.isDestroyed()) {
                        keys.remove();
                        activity.finish();
                    }
                }
            }
            setMarkedWaitingForFinished(false);
        }
    }

    public void finishBottomActivity(Activity top) {
        HCLog.d(TAG, "finishBottomActivity");
        synchronized (lock) {
            List<Activity> waitingToRemove = new ArrayList<>();

            // indexOf uses equals; -1 means top is not tracked and 0 means it is already at the
            // bottom, so nothing is finished. For example, with the stack [A, B, C] and top C, the
            // index is 2, so A and B are finished and removed while C stays.
            int index = activityStack.indexOf(top);
            if (index <= 0) {
                return;
            }
            for (int i = 0; i < index; i++) {
                Activity activity = activityStack.get(i);
                if (activity != null) {
                    activity.finish();
                    waitingToRemove.add(activity);
                    waitForFinishActivityMap.remove(activity.getClass().getName());
                    HCLog.d(TAG, "activity:" + activity);
                }
            }
            activityStack.removeAll(waitingToRemove);
        }
    }

    public void finishActivity(String simpleName) {
        if (StringUtil.isEmpty(simpleName)) {
            return;
        }
        synchronized (lock) {
            List<Activity> waitingToRemove = new ArrayList<>();
            for (Activity activity : activityStack) {
                boolean equals = simpleName.equals(activity.getClass().getSimpleName());
                if (equals) {
                    activity.finish();
                    waitingToRemove.add(activity);
                    waitForFinishActivityMap.remove(activity.getClass().getName());
                }
            }
            activityStack.removeAll(waitingToRemove);
        }
    }

    /**
     * Follows getParent recursively until an activity has no parent and returns that outermost
     * one; a null argument gives null.
     */
    public Activity getRootParent(Activity activity) {
        Activity result = null;

        if (null == activity) {
            return result;
        }

        Activity parent = activity.getParent();
        if (null == parent) {
            return activity;
        } else {
            return getRootParent(parent);
        }
    }

    public void print() {
        StringBuilder result = new StringBuilder();
        synchronized (lock) {
            for (Activity temp : activityStack) {
                result.append(temp.getClass().getSimpleName()).append(" | ");
            }
            HCLog.d(TAG, "print: " + activityStack.size() + ", " + result);
        }
    }

    /**
     * 返回栈顶的activity，栈为空时返回null
     *
     * @return 栈顶的activity
     */
    public Activity getCurrentActivity() {
        return getCurActivity();
    }

    /**
     * 返回最近设置的当前activity，可能为null
     *
     * @return 当前activity
     */
    public Activity getResumeActivity() {
        return (sCurrentActivityWeakRef == null) ? null : sCurrentActivityWeakRef.get();
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
