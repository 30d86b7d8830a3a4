/*
 * Runs the QoS loop and forwards menu and paging calls to the meeting and call helpers or to the
 * view. showQos sets the flag and fetches once; each successful fetch, if the panel is still
 * shown, updates the view on the main thread and posts qosTick, which fetches again. closeQos and
 * destroy clear the flag, so the loop ends at its next step.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.conflogic.HwmDialogStreamInfo;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CommonHelper: the QoS panel is refreshed every two seconds while shown, from the meeting's (or
 * call's) media statistics; the "more" menu is the call's while a call runs, else the meeting's.
 */
public class CommonHelperImpl implements CommonHelper {
    private static final String TAG = CommonHelperImpl.class.getSimpleName();
    private static final long QOS_INTERVAL = 2000L;
    private InMeetingView mInMeetingView;
    private final ConfHelper confHelper;
    private final CallHelper callHelper;
    /**
     * Gate of the loop; every step checks it, so clearing it stops refreshing without removing the
     * already posted runnable.
     */
    private boolean qosShown;
    private final Runnable qosTick = new Runnable() {
        @Override
        public void run() {
            refreshQos();
        }
    };

    public CommonHelperImpl(InMeetingView inMeetingView, ConfHelper confHelper, CallHelper callHelper) {
        mInMeetingView = inMeetingView;
        this.confHelper = confHelper;
        this.callHelper = callHelper;
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
        closeQos();
    }

    @Override
    public void destroy() {
        qosShown = false;
        mInMeetingView = null;
    }

    @Override
    public void showQos() {
        qosShown = true;
        if (mInMeetingView != null) {
            mInMeetingView.setQosVisibility(View.VISIBLE);
        }
        refreshQos();
    }

    @Override
    public void closeQos() {
        qosShown = false;
        if (mInMeetingView != null) {
            mInMeetingView.setQosVisibility(View.GONE);
        }
    }

    private void refreshQos() {
        if (!qosShown || mInMeetingView == null) {
            return;
        }
        // A failure only logs and posts no next tick, so refreshing stays stopped until showQos
        // runs again.
        confHelper.getConfApi().getQos(new HwmCallback<HwmDialogStreamInfo>() {
            @Override
            public void onSuccess(HwmDialogStreamInfo info) {
                // The flag and view are checked again on the main thread, since the panel may have
                // closed while the fetch ran.
                ConfMsgHandler.getInstance().runOnMainThread(() -> {
                    if (qosShown && mInMeetingView != null) {
                        // The statistics become a JSON tree so the two stream arrays can be read
                        // by field name and mapped onto the panel's models.
                        JsonObject stats = new Gson().toJsonTree(info).getAsJsonObject();
                        mInMeetingView.updateQosView(list(stats.get("videoStreamInfo"), ConfVideoStreamInfoModel[].class),
                                list(stats.get("audioStreamInfo"), ConfAudioStreamInfoModel[].class));
                        ConfMsgHandler.getInstance().postDelayed(qosTick, QOS_INTERVAL);
                    }
                });
            }

            @Override
            public void onFailed(int retCode, String desc) {
                HCLog.e(TAG, " getQos failed: " + retCode);
            }
        });
    }

    /**
     * Missing or non-array input gives an empty list. Example: Gson leaves null fields out by
     * default, so an info without an audio stream array gives null for that field here and an
     * empty audio list.
     */
    private static <T> List<T> list(JsonElement element, Class<T[]> type) {
        if (element == null || !element.isJsonArray()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(element, type)));
    }

    @Override
    public List<PopWindowItem> getMoreItemList() {
        // Whenever the call API reports a call, the call helper's menu is used and the meeting
        // helper is not asked.
        return callHelper.getCallApi().isCallExist() ? callHelper.getMoreItemList() : confHelper.getMoreItemList();
    }

    @Override
    public void onPageSelected(int position) {
        if (mInMeetingView != null) {
            mInMeetingView.refreshPageIndex(position);
        }
    }

    /**
     * When the pager comes to rest the shown page's video streams are asked for.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is the pager's idle state; the page is read back from the view rather than taken from
        // onPageSelected.
        if (state == 0 && mInMeetingView != null) {
            mInMeetingView.startMultiStreamScanRequest(mInMeetingView.getViewPageCurrentItem());
        }
    }
}
