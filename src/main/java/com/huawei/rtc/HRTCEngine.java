/*
 * Public entry point for a real-time communication engine: callers get an engine from the static
 * create factory and then drive it through the abstract instance methods. The class keeps one
 * shared HRTCEngineImpl. create builds it on first use and reuses it afterwards, while destroy
 * tears it down so a later create starts fresh. Logging setup and renderer creation are static
 * helpers that need no engine instance.
 */
package com.huawei.rtc;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.rtc.internal.HRTCEngineImpl;
import com.huawei.rtc.models.HRTCConnectInfo;
import com.huawei.rtc.models.HRTCLogInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVideoEncParam;
import com.huawei.rtc.models.HRTCVideoFrame;
import com.huawei.rtc.utils.HRTCEnums;
import com.huawei.videoengine.ViERenderer;

import java.util.List;

public abstract class HRTCEngine {

    /**
     * The single shared engine. Only create and destroy read or write it, and both are
     * synchronized on the class, so they cannot interleave.
     */
    private static HRTCEngineImpl mEngineInstance = null;

    /**
     * Static, so log parameters can be set before create or without any engine existing. It
     * delegates directly to the implementation's static method.
     */
    public static int setLogParam(boolean isDebug, HRTCLogInfo hrtcLogInfo) {
        return HRTCEngineImpl.setLogParam(isDebug, hrtcLogInfo);
    }

    /**
     * appID and userID take effect only when the instance is first built. Later calls ignore them
     * and only swap in the new event handler, so changing the app or user requires destroy first.
     */
    public static synchronized HRTCEngine create(Context context, String appID,
                                                 String userID,
                                                 IHRTCEngineEventHandler eventHandler) {
        // A null context returns null before any native libraries are loaded or any instance is
        // touched.
        if (context == null) {
            return null;
        }
        // Runs on every call, including when the existing instance is reused, and always before a
        // new implementation is constructed.
        HRTCEngineImpl.loadLibs();
        if (mEngineInstance == null) {
            mEngineInstance = new HRTCEngineImpl(context, appID, userID, eventHandler);
        } else {
            mEngineInstance.setEventHandler(eventHandler);
        }
        return mEngineInstance;
    }

    /**
     * Does nothing when no engine exists, so repeated calls are harmless.
     */
    public static synchronized void destroy() {
        if (mEngineInstance != null) {
            mEngineInstance.doDestroy();
            // Cleared only after doDestroy, so the next create builds a new implementation with
            // its own appID, userID and handler.
            mEngineInstance = null;
        }
    }

    public abstract int joinRoom(HRTCUserInfo hrtcUserInfo, String token, HRTCEnums.HRTCMediaType
            mediaType);

    public abstract int renewSignature(String token, long timestamp);

    public abstract int setExternalMediaFrameOutputEnable(boolean isStreamByStream,
                                                          boolean isAllStreamMixed);

    public abstract int selectVideoFrameOutput(String userID);

    public abstract int unSelectVideoFrameOutput(String userID);

    public abstract int pushExternalAudioFrame(byte[] audioFrame);

    public abstract int pushExternalVideoFrame(HRTCVideoFrame hrtcVideoFrame);

    public abstract int leaveRoom();

    public abstract int setDefaultStreamRecvMode(boolean defaultAutoReceiveStream);

    public abstract int setExternalVideoCapture(boolean useExInput);

    public abstract int setExternalAudioCapture(boolean useExInput, int sampleRate, int channels);


    // set the output volume of all remote users
    public abstract int adjustPlaybackVolume(int volume);

    // set local  audio acquisition gain
    public abstract int adjustRecordingVolume(int volume);

    // cancel the screen displayed by the remote user.
    public abstract int stopRemoteStreamView(String userID);

    /**
     * Counterpart of startRemoteSubStreamView, keyed only by the remote user ID.
     */
    public abstract int stopRemoteSubStreamView(String userID);

    // start the preview
    public abstract int startPreview();

    // stop the preview
    public abstract int stopPreview();

    /**
     * mute or unmute the local video
     */
    public abstract int muteLocalVideo(boolean mute);

    /**
     * mute or unmute the local audio
     */
    public abstract int muteLocalAudio(boolean mute);

    // connect to another room
    public abstract int connectOtherRoom(HRTCConnectInfo connectInfo);

    public abstract int disconnectOtherRoom(HRTCConnectInfo connectInfo);

    public abstract int setSpeakerModel(HRTCEnums.HRTCSpeakerModel speakerModel);

    // set mute the remote audio
    public abstract int muteRemoteAudio(String userId, boolean mute);

    // set mute all the remote audio
    public abstract int muteAllRemoteAudio(boolean muted);

    // Set the encoding parameters.
    public abstract int setVideoEncParam(int streamIndex, List<HRTCVideoEncParam> hrtcVideoEncParams);

    public abstract int startRemoteStreamView(String userID, SurfaceView remoteSurfaceView, HRTCEnums.HRTCStreamType streamType);

    public abstract int switchCamera();

    // initializing local rendering
    public abstract int setupLocalView(SurfaceView localSurfaceView, HRTCEnums.HRTCVideoDisplayMode displayMode);

    public abstract int setRemoteViewDisplayMode(String remoteUser,
                                                 HRTCEnums.HRTCVideoDisplayMode displayMode);
    // the log upload
    public abstract int logUpload();

    public abstract int setRemoteAudioTopNVoice(int topN);

    public abstract int setUserRole(HRTCUserInfo.HRTCRoleType roleType);

    public abstract int setUserRole(String userId, HRTCUserInfo.HRTCRoleType roleType);

    public abstract void setLayoutDirect(int layoutDirect);

    /**
     * Static and independent of the shared engine. It delegates to ViERenderer with a fixed true
     * flag, and the returned view can be passed to setupLocalView or the start*View methods.
     */
    public static SurfaceView createRenderer(Context context) {
        return ViERenderer.createRenderer(context, true);
    }

    /**
     * Unlike startRemoteStreamView, this takes no stream type.
     */
    public abstract int startRemoteSubStreamView(String userID, SurfaceView remoteSurfaceView);

    public abstract int setRemoteSubStreamViewRotation(String userID,
                                                       HRTCEnums.HRTCRotationType rotationType);

    public abstract int setRemoteSubStreamViewDisplayMode(String userID,
                                                          HRTCEnums.HRTCVideoDisplayMode displayMode);
}
