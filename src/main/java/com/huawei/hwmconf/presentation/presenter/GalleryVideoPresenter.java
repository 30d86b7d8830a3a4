/*
 * Connects the gallery video view to conference events. It forwards speaker changes from
 * ConfMsgHandler message 400003 and the sticky EventBus toolbar state to the view. Listeners are
 * registered in onCreate and removed in onDestroy, and onCreateView does nothing. Toolbar toggles
 * always post message 900002, unconditionally, and page choices go to the conference API.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;

import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.view.GalleryVideoView;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryVideoPresenter implements FragmentPresenter, IViewDataObserver {

    private static final String TAG = "GalleryVideoPresenter";

    private GalleryVideoView mGalleryVideoView;

    public GalleryVideoPresenter(GalleryVideoView galleryVideoView) {
        mGalleryVideoView = galleryVideoView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerListenerService();
    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onDestroy() {
        unRegisterListenService();
    }

    @Override
    public void showOrHideToolbar() {
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    /**
     * Only a String payload for 400003 reaches the view; other codes and payload types are
     * ignored.
     */
    @Override
    public void viewDataChanged(int msgItem, Object data) {
        switch (msgItem) {
            case 400003:
                if (mGalleryVideoView != null && data instanceof String) {
                    mGalleryVideoView.handleSvcSpeakerChanged((String) data);
                }
            default:
                break;
        }
    }

    /**
     * The subscription is sticky, so the current toolbar state arrives as soon as onCreate
     * registers and the names start in the right place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState state) {
        onToolbarVisibilityChanged(state.isShow());
    }

    private void onToolbarVisibilityChanged(boolean isShow) {
        if (mGalleryVideoView == null) {
            return;
        }
        mGalleryVideoView.updateNamePosition(isShow);
    }

    @Override
    public void unRegisterListenService() {
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void registerListenerService() {
        ConfMsgHandler.getInstance().registerObserver(400003, this);
        EventBus.getDefault().register(this);
    }

    /**
     * Passes the gallery page position as the second argument, with 1 as the first argument.
     */
    public void startMultiStreamScanRequest(int pos) {
        HCLog.i(TAG, " startMultiStreamScanRequest " + pos);
        HWMConf.getInstance().getConfSdkApi().getConfApi().chooseVideoPageForWatch(1,
                pos, -1, 0, 0);
    }
}
