package com.huawei.cloudlink.tup.model;

import com.huawei.rtc.IHRTCEngineEventHandler;
import com.huawei.rtc.models.HRTCConnectInfo;
import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCLocalVideoStats;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCRemoteVideoStats;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans each engine callback out to every registered handler, in the order they were added.
 */
public class RtcEngineHandler implements IHRTCEngineEventHandler {

    /**
     * Not synchronised and not copied before iterating, so adding or removing a handler during a
     * callback on the same list throws ConcurrentModificationException.
     */
    private ArrayList<IHRTCEngineEventHandler> mHandler = new ArrayList<>();

    public RtcEngineHandler() {

    }

    @Override
    public void onWarning(int i, String s) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onWarning(i, s);
        }
    }

    @Override
    public void onError(int i, String s) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onError(i, s);
        }
    }

    @Override
    public void onJoinRoomSuccess(String s, String s1) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onJoinRoomSuccess(s, s1);
        }
    }

    /**
     * This callback and the other empty ones are not forwarded, so registered handlers never
     * receive them.
     */
    @Override
    public void onJoinRoomFailure(int i, String s) {

    }

    @Override
    public void onConnectOtherRoom(HRTCConnectInfo hrtcConnectInfo, int i, String s) {

    }

    @Override
    public void onDisconnectOtherRoom(HRTCConnectInfo hrtcConnectInfo, int i, String s) {

    }

    @Override
    public void onLeaveRoom(String s, String s1, HRTCStatsInfo hrtcStatsInfo) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onLeaveRoom(s, s1, hrtcStatsInfo);
        }
    }

    @Override
    public void onUserJoined(String s, String s1, String s2) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onUserJoined(s, s1, s2);
        }
    }

    @Override
    public void onUserOffline(String s, String s1, int i) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onUserOffline(s, s1, i);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(String s, String s1, int i, int i1) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onFirstRemoteVideoDecoded(s, s1, i, i1);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String s, String s1, boolean b) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onUserSubStreamAvailable(s, s1, b);
        }
    }

    @Override
    public void onAgreedStreamAvailable(String s, String s1, HRTCEnums.HRTCStreamType hrtcStreamType) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onAgreedStreamAvailable(s, s1, hrtcStreamType);
        }
    }

    @Override
    public void onUserRoleChanged(String s, HRTCUserInfo.HRTCRoleType hrtcRoleType, HRTCUserInfo.HRTCRoleType hrtcRoleType1) {

    }

    @Override
    public void onConnectionStateChange(HRTCEnums.HRTCConnStateTypes hrtcConnStateTypes, HRTCEnums.HRTCConnChangeReason hrtcConnChangeReason, String s) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onConnectionStateChange(hrtcConnStateTypes, hrtcConnChangeReason, s);
        }
    }

    @Override
    public void onSignatureExpired() {

    }

    @Override
    public void onLogUploadResult(int i) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onLogUploadResult(i);
        }
    }

    @Override
    public void onLogUploadProgress(int i) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onLogUploadProgress(i);
        }
    }

    @Override
    public void onAudioRouteChanged(HRTCEnums.HRTCAudioRoute hrtcAudioRoute) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onAudioRouteChanged(hrtcAudioRoute);
        }
    }

    @Override
    public void onVideoStats(List<HRTCLocalVideoStats> list, List<HRTCRemoteVideoStats> list1) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onVideoStats(list, list1);
        }
    }

    @Override
    public void onAudioStats(List<HRTCLocalAudioStats> list, List<HRTCRemoteAudioStats> list1) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onAudioStats(list, list1);
        }
    }

    @Override
    public void onSubStreamStats(List<HRTCLocalVideoStats> list, List<HRTCRemoteVideoStats> list1) {

    }

    /**
     * The same frame buffer is passed to every handler, so a change one handler makes is seen by
     * the handlers after it.
     */
    @Override
    public void onRenderVideoFrame(String s, String s1, byte[] bytes, int i, int i1, int i2, int i3) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onRenderVideoFrame(s, s1, bytes, i, i1, i2, i3);
        }
    }

    @Override
    public void onPlaybackAudioFrame(String from, byte[] audioData, int bitsPerSample, int sampleRate, int channels, int frameCount, int timestamp) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onPlaybackAudioFrame(from, audioData, bitsPerSample, sampleRate, channels, frameCount, timestamp);
        }
    }

    public void addHandler(IHRTCEngineEventHandler handler) {
        // Duplicates are allowed; a handler added twice gets each event twice.
        mHandler.add(handler);
    }

    public void removeHandler(IHRTCEngineEventHandler handler) {
        // Removes only one occurrence, so a handler added twice stays registered once.
        mHandler.remove(handler);
    }
}
