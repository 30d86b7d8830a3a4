/*
 * Fans RTC engine events out to every listener added with addHandler, calling them in the order
 * they were added with the same arguments. A listener keeps receiving events until removeHandler
 * takes it out. Listeners are called in sequence on whatever thread delivers the event. The list
 * is a plain ArrayList with no locking, so adding or removing listeners while an event is being
 * dispatched can break the loop.
 */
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

public class RtcEngineHandler implements IHRTCEngineEventHandler {

    /**
     * Holds the registered listeners in insertion order. Duplicates and null are both accepted,
     * because ArrayList allows them.
     */
    private ArrayList<IHRTCEngineEventHandler> mHandler = new ArrayList<>();

    /**
     * The list starts empty, so any event that arrives before the first addHandler reaches no one.
     */
    public RtcEngineHandler() {

    }

    @Override
    public void onWarning(int code, String msg) {
        // If a listener throws, the exception leaves the loop, and listeners later in the list
        // miss that event. Every forwarding loop in this class behaves this way.
        for (IHRTCEngineEventHandler handler : mHandler) {
            // Calling addHandler or removeHandler from inside a callback changes the list during
            // the for-each, which throws ConcurrentModificationException.
            handler.onWarning(code, msg);
        }
    }

    @Override
    public void onError(int code, String msg) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onError(code, msg);
        }
    }

    @Override
    public void onJoinRoomSuccess(String roomId, String userId) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onJoinRoomSuccess(roomId, userId);
        }
    }

    @Override
    public void onJoinRoomFailure(int code, String msg) {

    }

    @Override
    public void onConnectOtherRoom(HRTCConnectInfo hrtcConnectInfo, int code, String msg) {

    }

    @Override
    public void onDisconnectOtherRoom(HRTCConnectInfo hrtcConnectInfo, int code, String msg) {

    }

    @Override
    public void onLeaveRoom(String roomId, String userId, HRTCStatsInfo hrtcStatsInfo) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onLeaveRoom(roomId, userId, hrtcStatsInfo);
        }
    }

    @Override
    public void onUserJoined(String roomId, String userId, String userName) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onUserJoined(roomId, userId, userName);
        }
    }

    @Override
    public void onUserOffline(String roomId, String userId, int reason) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onUserOffline(roomId, userId, reason);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(String roomId, String userId, int width, int height) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onFirstRemoteVideoDecoded(roomId, userId, width, height);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String roomId, String userId, boolean available) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onUserSubStreamAvailable(roomId, userId, available);
        }
    }

    @Override
    public void onAgreedStreamAvailable(String roomId, String userId, HRTCEnums.HRTCStreamType hrtcStreamType) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onAgreedStreamAvailable(roomId, userId, hrtcStreamType);
        }
    }

    @Override
    public void onUserRoleChanged(String roomId, HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole) {

    }

    @Override
    public void onConnectionStateChange(HRTCEnums.HRTCConnStateTypes hrtcConnStateTypes, HRTCEnums.HRTCConnChangeReason hrtcConnChangeReason, String description) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onConnectionStateChange(hrtcConnStateTypes, hrtcConnChangeReason, description);
        }
    }

    @Override
    public void onSignatureExpired() {

    }

    @Override
    public void onLogUploadResult(int result) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onLogUploadResult(result);
        }
    }

    @Override
    public void onLogUploadProgress(int progress) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onLogUploadProgress(progress);
        }
    }

    @Override
    public void onAudioRouteChanged(HRTCEnums.HRTCAudioRoute hrtcAudioRoute) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onAudioRouteChanged(hrtcAudioRoute);
        }
    }

    @Override
    public void onVideoStats(List<HRTCLocalVideoStats> local, List<HRTCRemoteVideoStats> remote) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            // Every listener receives the same list references, so a listener that changes a list
            // changes what the next listener sees.
            handler.onVideoStats(local, remote);
        }
    }

    @Override
    public void onAudioStats(List<HRTCLocalAudioStats> local, List<HRTCRemoteAudioStats> remote) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onAudioStats(local, remote);
        }
    }

    @Override
    public void onSubStreamStats(List<HRTCLocalVideoStats> local, List<HRTCRemoteVideoStats> remote) {

    }

    @Override
    public void onRenderVideoFrame(String roomId, String userId, byte[] bytes, int format, int width, int height, int rotation) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            // One byte array is passed to all listeners in turn. A listener that writes into the
            // frame data changes it for every listener after it.
            handler.onRenderVideoFrame(roomId, userId, bytes, format, width, height, rotation);
        }
    }

    @Override
    public void onPlaybackAudioFrame(String from, byte[] audioData, int bitsPerSample, int sampleRate, int channels, int frameCount, int timestamp) {
        for (IHRTCEngineEventHandler handler : mHandler) {
            handler.onPlaybackAudioFrame(from, audioData, bitsPerSample, sampleRate, channels, frameCount, timestamp);
        }
    }

    public void addHandler(IHRTCEngineEventHandler handler) {
        // Adding the same listener twice makes it receive each event twice. Adding null makes
        // every later dispatch throw NullPointerException when the loop reaches it.
        mHandler.add(handler);
    }

    public void removeHandler(IHRTCEngineEventHandler handler) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice still gets
        // events once after a single removal. Removing a listener that was never added does
        // nothing.
        mHandler.remove(handler);
    }
}
