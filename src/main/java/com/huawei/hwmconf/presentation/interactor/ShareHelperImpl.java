/*
 * Registers itself with ConfMsgHandler for the start and stop notices between addListener and
 * removeListener, and flips the view's share button on each notice. The share button either stops
 * the running share or asks the view for screen-capture consent, and the consent intent then comes
 * back through startShareScreen. destroy only drops the view, so notices arriving after it are
 * ignored.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;

import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;

/**
 * ShareHelper over the screen-share API; the share button follows the share's start (100001) and
 * stop (100002) notices.
 */
public class ShareHelperImpl implements ShareHelper, IViewDataObserver {
    /**
     * Observer keys; registerListenerService subscribes to exactly these two, and viewDataChanged
     * filters on them again.
     */
    static final int SHARE_STARTED = 100001;
    static final int SHARE_STOPPED = 100002;
    private InMeetingView mInMeetingView;

    public ShareHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    private ScreenShareApi getScreenShareApi() {
        return HWMConf.getInstance().getConfSdkApi().getScreenShareApi();
    }

    @Override
    public void addListener() {
        registerListenerService();
    }

    @Override
    public void removeListener() {
        unRegisterListenService();
    }

    @Override
    public void destroy() {
        mInMeetingView = null;
    }

    @Override
    public void onClickShare() {
        if (getScreenShareApi().isScreenSharing()) {
            getScreenShareApi().stopShareScreen();
        } else if (mInMeetingView != null) {
            mInMeetingView.requestScreenSharePermission();
        }
    }

    @Override
    public void startShareScreen(Intent intent) {
        // The foreground service is started before the share API receives the consent intent.
        ForegroundServiceUtil.startForegroundService(Utils.getApp());
        getScreenShareApi().startShareScreen(intent);
    }

    @Override
    public void viewDataChanged(int type, Object data) {
        if (mInMeetingView != null && (type == SHARE_STARTED || type == SHARE_STOPPED)) {
            // Only the type matters and the data object is ignored: started shows the button as
            // sharing, stopped shows it as not sharing.
            mInMeetingView.updateShareBtn(type == SHARE_STARTED);
        }
    }

    @Override
    public void unRegisterListenService() {
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        ConfMsgHandler.getInstance().registerObserver(SHARE_STARTED, this);
        ConfMsgHandler.getInstance().registerObserver(SHARE_STOPPED, this);
    }
}
