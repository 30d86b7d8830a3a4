// Stand-in for the app's set-up of the Bugly crash-report and Tinker hot-fix SDKs (outside
// services): the settings are kept and logged, nothing is sent or patched.
package com.branoro.bean;

import android.content.Context;
import android.util.Log;

public final class BuglyBean {

    private Context context;
    private String key;
    private String processName;
    private String packageName;
    private boolean debug;
    private String buildApkTime;
    private String buildApkUser;
    private String buildApkBranch;

    private BuglyBean() {
    }

    public static BuglyBean builder() {
        return new BuglyBean();
    }

    /** Hot fixes are not supported by the stand-in. */
    public static void installTinker() {
    }

    public BuglyBean context(Context context) {
        this.context = context;
        return this;
    }

    public BuglyBean key(String key) {
        this.key = key;
        return this;
    }

    public BuglyBean processName(String processName) {
        this.processName = processName;
        return this;
    }

    public BuglyBean packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public BuglyBean debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public BuglyBean buildApkTime(String buildApkTime) {
        this.buildApkTime = buildApkTime;
        return this;
    }

    public BuglyBean buildApkUser(String buildApkUser) {
        this.buildApkUser = buildApkUser;
        return this;
    }

    public BuglyBean buildApkBranch(String buildApkBranch) {
        this.buildApkBranch = buildApkBranch;
        return this;
    }

    public void init() {
        Log.i("BuglyBean", "crash report for " + packageName + processName + " (" + buildApkBranch + ", " + buildApkTime
                + ", " + buildApkUser + ", debug " + debug + ", key set " + (key != null) + ", context " + (context != null) + ")");
    }
}
