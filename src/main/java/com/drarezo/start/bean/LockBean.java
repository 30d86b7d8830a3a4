package com.drarezo.start.bean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.andrognito.patternlockview.PatternLockView;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.GuidePageActivity;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.activity.LoginSelectActivity;
import com.drarezo.start.activity.SplashActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.SettingBean;
import com.branoro.commonui.CommonApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app lock. Watches the activities: when the app comes back from the background (or starts
 * cold) with a lock set, the next screen that asks through {@link #apply(String)} opens
 * LockActivity to unlock first. Also keeps the pattern, its remaining tries and the fingerprint
 * switch.
 */
public class LockBean implements Application.ActivityLifecycleCallbacks {
    /** Screens ask the lock whether it takes over before they go on. */
    public interface Filter {
        /** @return true when the lock screen was opened in front of the named screen */
        boolean apply(String actionName);
    }

    public static final int PATTERN_MAX_TIMES = 5;
    private static final String KEY_FAILED_TIMES = "sys_lock_pattern_failed_times";

    /** Screens of the start and lock flow never lock. */
    private static final Set<String> FREE_SCREENS = new HashSet<>(Arrays.asList(
            SplashActivity.class.getSimpleName(), GuidePageActivity.class.getSimpleName(),
            LoginActivity.class.getSimpleName(), LoginSelectActivity.class.getSimpleName(),
            LockActivity.class.getSimpleName(), "McLaunchActivity", "PocSettingActivity"));

    private static LockBean instance;

    private final Context context;
    private int startedCount;
    private boolean needLock = true;
    private boolean startForResult;

    private LockBean(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LockBean getInstance(Context context) {
        if (instance == null) {
            instance = new LockBean(context);
        }
        return instance;
    }

    /**
     * Opens the unlock screen if a lock is due for the named screen.
     *
     * @return true when the lock screen was opened
     */
    public boolean apply(String actionName) {
        if (!needLock || FREE_SCREENS.contains(actionName) || !isLockEnable() || !MucSdk.canLogin()) {
            return false;
        }
        needLock = false;
        LockActivity.intent(context).mode(LockActivity.MODE_AUTH).start();
        return true;
    }

    /** A screen started for a result (camera, picker...) does not lock the app when it returns. */
    public void startForResultFlag(boolean flag) {
        startForResult = flag;
    }

    public boolean isLockEnable() {
        SettingBean setting = SettingBean.getInstance();
        return (setting.isLockPatternEnable() && setting.isLockPatternSet()) || setting.isLockFingerprintEnable();
    }

    public void openPatternLock(List<PatternLockView.Dot> pattern) {
        SettingBean setting = SettingBean.getInstance();
        setting.setLockPattern(patternToString(pattern));
        setting.setLockPatternSet(true);
        setting.setLockPatternEnable(true);
        resetPatternFailedTimes();
    }

    public void openFingerprintLock() {
        SettingBean.getInstance().setLockFingerprintEnable(true);
    }

    public boolean authPatternLock(List<PatternLockView.Dot> pattern) {
        String saved = SettingBean.getInstance().getLockPattern();
        return !TextUtils.isEmpty(saved) && TextUtils.equals(saved, patternToString(pattern));
    }

    public void resetPatternFailedTimes() {
        ConfigBean.getInstance().config(KEY_FAILED_TIMES, 0);
    }

    /** Counts one wrong pattern and returns the tries left. */
    public int getAndDecreasePatternFailedTimes() {
        // A count never stored reads as -1.
        int failed = Math.max(0, ConfigBean.getInstance().getInt(KEY_FAILED_TIMES)) + 1;
        ConfigBean.getInstance().config(KEY_FAILED_TIMES, failed);
        return PATTERN_MAX_TIMES - failed;
    }

    /** Drops pattern and fingerprint lock; the user is asked again to create a pattern. */
    public void resetLocalAuth() {
        resetLocalAuthWithoutSkip();
        SettingBean.getInstance().setSkipLockPattern(false);
    }

    /** Drops pattern and fingerprint lock but keeps the user's choice to skip the pattern. */
    public void resetLocalAuthWithoutSkip() {
        SettingBean setting = SettingBean.getInstance();
        setting.setLockPattern("");
        setting.setLockPatternSet(false);
        setting.setLockPatternEnable(false);
        setting.setLockFingerprintEnable(false);
        resetPatternFailedTimes();
    }

    /** Leaves the lock for another account: the session and the lock end, the login screen opens. */
    public void clickOtherLogin(Activity activity) {
        resetLocalAuth();
        CommonApplication.getApp().logout()
                .doFinally(() -> {
                    LoginActivity.intent(activity).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                    activity.finish();
                }).subscribe(s -> {
                }, Throwable::printStackTrace);
    }

    private static String patternToString(List<PatternLockView.Dot> pattern) {
        StringBuilder builder = new StringBuilder();
        if (pattern != null) {
            for (PatternLockView.Dot dot : pattern) {
                builder.append(dot.getRow()).append(dot.getColumn());
            }
        }
        return builder.toString();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A user who just typed the password is not asked to unlock again.
        if (activity instanceof LoginActivity) {
            needLock = false;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0 && !activity.isChangingConfigurations()) {
            // In the background: lock on return, unless a screen was started for a result.
            needLock = !startForResult;
            startForResult = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
