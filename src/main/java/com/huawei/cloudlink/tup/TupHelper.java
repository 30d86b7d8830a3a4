/*
 * Lazily created singleton that keeps the Application passed to init and the flag
 * TupManager.checkInit uses to run setup once. init must be called before that setup, which reads
 * getApp for file paths and native contexts.
 */
package com.huawei.cloudlink.tup;

import android.app.Application;

public class TupHelper {

    private static final String TAG = "TupHelper";
    private static volatile TupHelper instance = null;

    private Application sApplication;

    /**
     * TupManager.checkInit sets this to true before it calls initialize.
     */
    private boolean isInit = false;

    private TupHelper() {

    }

    public static TupHelper getInstance() {
        if (instance == null) {
            synchronized (TupManager.class) {
                if (instance == null) {
                    instance = new TupHelper();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        sApplication = application;
    }

    public Application getApp() {
        return sApplication;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }
}
