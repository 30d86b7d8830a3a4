/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc;

import com.huawei.rtc.models.HRTCConnectInfo;
import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCLocalVideoStats;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCRemoteVideoStats;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.List;

/**
 * Events of the RTC engine: rooms, users, streams, connection, statistics and frames.
 */
public interface IHRTCEngineEventHandler {
    void onWarning(int code, String msg);

    void onError(int code, String msg);

    void onJoinRoomSuccess(String roomId, String userId);

    void onJoinRoomFailure(int code, String msg);

    void onConnectOtherRoom(HRTCConnectInfo info, int code, String msg);

    void onDisconnectOtherRoom(HRTCConnectInfo info, int code, String msg);

    void onLeaveRoom(String roomId, String userId, HRTCStatsInfo stats);

    void onUserJoined(String roomId, String userId, String userName);

    void onUserOffline(String roomId, String userId, int reason);

    void onFirstRemoteVideoDecoded(String roomId, String userId, int width, int height);

    void onUserSubStreamAvailable(String roomId, String userId, boolean available);

    void onAgreedStreamAvailable(String roomId, String userId, HRTCEnums.HRTCStreamType streamType);

    void onUserRoleChanged(String roomId, HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole);

    void onConnectionStateChange(HRTCEnums.HRTCConnStateTypes state, HRTCEnums.HRTCConnChangeReason reason,
                                 String description);

    void onSignatureExpired();

    void onLogUploadResult(int result);

    void onLogUploadProgress(int progress);

    void onAudioRouteChanged(HRTCEnums.HRTCAudioRoute route);

    void onVideoStats(List<HRTCLocalVideoStats> local, List<HRTCRemoteVideoStats> remote);

    void onAudioStats(List<HRTCLocalAudioStats> local, List<HRTCRemoteAudioStats> remote);

    void onSubStreamStats(List<HRTCLocalVideoStats> local, List<HRTCRemoteVideoStats> remote);

    void onRenderVideoFrame(String roomId, String userId, byte[] data, int format, int width, int height, int rotation);

    void onPlaybackAudioFrame(String from, byte[] audioData, int bitsPerSample, int sampleRate, int channels,
                              int frameCount, int timestamp);
}
