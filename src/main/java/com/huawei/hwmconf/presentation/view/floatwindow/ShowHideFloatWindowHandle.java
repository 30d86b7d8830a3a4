/*
 * Reacts to EventBus events to show or hide the meeting float window and to prompt about
 * recordings after a meeting ends. App state changes update the foreground flag in ConfUIConfig.
 * Moving to the background shows the float window, and returning to the foreground may remove all
 * float windows. A screen-off event sets isScreenOff so the next background move skips the float
 * window. init must run before events arrive, and release stops delivery.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.conflogic.HwmConfOnRecordWhenEndConf;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.eventbus.ScreenState;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowHideFloatWindowHandle {

    static final String TAG = ShowHideFloatWindowHandle.class.getSimpleName();

    /**
     * Set by a screen-off event, then read and cleared by the next background move.
     */
    public boolean isScreenOff = false;

    /**
     * Marks a pending recording prompt; the first poll tick that shows it clears this flag, so
     * later ticks do nothing.
     */
    private boolean isOpenedRecord = false;

    /**
     * Registration is checked first because EventBus throws when the same subscriber is registered
     * twice.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState state) {
        ConfUIConfig.getInstance().setForeground(state.getState() == ApplicationState.State.FOREGROUND);
        // Any state other than BACKGROUND is handled as foreground.
        if (state.getState() ==  ApplicationState.State.BACKGROUND) {
            this.handleEnterBackground();
        } else {
            this.handleEnterForeground();
        }
    }

    private void handleEnterBackground() {
        HCLog.i(TAG, " handleEnterBackground ");
        Activity act = HCActivityManager.getInstance().getCurActivity();
        // The float window is skipped when the meeting screen is on top or the move came from the
        // screen turning off. The flag is reset either way, so one screen-off suppresses only one
        // move.
        if (act instanceof InMeetingActivity || isScreenOff) {
            isScreenOff = false;
            return;
        }
        FloatWindowsManager.getInstance().showFloatWindow();
        isScreenOff = false;
    }

    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        // Float windows stay unless the config asks to hide them in the foreground.
        if (ConfUIConfig.getInstance().isForegroundHideFloatView()) {
            FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEndRecordDialog(HwmConfOnRecordWhenEndConf.Param param){
        this.isOpenedRecord = true;
        // Poll briefly so the prompt is shown once a non-meeting activity is on top
        Observable.intervalRange(0, 10, 200, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ten ticks run, the first at 200 ms and then one every 100 ms, so the
                        // last check is at 1100 ms. If the meeting screen stays on top throughout,
                        // no prompt appears.
                        Activity curActivity = HCActivityManager.getInstance().getCurActivity();
                        if (!(curActivity instanceof InMeetingActivity) && isOpenedRecord) {
                            isOpenedRecord = false;
                            String title = curActivity.getString(R.string.hwmconf_record_prompt);
                            // An isCreator of 1 picks the creator message; any other value picks
                            // the other one.
                            String content = (param.isCreator == 1) ? curActivity.getString(R.string
                                    .hwmconf_record_end_show_msg) : curActivity.getString(R.string
                                        .hwmconf_record_end_show_msg_not_scheduer);
                            String know = curActivity.getString(R.string.hwmconf_record_end_i_know);
                            ConfUI.getInstance();
                            // The single button only dismisses the dialog.
                            ConfUI.getiBaseDailogHandle().promptDialog(title, content, know, (dialog, button, position) -> dialog.dismiss(), curActivity);
                        }

                    }
                }, e ->  HCLog.e(TAG, e.toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeScreenState(ScreenState screenState) {
        // Only screen-off sets the flag; screen-on never clears it.
        if (screenState == null || TextUtils.isEmpty(screenState.action)){
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(screenState.action)) {
            isScreenOff = true;
        }
    }
}
