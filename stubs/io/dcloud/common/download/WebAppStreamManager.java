// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.download;

import android.app.Activity;
import android.content.BroadcastReceiver;

import io.dcloud.common.DHInterface.IMgr;
import io.dcloud.common.DHInterface.ISysEventListener;

/** One stream app being downloaded: its id and folder, the download flags, and the runtime steps. */
public class WebAppStreamManager {
    public String appId;
    public String appRootPath;
    public boolean waitingSitemap;
    public boolean launchPending;
    public boolean zipDownloading;
    public IMgr eventDispatcher;
    public BroadcastReceiver downloadReceiver;
    private final Activity activity;

    public WebAppStreamManager(Activity activity, String appId, String appRootPath, IMgr eventDispatcher) {
        this.activity = activity;
        this.appId = appId;
        this.appRootPath = appRootPath;
        this.eventDispatcher = eventDispatcher;
        this.downloadReceiver = new DownloadReceiver(this);
    }

    public String obtainAppId() {
        return appId;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean manifestBeParsed() {
        return new java.io.File(appRootPath + "manifest.json").exists();
    }

    public void handleSitemapDownloaded() {
        waitingSitemap = false;
    }

    public void updateDirectPage(Object page) {
    }

    public void startWap2AppDownload() {
        zipDownloading = true;
    }

    public void checkOrLoadlaunchWebview() {
        launchPending = false;
    }

    public void applyDownloadedResources(WebAppStreamManager manager) {
    }

    public void smartUpdate() {
    }

    public void callSysEventListener(ISysEventListener.SysEventType type, Object args) {
    }

    public void submitTypes5() {
    }
}
