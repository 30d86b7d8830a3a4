/*
 * Registers a single process-wide listener on the SDK's conference API and reacts to incoming,
 * connected and ended meetings. Building the instance is what subscribes it, so getInstance must
 * be called before any callback can arrive. The incoming and ended events move onto the Android
 * main thread before touching ring, screens or windows, while the connected handler runs on the
 * calling thread. The incoming and connected events also record the current meeting in the shared
 * UI config, where other code can read it.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.conflogic.HwmConfIncomingInfo;
import com.huawei.conflogic.HwmConfOnConfIncomingNotify;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.CallOrConfEndState;
import com.huawei.hwmconf.presentation.model.CallOrConfConnectModel;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 观察 ConfApi 接口回调: the process-wide conference listener, the conference twin of
 * CallObserver. An incoming conference rings and opens the incoming screen; a connected one keeps
 * the foreground service; an ended one stops service, float windows and ring, and tells the open
 * screens so.
 */
public class ConfObserver extends SimpleConfListener {
    private static final String TAG = ConfObserver.class.getSimpleName();

    /**
     * volatile is needed for double-checked locking, so no thread can see a half-built instance.
     */
    private volatile static ConfObserver instance = null;

    private ConfObserver() {
        HCLog.i(TAG, " init " + this);
        // Registering in the constructor ties the listener to the singleton, and nothing here
        // removes it.
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(this);
    }

    public static ConfObserver getInstance() {
        // The first check skips locking once the instance exists. The second check, under the
        // lock, stops two threads from both building and registering, which would double every
        // callback.
        if (instance == null) {
            synchronized (ConfObserver.class) {
                if (instance == null) {
                    instance = new ConfObserver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfIncoming(HwmConfOnConfIncomingNotify notify) {
        // A null anywhere along notify, param or info is treated as no incoming meeting and is
        // only logged.
        HwmConfIncomingInfo info = notify == null || notify.param == null ? null : notify.param.confIncomingInfo;
        if (info == null) {
            HCLog.e(TAG, " onConfIncoming without info ");
            return;
        }
        String subject = info.getSubject();
        boolean isVideo = info.getIsVideo() == 1;
        // Stored before the thread hop, so the model is set even if the main-thread work fails.
        ConfUIConfig.getInstance().setInComingCallModel(new InComingCallModel(subject, isVideo, true));
        // Ring and screen start on the main thread, and errors there are logged, not rethrown.
        Observable.just(info).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            // The ring and vibrate settings are read one after the other, and the ring plays only
            // once both answer. A failure in either is logged and no ring plays.
            HWMBizSdk.getPrivateConfigApi().isCallCommingRing().subscribe(isRing ->
                    HWMBizSdk.getPrivateConfigApi().isOpenShock().subscribe(isShock ->
                            MediaUtil.getInstance().playCallRing(isRing, isShock, false, "conf_in.wav", true),
                            e -> HCLog.e(TAG, e.toString())),
                    e -> HCLog.e(TAG, e.toString()));
            // Reached whether or not the ring settings succeed, because their errors are handled
            // inside.
            ConfRouter.actionNewIncomingConf(subject, isVideo);
        }, e -> HCLog.e(TAG, e.toString()));
    }

    @Override
    public void onConfConnected(boolean showPage) {
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        // A null meeting info gives an empty subject instead of failing.
        ConfInfo confInfo = confApi.getConfInfo();
        ConfUIConfig.getInstance().setCallOrConfConnectModel(new CallOrConfConnectModel(
                confInfo == null ? "" : confInfo.getConfSubject(), confApi.isVideoConf(), true));
        // Starts the foreground service when the meeting connects. The ended handler stops it.
        ForegroundServiceUtil.startForegroundService(Utils.getApp());
    }

    @Override
    public void onConfEnded(int reason) {
        // The reason is only logged, and every end reason takes the same teardown path.
        Observable.just(reason).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            HCLog.i(TAG, " onConfEnded reason: " + it);
            ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
            FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
            MediaUtil.getInstance().stopPlayer();
            // Posted last, so screens hear of the end only after the service, windows and player
            // have been stopped.
            EventBus.getDefault().post(new CallOrConfEndState());
        }, e -> HCLog.e(TAG, e.toString()));
    }
}
