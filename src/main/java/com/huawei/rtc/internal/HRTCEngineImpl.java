/*
 * Bridges a Java real-time audio and video calling API to a native library through JNI. Public
 * methods turn their arguments into enum ordinals or small tag-wrapped text, pass them to native
 * calls and return the native status code, where zero means success. Events come back as an
 * integer message type plus a tag-wrapped text payload, which processNotifyCallback and
 * notifyCallback parse and forward to the registered IHRTCEngineEventHandler. Raw media frames
 * move through direct ByteBuffers that this class allocates, registers with the native side and
 * reads when the frame callbacks fire. Joining a room and starting a preview share one setup path,
 * and leaving, stopping the preview or losing the connection share one cleanup path.
 */
package com.huawei.rtc.internal;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceView;

import com.huawei.AudioDeviceAndroid;
import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.IHRTCEngineEventHandler;
import com.huawei.rtc.internal.network.NetworkChangeManager;
import com.huawei.rtc.internal.network.NetworkChangeReceiver;
import com.huawei.rtc.models.HRTCConnectInfo;
import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCLocalVideoStats;
import com.huawei.rtc.models.HRTCLogInfo;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCRemoteVideoStats;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVideoEncParam;
import com.huawei.rtc.models.HRTCVideoFrame;
import com.huawei.rtc.models.HRTCVideoFrameBuffer;
import com.huawei.rtc.utils.HRTCEnums;
import com.huawei.rtc.utils.HRTCLocSystem;
import com.huawei.rtc.utils.HRTCParser;
import com.huawei.videoengine.ViERenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each instance keeps its own event handler, local view slot and video frame buffers. The log
 * settings, the library-loaded flag and the network observer are static, so every instance in the
 * process shares them.
 */
public class HRTCEngineImpl extends HRTCEngine {

    private static final String TAG = "HRTCEngine";

    /**
     * Capacity of each per-user video frame buffer: 1920 * 1080 * 3 / 2 = 3,110,400 bytes, which
     * is 1.5 bytes per pixel of a 1920x1080 frame. Native code is told this limit when the buffer
     * is registered.
     */
    private static final int VIDEO_MAX_BUFFER_SIZE = 1920 * 1080 * 3 / 2;

    /**
     * Capacity of the shared audio playback buffer. onPlaybackAudioFrame can only read frames
     * whose byte length fits in these 2048 bytes.
     */
    private static final int AUDIO_MAX_BUFFER_SIZE = 2048;

    /**
     * Guards loadLibs so that System.loadLibrary runs at most once per class loader, however many
     * engines are created.
     */
    private static boolean initialized = false;

    //default localview index value
    private int localViewIndex = -1;

    /**
     * One direct buffer per selected remote user, looked up by userId when a video frame arrives.
     * The copy-on-write list lets the remove loops delete entries while they iterate, because each
     * iterator walks a snapshot.
     */
    private final CopyOnWriteArrayList<HRTCVideoFrameBuffer> videoFrameBufferArrayList
        = new CopyOnWriteArrayList<HRTCVideoFrameBuffer>();
    /**
     * Direct buffer shared with native code for playback audio. It is allocated once per instance
     * and handed to native code by setAudioFramePlaybackBuffer, then reused for every audio frame.
     */
    private ByteBuffer audioPlaybackByteBuffer = ByteBuffer.allocateDirect(AUDIO_MAX_BUFFER_SIZE);
    /**
     * Static log switch written by setLogParam and read only in the constructor, so it must be set
     * before the engine is built to have any effect.
     */
    private static boolean logEnable;
    /**
     * Static copy of the log level and path. The constructor sends them to native code only when a
     * level has been set.
     */
    private static HRTCLogInfo logInfo = new HRTCLogInfo();
    // Network change handler
    private static NetworkChangeManager networkManager = new NetworkChangeManager();

    /**
     * Target of every event callback. notifyCallback drops events while it is null, but the two
     * frame callbacks call it without checking.
     */
    private IHRTCEngineEventHandler mEventHandler;

    private HRTCEngineImpl() {
    }

    /**
     * Setup order matters: the context is stored first because setAndroidObjects reads it back
     * from HRTCLocSystem, and jniInit runs before any other native call made here. Log, default
     * log path and native init steps run only for a non-blank appId, and their failures are logged
     * but do not stop construction.
     */
    public HRTCEngineImpl(Context context, String domain, String appId, IHRTCEngineEventHandler handler) {
        HRTCLocSystem.setContext(context);
        mEventHandler = handler;
        // Native counterpart is released in finalize through jniUninit.
        jniInit();
        setAndroidObjects();
        // A null, empty or all-whitespace appId skips log setup and jniRtcInit but still registers
        // for network changes below.
        if (appId == null || appId.trim().equals("")) {
            Log.w(TAG, "appId null");
        } else {
            // Log parameters are pushed only if setLogParam stored a level. Otherwise the native
            // log configuration is left as it is.
            if (logInfo.getLevel() != null) {
                int logRet = jniSetLogParam(getLogParam(logEnable, logInfo.getLevel().ordinal(), logInfo.getPath()));
                if (logRet != 0) {
                    Log.e(TAG, "jniSetLogParam failed! ret:" + logRet);
                }
            }
            // Default log directory under external storage. It is set after the optional explicit
            // log parameters and before native init.
            String path = Environment.getExternalStorageDirectory().getPath() + "/rtcLog/";
            int pathRet = jniSetDefaultLogPath(path);
            if (pathRet != 0) {
                Log.e(TAG, "jniSetDefaultLogPath failed! ret:" + pathRet);
            }
            // Domain and appId go to native init last, after the log paths are set. A non-zero
            // result is only logged.
            int initRet = jniRtcInit(domain, appId);
            if (initRet != 0) {
                Log.e(TAG, "jniRtcInit failed! ret:" + initRet);
            }
        }
        // Observer is registered before the receiver is attached to the context. doDestroy undoes
        // both.
        NetworkChangeReceiver.registerObserver(networkManager);
        NetworkChangeReceiver.registerReceiver(context);
    }

    /**
     * Called with the frame already written by native code into the buffer registered for userId.
     * Every list entry whose userId matches is copied out and delivered to the handler.
     * synchronized shares this instance's monitor with onPlaybackAudioFrame, so video and audio
     * frame delivery never overlap.
     */
    public synchronized void onRenderVideoFrame(String roomId, String userId, int width, int height,
        int stride, int length) {
        for (HRTCVideoFrameBuffer frameBuffer : videoFrameBufferArrayList) {
            if (frameBuffer.getUserId().equals(userId)) {
                // A fresh array per frame lets the handler keep it. The buffer's limit is set to
                // length so get copies exactly bytes 0..length-1, and flip then moves the position
                // back to 0 so the next frame is read from the start; the Buffer casts bind to the
                // Buffer methods rather than the covariant ByteBuffer overrides.
                byte[] byteArray = new byte[length];
                ((Buffer) frameBuffer.getByteBuffer()).limit(length);
                frameBuffer.getByteBuffer().get(byteArray);
                ((Buffer) frameBuffer.getByteBuffer()).flip();
                // Delivers the copied bytes with the native frame geometry. Stride and length are
                // passed through unchanged.
                mEventHandler.onRenderVideoFrame(roomId, userId, byteArray, width, height, stride, length);
            }
        }
    }

    /**
     * Copies one playback audio frame out of the shared direct buffer and hands it to the handler.
     * It uses the same limit, get and flip cycle as the video path, so the position is back at 0
     * afterwards.
     */
    public synchronized void onPlaybackAudioFrame(String roomId, int sampleRate, int channel,int samples
            , int bytesPerSample
            , int sampleCount)
    {
        // Byte length of the frame, for example 2 channels * 2 bytes per sample * 480 samples =
        // 1920 bytes, which fits in the 2048-byte buffer. A larger product would make limit throw.
        int length = channel * bytesPerSample * sampleCount;
        byte[] byteArray = new byte[length];
        ((Buffer) audioPlaybackByteBuffer).limit(length);
        // Reads from position 0 up to the limit just set, then flip rewinds for the next frame.
        audioPlaybackByteBuffer.get(byteArray);
        ((Buffer) audioPlaybackByteBuffer).flip();
        mEventHandler.onPlaybackAudioFrame(roomId,byteArray,sampleRate,channel,samples,bytesPerSample,sampleCount);
    }

    /**
     * Entry point for native events. Any exception thrown while parsing the payload or inside the
     * handler is caught and logged here, so it never propagates back to the caller.
     */
    public void processNotifyCallback(int eventId, String param) {
        try {
            notifyCallback(eventId, param);
        }catch (Exception e)
        {
            Log.e(TAG,"processNotifyCallback:" + e.toString());
        }
    }

    /**
     * Fills one encoder stats entry from tags suffixed with its index, for example index 0 reads
     * <encodeWidth0>...</encodeWidth0>. A missing or non-numeric field leaves -1 in that setter.
     */
    private void getLocalVideoStatsInfo(String param, HRTCLocalVideoStats localStat, int index) {
        String width = HRTCParser.findStringElement(param, "<encodeWidth" + index + ">", "</encodeWidth" + index + ">",
            "");
        localStat.setWidth(HRTCParser.stringToInt(width, -1));

        String height = HRTCParser.findStringElement(param, "<encodeHeight" + index + ">",
            "</encodeHeight" + index + ">", "");
        localStat.setHeight(HRTCParser.stringToInt(height, -1));

        String bitRate = HRTCParser.findStringElement(param, "<encodeBitRate" + index + ">",
            "</encodeBitRate" + index + ">", "");
        localStat.setBitRate(HRTCParser.stringToInt(bitRate, -1));

        String frameRate = HRTCParser.findStringElement(param, "<encodeFrameRate" + index + ">",
            "</encodeFrameRate" + index + ">", "");
        localStat.setFrameRate(HRTCParser.stringToInt(frameRate, -1));

        String jitter = HRTCParser.findStringElement(param, "<encodeJitter" + index + ">",
            "</encodeJitter" + index + ">", "");
        localStat.setJitter(HRTCParser.stringToInt(jitter, -1));

        String packetLoss = HRTCParser.findStringElement(param, "<encodePacketLoss" + index + ">",
            "</encodePacketLoss" + index + ">", "");
        localStat.setPacketLoss(HRTCParser.stringToInt(packetLoss, -1));

        String delay = HRTCParser.findStringElement(param, "<encodeDelay" + index + ">",
            "</encodeDelay" + index + ">", "");
        localStat.setDelay(HRTCParser.stringToInt(delay, -1));

        // Byte counts are parsed as long, while the other counters here are int.
        String bytes = HRTCParser.findStringElement(param, "<encodeBytes" + index + ">",
            "</encodeBytes" + index + ">", "");
        localStat.setBytes(HRTCParser.stringToLong(bytes, -1));
    }

    /**
     * Same indexed-tag scheme as the local version but with decode-prefixed tags. It also reads
     * the remote user's id, so each entry can be matched to a user.
     */
    private void getRemoteVideoStatsInfo(String param, HRTCRemoteVideoStats remoteVideoStat, int index) {
        String userId = HRTCParser.findStringElement(param, "<decodeUserId" + index + ">",
            "</decodeUserId" + index + ">", "");
        // userId stays as the parser returns it, with the empty string as the fallback when the
        // tag is absent.
        remoteVideoStat.setUserId(userId);

        String width = HRTCParser.findStringElement(param, "<decodeWidth" + index + ">", "</decodeWidth" + index + ">",
            "");
        remoteVideoStat.setWidth(HRTCParser.stringToInt(width, -1));

        String height = HRTCParser.findStringElement(param, "<decodeHeight" + index + ">",
            "</decodeHeight" + index + ">", "");
        remoteVideoStat.setHeight(HRTCParser.stringToInt(height, -1));

        String bitRate = HRTCParser.findStringElement(param, "<decodeBitRate" + index + ">",
            "</decodeBitRate" + index + ">", "");
        remoteVideoStat.setBitRate(HRTCParser.stringToInt(bitRate, -1));

        String frameRate = HRTCParser.findStringElement(param, "<decodeFrameRate" + index + ">",
            "</decodeFrameRate" + index + ">", "");
        remoteVideoStat.setFrameRate(HRTCParser.stringToInt(frameRate, -1));

        String jitter = HRTCParser.findStringElement(param, "<decodeJitter" + index + ">",
            "</decodeJitter" + index + ">", "");
        remoteVideoStat.setJitter(HRTCParser.stringToInt(jitter, -1));

        String packetLoss = HRTCParser.findStringElement(param, "<decodePacketLoss" + index + ">",
            "</decodePacketLoss" + index + ">", "");
        remoteVideoStat.setPacketLoss(HRTCParser.stringToInt(packetLoss, -1));

        String delay = HRTCParser.findStringElement(param, "<decodeDelay" + index + ">",
            "</decodeDelay" + index + ">", "");
        remoteVideoStat.setDelay(HRTCParser.stringToInt(delay, -1));

        String buffered = HRTCParser.findStringElement(param, "<decodeBuffered" + index + ">",
            "</decodeBuffered" + index + ">", "");
        remoteVideoStat.setBuffered(HRTCParser.stringToInt(buffered, -1));

        String bytes = HRTCParser.findStringElement(param, "<decodeBytes" + index + ">",
            "</decodeBytes" + index + ">", "");
        remoteVideoStat.setBytes(HRTCParser.stringToLong(bytes, -1));
    }

    /**
     * Reads encode-prefixed tags such as <encodeBitRate0>, which have the same names as the video
     * ones. Which stats object is filled depends only on the message type that chose this method.
     */
    private void getLocalAudioStatsInfo(String param, HRTCLocalAudioStats localStat, int index) {
        String sampleRate = HRTCParser.findStringElement(param, "<encodeSampleRate" + index + ">",
            "</encodeSampleRate" + index + ">", "");
        localStat.setSampleRate(HRTCParser.stringToInt(sampleRate, -1));

        String channels = HRTCParser.findStringElement(param, "<encodeChannels" + index + ">",
            "</encodeChannels" + index + ">", "");
        localStat.setChannels(HRTCParser.stringToInt(channels, -1));

        // VEL tag is read as an int into sendVEL, with -1 when absent.
        String vel = HRTCParser.findStringElement(param, "<encodeVEL" + index + ">", "</encodeVEL" + index + ">", "");
        localStat.setSendVEL(HRTCParser.stringToInt(vel, -1));

        String bitRate = HRTCParser.findStringElement(param, "<encodeBitRate" + index + ">",
            "</encodeBitRate" + index + ">", "");
        localStat.setBitRate(HRTCParser.stringToInt(bitRate, -1));

        String jitter = HRTCParser.findStringElement(param, "<encodeJitter" + index + ">",
            "</encodeJitter" + index + ">", "");
        localStat.setJitter(HRTCParser.stringToInt(jitter, -1));

        String packetLoss = HRTCParser.findStringElement(param, "<encodePacketLoss" + index + ">",
            "</encodePacketLoss" + index + ">", "");
        localStat.setPacketLoss(HRTCParser.stringToInt(packetLoss, -1));

        String delay = HRTCParser.findStringElement(param, "<encodeDelay" + index + ">",
            "</encodeDelay" + index + ">", "");
        localStat.setDelay(HRTCParser.stringToInt(delay, -1));

        String bytes = HRTCParser.findStringElement(param, "<encodeBytes" + index + ">",
            "</encodeBytes" + index + ">", "");
        localStat.setBytes(HRTCParser.stringToLong(bytes, -1));
    }

    /**
     * Decode-side audio entry for one remote user, keyed by the index suffix. Numeric fields fall
     * back to -1 and the user id to the empty string.
     */
    private void getRemoteAudioStatsInfo(String param, HRTCRemoteAudioStats remoteAudioStat, int index) {
        String userId = HRTCParser.findStringElement(param, "<decodeUserId" + index + ">",
            "</decodeUserId" + index + ">", "");
        remoteAudioStat.setUserId(userId);

        String sampleRate = HRTCParser.findStringElement(param, "<decodeSampleRate" + index + ">",
            "</decodeSampleRate" + index + ">", "");
        remoteAudioStat.setSampleRate(HRTCParser.stringToInt(sampleRate, -1));

        String channels = HRTCParser.findStringElement(param, "<decodeChannels" + index + ">",
            "</decodeChannels" + index + ">", "");
        remoteAudioStat.setChannels(HRTCParser.stringToInt(channels, -1));

        // VEL tag is stored into recvVEL, the receive-side counterpart of the local sendVEL.
        String vel = HRTCParser.findStringElement(param, "<decodeVEL" + index + ">", "</decodeVEL" + index + ">", "");
        remoteAudioStat.setRecvVEL(HRTCParser.stringToInt(vel, -1));

        String bitRate = HRTCParser.findStringElement(param, "<decodeBitRate" + index + ">",
            "</decodeBitRate" + index + ">", "");
        remoteAudioStat.setBitRate(HRTCParser.stringToInt(bitRate, -1));

        String jitter = HRTCParser.findStringElement(param, "<decodeJitter" + index + ">",
            "</decodeJitter" + index + ">", "");
        remoteAudioStat.setJitter(HRTCParser.stringToInt(jitter, -1));

        String packetLoss = HRTCParser.findStringElement(param, "<decodePacketLoss" + index + ">",
            "</decodePacketLoss" + index + ">", "");
        remoteAudioStat.setPacketLoss(HRTCParser.stringToInt(packetLoss, -1));

        String delay = HRTCParser.findStringElement(param, "<decodeDelay" + index + ">",
            "</decodeDelay" + index + ">", "");
        remoteAudioStat.setDelay(HRTCParser.stringToInt(delay, -1));

        String bytes = HRTCParser.findStringElement(param, "<decodeBytes" + index + ">",
            "</decodeBytes" + index + ">", "");
        remoteAudioStat.setBytes(HRTCParser.stringToLong(bytes, -1));
    }

    /**
     * Dispatches one native event: MsgType selects the payload layout, fields are pulled out by
     * tag, and the matching handler method is called. Numeric fields default to -1 when missing.
     * Where a number indexes an enum's values(), an out-of-range value throws, and
     * processNotifyCallback catches and logs it so the handler is not called for that event.
     */
    private void notifyCallback(int MsgType, String param) {
        Log.d(TAG, "MsgType = " + MsgType);
        // Events that arrive before a handler is set, or after it is set to null, are dropped
        // after this log line.
        if (mEventHandler == null) {
            Log.e(TAG, "mEventHandler is null");
            return;
        }
        switch (MsgType) {
            // Type 1 is accepted and ignored, so it is not logged as unmatched.
            case 1:
                break;
            // Error event: the error code is -1 when the tag is missing, and the message is passed
            // through as text.
            case 2: {
                Log.i(TAG, "on error");
                String error = HRTCParser.findStringElement(param, "<error>", "</error>", "");
                int errorCode = HRTCParser.stringToInt(error, -1);
                String msg = HRTCParser.findStringElement(param, "<msg>", "</msg>", "");
                mEventHandler.onError(errorCode, msg);
            }
            break;
            // Join success carries only room and user ids, so it needs no numeric parsing.
            case 3: {
                Log.i(TAG, "join room success");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<userId>", "</userId>", "");
                String userId = buffer;
                mEventHandler.onJoinRoomSuccess(roomId, userId);
            }
            break;
            // Leave success first runs the local cleanup, which leaveRoom has usually already run,
            // before parsing the session's freeze and activity totals.
            case 4: {
                Log.i(TAG, "leave room success");
                // Cleanup runs before the callback, so frame buffers and surfaces are already
                // released when onLeaveRoom is called.
                onLeaveRoomProcess();
                HRTCStatsInfo statsInfo = new HRTCStatsInfo();
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<userId>", "</userId>", "");
                String userId = buffer;
                // These start tags are matched without a leading '<'. Each counter is parsed as
                // long and defaults to -1.
                buffer = HRTCParser.findStringElement(param,
                    "mildlyFrozenCounts>",
                    "</mildlyFrozenCounts>",
                    "");
                statsInfo.setMildlyFrozenCounts(HRTCParser.stringToLong(buffer, -1));
                buffer = HRTCParser.findStringElement(param,
                    "severelyFrozenCounts>",
                    "</severelyFrozenCounts>",
                    "");
                statsInfo.setSeverelyFrozenCounts(HRTCParser.stringToLong(buffer, -1));
                buffer = HRTCParser.findStringElement(param,
                    "totalMildlyFrozenTime>",
                    "</totalMildlyFrozenTime>",
                    "");
                statsInfo.setTotalMildlyFrozenTime(HRTCParser.stringToLong(buffer, -1));
                buffer = HRTCParser.findStringElement(param,
                    "totalSeverelyFrozenTime>",
                    "</totalSeverelyFrozenTime>",
                    "");
                statsInfo.setTotalSeverelyFrozenTime(HRTCParser.stringToLong(buffer, -1));

                buffer = HRTCParser.findStringElement(param, "totalActiveTime>", "</totalActiveTime>", "");
                statsInfo.setTotalActiveTime(HRTCParser.stringToLong(buffer, -1));
                mEventHandler.onLeaveRoom(roomId, userId, statsInfo);
            }
            break;
            // User joined: ids and display name are passed as text without conversion.
            case 5: {
                Log.i(TAG, "user joined");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<userId>", "</userId>", "");
                String userId = buffer;
                buffer = HRTCParser.findStringElement(param, "<userName>", "</userName>", "");
                String userName = buffer;
                mEventHandler.onUserJoined(roomId, userId, userName);
            }
            break;
            // User offline: the main and auxiliary render surfaces named in the payload are
            // released, the user's frame buffers are dropped, and only then is the handler told.
            case 6: {
                Log.i(TAG, "user offline");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<userId>", "</userId>", "");
                String userId = buffer;
                buffer = HRTCParser.findStringElement(param, "<reason>", "</reason>", "");
                int reason = HRTCParser.stringToInt(buffer, -1);
                // Missing render indexes default to 0 rather than -1, so surface slot 0 is cleared
                // when the tag is absent.
                buffer = HRTCParser.findStringElement(param, "<render>", "</render>", "");
                ViERenderer.setSurfaceNullFromIndex(HRTCParser.stringToInt(buffer, 0));
                buffer = HRTCParser.findStringElement(param, "<auxRender>", "</auxRender>", "");
                ViERenderer.setSurfaceNullFromIndex(HRTCParser.stringToInt(buffer, 0));
                // Removes every frame buffer entry for this user and unregisters it natively, so
                // later video frames for this user find no buffer to copy from.
                unSelectVideoFrameOutput(userId);
                mEventHandler.onUserOffline(roomId, userId, reason);
            }
            break;
            // First decoded remote frame: width and height are -1 if not present.
            case 7: {
                Log.i(TAG, "remote video decoded");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<userId>", "</userId>", "");
                String userId = buffer;
                buffer = HRTCParser.findStringElement(param, "<width>", "</width>", "");
                int width = HRTCParser.stringToInt(buffer, -1);
                buffer = HRTCParser.findStringElement(param, "<height>", "</height>", "");
                int height = HRTCParser.stringToInt(buffer, -1);
                mEventHandler.onFirstRemoteVideoDecoded(roomId, userId, width, height);
            }
            break;
            // Connection state change: the state and reason ordinals index their enums, a
            // reconnect is reported for tracking, and a failed connection gets the same local
            // cleanup as leaving.
            case 8: {
                Log.i(TAG, "conn state changed");
                String buffer = HRTCParser.findStringElement(param, "<description>", "</description>", "");
                String description = buffer;
                buffer = HRTCParser.findStringElement(param, "<state>", "</state>", "");
                int stateIndex = HRTCParser.stringToInt(buffer, -1);
                buffer = HRTCParser.findStringElement(param, "<reason>", "</reason>", "");
                int reasonIndex = HRTCParser.stringToInt(buffer, -1);

                // State and reason must be valid ordinals. For example, state 2 maps to
                // values()[2], while a missing tag gives -1 and throws.
                HRTCEnums.HRTCConnStateTypes state = HRTCEnums.HRTCConnStateTypes.values()[stateIndex];
                HRTCEnums.HRTCConnChangeReason connChangeReason = HRTCEnums.HRTCConnChangeReason.values()[reasonIndex];
                // The return value is ignored here. It only matters for a successful reconnect,
                // where the current network type is reported to native code.
                trackNetworkChanged(state, connChangeReason);
                // On failure the local buffers, orientation listener and surfaces are released
                // before the handler learns of the failure.
                if (HRTCEnums.HRTCConnStateTypes.HRTC_CONN_FAILED == state) {
                    onLeaveRoomProcess();
                }
                mEventHandler.onConnectionStateChange(state, connChangeReason, description);
            }
            break;
            // Log upload finished: the result code is passed through, -1 if absent.
            case 11: {
                Log.i(TAG, "log upload result");
                String buffer = HRTCParser.findStringElement(param, "<result>", "</result>", "");
                int result = HRTCParser.stringToInt(buffer, -1);
                mEventHandler.onLogUploadResult(result);
            }
            break;
            // Log upload progress value is forwarded as parsed, -1 if absent.
            case 12: {
                Log.i(TAG, "log upload progress");
                String buffer = HRTCParser.findStringElement(param, "<progress>", "</progress>", "");
                int progress = HRTCParser.stringToInt(buffer, -1);
                mEventHandler.onLogUploadProgress(progress);
            }
            break;
            // Stream announced for a user: streamType is an ordinal into HRTCStreamType.
            case 13: {
                Log.i(TAG, "default user stream");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<userId>", "</userId>", "");
                String userId = buffer;
                buffer = HRTCParser.findStringElement(param, "<streamType>", "</streamType>", "");
                int streamTypeIndex = HRTCParser.stringToInt(buffer, -1);
                HRTCEnums.HRTCStreamType hrtcStreamType = HRTCEnums.HRTCStreamType.values()[streamTypeIndex];
                mEventHandler.onAgreedStreamAvailable(roomId, userId, hrtcStreamType);
            }
            break;
            // Signature expired has no payload fields to parse.
            case 24: {
                mEventHandler.onSignatureExpired();
            }
            break;
            // Audio route changed: route is an ordinal into HRTCAudioRoute.
            case 16: {
                Log.i(TAG, "mobile route changed");
                String buffer = HRTCParser.findStringElement(param, "<route>", "</route>", "");
                int routeIndex = HRTCParser.stringToInt(buffer, -1);
                HRTCEnums.HRTCAudioRoute route = HRTCEnums.HRTCAudioRoute.values()[routeIndex];
                mEventHandler.onAudioRouteChanged(route);
            }
            break;
            // Video stats: counts of encoder and decoder entries come first, then each entry is
            // read with its index suffix.
            case 17: {
                Log.i(TAG, "video stats notify");
                // A missing count becomes -1, so the loop below runs zero times and an empty list
                // is delivered.
                String buffer = HRTCParser.findStringElement(param, "<encodeCounts>", "</encodeCounts>", "");
                int localVideoCnt = HRTCParser.stringToInt(buffer, -1);
                List<HRTCLocalVideoStats> localVideoList = new ArrayList<>();
                buffer = HRTCParser.findStringElement(param, "<decodeCounts>", "</decodeCounts>", "");
                int remoteVideoCnt = HRTCParser.stringToInt(buffer, -1);
                List<HRTCRemoteVideoStats> remoteVideoList = new ArrayList<>();
                // Indexes run 0..count-1, matching tags such as <encodeWidth0> and <encodeWidth1>
                // when count is 2.
                for (int i = 0; i < localVideoCnt; i++) {
                    HRTCLocalVideoStats localVideoStat = new HRTCLocalVideoStats();
                    getLocalVideoStatsInfo(param, localVideoStat, i);
                    localVideoList.add(localVideoStat);
                }
                for (int i = 0; i < remoteVideoCnt; i++) {
                    HRTCRemoteVideoStats remoteVideoStat = new HRTCRemoteVideoStats();
                    getRemoteVideoStatsInfo(param, remoteVideoStat, i);
                    remoteVideoList.add(remoteVideoStat);
                }
                mEventHandler.onVideoStats(localVideoList, remoteVideoList);
            }
            break;
            // Audio stats: same count-then-indexed layout as video stats, filled with the audio
            // helpers.
            case 19: {
                Log.i(TAG, "audio stats notify");
                String buffer = HRTCParser.findStringElement(param, "<encodeCounts>", "</encodeCounts>", "");
                int localAudioCnt = HRTCParser.stringToInt(buffer, -1);
                List<HRTCLocalAudioStats> localAudioList = new ArrayList<>();
                buffer = HRTCParser.findStringElement(param, "<decodeCounts>", "</decodeCounts>", "");
                int remoteAudioCnt = HRTCParser.stringToInt(buffer, -1);
                List<HRTCRemoteAudioStats> remoteAudioList = new ArrayList<>();
                for (int i = 0; i < localAudioCnt; i++) {
                    HRTCLocalAudioStats localAudioStat = new HRTCLocalAudioStats();
                    getLocalAudioStatsInfo(param, localAudioStat, i);
                    localAudioList.add(localAudioStat);
                }
                for (int i = 0; i < remoteAudioCnt; i++) {
                    HRTCRemoteAudioStats remoteAudioStat = new HRTCRemoteAudioStats();
                    getRemoteAudioStatsInfo(param, remoteAudioStat, i);
                    remoteAudioList.add(remoteAudioStat);
                }
                mEventHandler.onAudioStats(localAudioList, remoteAudioList);
            }
            break;
            // Join failure: error code and message, parsed the same way as the general error
            // event.
            case 18: {
                Log.i(TAG, "join room failure");
                String buffer = HRTCParser.findStringElement(param, "<error>", "</error>", "");
                int error = HRTCParser.stringToInt(buffer, -1);
                String msg = HRTCParser.findStringElement(param, "<msg>", "</msg>", "");
                mEventHandler.onJoinRoomFailure(error, msg);
            }
            break;
            // Auxiliary stream availability change for a user.
            case 22: {
                Log.i(TAG, "aux stream");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<userId>", "</userId>", "");
                String userId = buffer;
                buffer = HRTCParser.findStringElement(param, "<available>", "</available>", "");
                int available = HRTCParser.stringToInt(buffer, -1);
                // Only an explicit 0 means unavailable. A missing tag parses to -1 and counts as
                // available.
                boolean auxStream = !(0 == available);

                // When the stream goes away, its render surface slot is released, slot 0 if the
                // tag is missing.
                if (!auxStream) {
                    buffer = HRTCParser.findStringElement(param, "<subRender>", "</subRender>", "");
                    ViERenderer.setSurfaceNullFromIndex(HRTCParser.stringToInt(buffer, 0));
                }
                mEventHandler.onUserSubStreamAvailable(roomId, userId, auxStream);
            }
            break;
            // Sub-stream stats reuse the video stats parsing but go to onSubStreamStats.
            case 23: {
                Log.i(TAG, "substream stats notify");
                String buffer = HRTCParser.findStringElement(param, "<encodeCounts>", "</encodeCounts>", "");
                int localVideoCnt = HRTCParser.stringToInt(buffer, -1);
                List<HRTCLocalVideoStats> localVideoList = new ArrayList<>();
                buffer = HRTCParser.findStringElement(param, "<decodeCounts>", "</decodeCounts>", "");
                int remoteVideoCnt = HRTCParser.stringToInt(buffer, -1);
                List<HRTCRemoteVideoStats> remoteVideoList = new ArrayList<>();
                for (int i = 0; i < localVideoCnt; i++) {
                    HRTCLocalVideoStats localVideoStat = new HRTCLocalVideoStats();
                    getLocalVideoStatsInfo(param, localVideoStat, i);
                    localVideoList.add(localVideoStat);
                }
                for (int i = 0; i < remoteVideoCnt; i++) {
                    HRTCRemoteVideoStats remoteVideoStat = new HRTCRemoteVideoStats();
                    getRemoteVideoStatsInfo(param, remoteVideoStat, i);
                    remoteVideoList.add(remoteVideoStat);
                }
                mEventHandler.onSubStreamStats(localVideoList, remoteVideoList);
            }
            break;
            // Result of connecting to another room. The role ordinal indexes HRTCRoleType and the
            // error code is forwarded with the message.
            case 26: {
                Log.i(TAG, "onConnectOtherRoom");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<role>", "</role>", "");
                int roleCode = HRTCParser.stringToInt(buffer, -1);
                buffer = HRTCParser.findStringElement(param, "<error>", "</error>", "");
                int error = HRTCParser.stringToInt(buffer, -1);
                String msg = HRTCParser.findStringElement(param, "<msg>", "</msg>", "");
                HRTCConnectInfo connectInfo = new HRTCConnectInfo();
                // roleCode must be a valid HRTCRoleType ordinal, so the -1 fallback throws here.
                connectInfo.setRole(HRTCUserInfo.HRTCRoleType.values()[roleCode]);
                connectInfo.setRoomId(roomId);
                mEventHandler.onConnectOtherRoom(connectInfo, error, msg);
            }
            break;
            // Result of disconnecting from another room, parsed exactly like the connect result.
            case 27: {
                Log.i(TAG, "onDisConnectOtherRoom");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<role>", "</role>", "");
                int roleCode = HRTCParser.stringToInt(buffer, -1);
                buffer = HRTCParser.findStringElement(param, "<error>", "</error>", "");
                int error = HRTCParser.stringToInt(buffer, -1);
                String msg = HRTCParser.findStringElement(param, "<msg>", "</msg>", "");
                HRTCConnectInfo connectInfo = new HRTCConnectInfo();
                connectInfo.setRole(HRTCUserInfo.HRTCRoleType.values()[roleCode]);
                connectInfo.setRoomId(roomId);
                mEventHandler.onDisconnectOtherRoom(connectInfo, error, msg);
            }
            break;
            // Role change within a room: both old and new role ordinals index HRTCRoleType.
            case 28: {
                Log.i(TAG, "onUserRoleChangedWithRoomId");
                String buffer = HRTCParser.findStringElement(param, "<roomId>", "</roomId>", "");
                String roomId = buffer;
                buffer = HRTCParser.findStringElement(param, "<oldRole>", "</oldRole>", "");
                int oldRoleCode = HRTCParser.stringToInt(buffer, -1);
                buffer = HRTCParser.findStringElement(param, "<newRole>", "</newRole>", "");
                int newRoleCode = HRTCParser.stringToInt(buffer, -1);
                mEventHandler.onUserRoleChanged(roomId, HRTCUserInfo.HRTCRoleType.values()[oldRoleCode],
                    HRTCUserInfo.HRTCRoleType.values()[newRoleCode]);
            }
            break;
            // Rejoin success is only logged. No handler method is called.
            case 29:
                Log.i(TAG, "onRejoinRoomSuccess");

                break;
            // Unknown types, including numbers skipped in this switch, are logged and otherwise
            // ignored.
            default:
                Log.e(TAG, "unmatched msgType:" + MsgType);
        }

    }

    /**
     * Stores log settings for later engines: only the level and path are copied, and they take
     * effect in the next constructor. Returns 90000005 without storing anything when logging is
     * enabled with a blank path, otherwise 0.
     */
    public static int setLogParam(boolean enable, HRTCLogInfo logInfo) {
        if (enable) {
            // Path is validated only when enabling. Disabling accepts any path, including null.
            if (logInfo.getPath() == null || logInfo.getPath().trim().equals("")) {
                Log.e(TAG, "invalid log path");
                return 90000005;
            }
        }
        HRTCEngineImpl.logEnable = enable;
        // Fields are copied into the static object instead of keeping the caller's instance.
        HRTCEngineImpl.logInfo.setLevel(logInfo.getLevel());
        HRTCEngineImpl.logInfo.setPath(logInfo.getPath());
        return 0;
    }

    /**
     * Builds the native log configuration text. For enable=true, level 2 and path "/x", the result
     * is <rtc><logInfo><enable>1</enable><level>2</level><path>/x</path></logInfo></rtc>. When
     * disabled, only <enable>0</enable> is written and level and path are ignored.
     */
    private String getLogParam(boolean enable, int level, String path) {
        StringBuilder buffer = new StringBuilder();
        if (!enable) {
            buffer.append("<rtc>");
            buffer.append("<logInfo>");
            buffer.append("<enable>");
            buffer.append(0);
            buffer.append("</enable>");
            buffer.append("</logInfo>");
            buffer.append("</rtc>");
        } else {
            buffer.append("<rtc>");
            buffer.append("<logInfo>");
            buffer.append("<enable>");
            buffer.append(1);
            buffer.append("</enable>");
            buffer.append("<level>");
            buffer.append(level);
            buffer.append("</level>");
            buffer.append("<path>");
            buffer.append(path);
            buffer.append("</path>");
            buffer.append("</logInfo>");
            buffer.append("</rtc>");
        }
        return buffer.toString();
    }

    /**
     * Loads the native library that backs every native method in this class. It has to run before
     * the first engine is constructed, since the constructor calls native methods.
     */
    public static synchronized void loadLibs() {
        if (!initialized) {
            System.loadLibrary("rtc_sdk");
            initialized = true;
        }
    }

    /**
     * Replaces the event target. Events are routed to the new handler from the next callback on.
     */
    public void setEventHandler(IHRTCEngineEventHandler handler) {
        mEventHandler = handler;
    }

    /**
     * Reverses the constructor's registrations: the orientation listener, network observer and
     * receiver are removed, then native code is uninitialised. The receiver is detached using the
     * context stored at construction.
     */
    public void doDestroy() {
        HRTCVideoOrientation.getInstance().removeOrientationEvent(this);
        NetworkChangeReceiver.unregisterObserver(networkManager);
        NetworkChangeReceiver.unregisterReceiver(HRTCLocSystem.getContext());
        int ret = jniRtcUninit();
        if (0 == ret) {
            Log.i(TAG, "jniRtcUninit successfully done!");
        } else {
            Log.e(TAG, "jniRtcInit failed! ret:" + ret);
        }
    }

    /**
     * Releases the native state created by jniInit when the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        jniUninit();
    }

    /**
     * Returns 1 without touching native code when no context has been stored. Otherwise it sends
     * device tracking info, then the join request, returning the first non-zero native code. Only
     * after both succeed does it reset the camera and start orientation tracking.
     */
    @Override
    public int joinRoom(HRTCUserInfo userInfo, String roomId, HRTCEnums.HRTCMediaType mediaType) {
        Context context = HRTCLocSystem.getContext();
        if (null == context) {
            return 1;
        }

        //1、组装参数
        String param = getJoinRoomParam(userInfo, roomId, mediaType);

        //1.1、输入基础追踪信息
        int ret = jniSetBasicTrackInfo(getBasicTrackInfo(HRTCLocSystem.getAccessNet(),
            HRTCLocSystem.getCarrier(),
            "android " + Build.VERSION.RELEASE,
            Build.MODEL));
        // Tracking info must be accepted before the join is attempted, and a failure here skips
        // the join.
        if (0 != ret) {
            return ret;
        }

        //2、参加会议
        ret = jniJoinRoom(param);
        if (0 != ret) {
            return ret;
        }

        //3、重置摄像头、 方向、
        HRTCVideoOrientation orientation = HRTCVideoOrientation.getInstance();
        // Camera index 1 is the starting camera after every join; switchCamera toggles it between
        // 1 and 0.
        orientation.setCurCameraIndex(1);
        // Starts orientation listening and one immediate orientation check for this engine.
        onJoinRoomProcess();
        return 0;
    }

    /**
     * Local cleanup runs before the native leave, so buffers and surfaces are released even if the
     * native call fails. The native return code is passed through.
     */
    @Override
    public int leaveRoom() {
        onLeaveRoomProcess();
        return jniLeaveRoom();
    }

    /**
     * Binds, replaces or removes the local preview surface and tells native code the chosen slot
     * and display mode. With a null view an existing local view is cleared, and 90000005 is
     * returned if there is none. A view that cannot get a surface slot returns 90000007.
     */
    @Override
    public int setupLocalView(SurfaceView currentView, HRTCEnums.HRTCVideoDisplayMode displayMode) {
        // Slot 0 is what native code receives when the local view is removed.
        int index = 0;
        if (null == currentView) {
            Log.d(TAG, "input local view is null, remove local video.");
            // Nothing to remove: the native side is not called at all.
            if (-1 == localViewIndex) {
                Log.e(TAG, "local video does not exist!");
                return 90000005;
            }
            ViERenderer.setSurfaceNullFromIndex(localViewIndex);
            localViewIndex = -1;
        } else {
            // -1 here means no free surface slot was available for this view.
            index = ViERenderer.getIndexOfSurface(currentView);
            if (-1 == index) {
                Log.e(TAG, "surfaceview exceeds maximum number!");
                return 90000007;
            }
            // An existing local view is released before the new slot is recorded, so only one
            // local view is tracked at a time.
            if (-1 != localViewIndex) {
                Log.w(TAG, "local video already exists, replace it!");
                ViERenderer.setSurfaceNullFromIndex(localViewIndex);
            }
            localViewIndex = index;
        }

        // displayMode is sent as its ordinal.
        int ret = jniSetupLocalVideo(index, displayMode.ordinal());
        // On native failure the slot just used is released and the local view is marked absent,
        // even if a previous view had been replaced.
        if (0 != ret) {
            ViERenderer.setSurfaceNullFromIndex(index);
            localViewIndex = -1;
            return ret;
        }
        return 0;
    }

    /**
     * Gives the native audio and video layers, and the audio device class, the stored context plus
     * the device model. The constructor calls it right after storing the context.
     */
    private void setAndroidObjects() {
        Context context = HRTCLocSystem.getContext();
        jniSetAndroidObjectsForAudio(context);
        AudioDeviceAndroid.SetContext(context);
        jniSetAndroidObjectsForVideo(context);
        jniSetAndroidDeviceModel(Build.MODEL);
    }

    /**
     * Serialises join parameters into tag-wrapped text. A null role or media type becomes an empty
     * element, while other null fields are appended by StringBuilder as the text "null".
     */
    private String getJoinRoomParam(HRTCUserInfo userInfo, String roomId, HRTCEnums.HRTCMediaType mediaType) {
        StringBuilder builder = new StringBuilder();
        builder.append("<rtc>");
        builder.append("<joinRoomParam>");
        builder.append("<userId>");
        builder.append(userInfo.getUserId());
        builder.append("</userId>");
        builder.append("<userName>");
        builder.append(userInfo.getUserName());
        builder.append("</userName>");
        builder.append("<ctime>");
        builder.append(userInfo.getCtime());
        builder.append("</ctime>");
        builder.append("<roleType>");
        // Role is sent as its ordinal, for example the first HRTCRoleType constant gives
        // <roleType>0</roleType>.
        Object role = userInfo.getRole() == null ? "" : userInfo.getRole().ordinal();
        builder.append(role);
        builder.append("</roleType>");
        builder.append("<signature>");
        builder.append(userInfo.getSignature());
        builder.append("</signature>");
        builder.append("<optionalInfo>");
        builder.append(userInfo.getOptionalInfo());
        builder.append("</optionalInfo>");
        builder.append("<roomId>");
        builder.append(roomId);
        builder.append("</roomId>");
        builder.append("<mediaType>");
        // Media type follows the same null-to-empty, otherwise-ordinal rule as the role.
        Object type = mediaType == null ? "" : mediaType.ordinal();
        builder.append(type);
        builder.append("</mediaType>");
        builder.append("</joinRoomParam>");
        builder.append("</rtc>");
        return builder.toString();
    }

    @Override
    public void setLayoutDirect(int direct) {
        // Layout direction is stored in the shared orientation singleton, not in this engine.
        HRTCVideoOrientation.getInstance().setLayoutDirect(direct);
    }

    /**
     * Flips the current camera index and asks the orientation singleton to reapply orientation.
     * Its result becomes the return code.
     */
    @Override
    public int switchCamera() {
        // Toggle between camera index 0 and 1
        HRTCVideoOrientation orientation = HRTCVideoOrientation.getInstance();
        // Toggles between 0 and 1: (1 + 1) % 2 = 0 and (0 + 1) % 2 = 1.
        int index = (orientation.getCurCameraIndex() + 1) % 2;
        orientation.setCurCameraIndex(index);
        return orientation.orientationChanged(false, true);
    }

    @Override
    public int muteLocalAudio(boolean mute) {
        return jniMuteLocalAudio(mute);
    }

    @Override
    public int setSpeakerModel(HRTCEnums.HRTCSpeakerModel speakerModel) {
        return jniSetSpeakerModel(speakerModel.ordinal());
    }

    /**
     * Shared by joinRoom and startPreview after native success: this engine is registered for
     * orientation events, then one check is forced so orientation is applied without waiting for a
     * change.
     */
    private void onJoinRoomProcess() {
        HRTCVideoOrientation orientation = HRTCVideoOrientation.getInstance();
        orientation.addOrientationEvent(this);
        //启动一次监测
        orientation.orientationChanged(true, false);
    }

    /**
     * Shared cleanup for leaveRoom, stopPreview, the leave-success event and a failed connection.
     * It drops all frame buffers, stops orientation events, clears every render surface and
     * forgets the local view slot.
     */
    private void onLeaveRoomProcess() {
        removeAllBuffer();
        HRTCVideoOrientation orientation = HRTCVideoOrientation.getInstance();
        orientation.removeOrientationEvent(this);
        ViERenderer.clearSurfaceList();
        localViewIndex = -1;
    }

    @Override
    public int muteLocalVideo(boolean mute) {
        return jniMuteLocalVideo(mute);
    }

    /**
     * Serialises device tracking info. platform arrives as "android " plus the OS release, and
     * userAgent as the device model.
     */
    private String getBasicTrackInfo(String accessNet, String carrier, String platform, String userAgent) {
        return "<rtc>"
            + "<basicTrackInfo>"
            + "<accessNet>" + accessNet + "</accessNet>"
            + "<carrier>" + carrier + "</carrier>"
            + "<platform>" + platform + "</platform>"
            + "<useragent>" + userAgent + "</useragent>"
            + "</basicTrackInfo>"
            + "</rtc>";
    }

    @Override
    public int logUpload() {
        return jniLogUpload();
    }

    /**
     * Sends encoder settings as tag-wrapped text: a count, then one indexed streamType element per
     * entry. For two entries it produces
     * <counts>2</counts><streamType0>..</streamType0><streamType1>..</streamType1>. Only each
     * entry's stream type ordinal is written.
     */
    @Override
    public int setVideoEncParam(int type, List<HRTCVideoEncParam> videoEncParamList) {
        StringBuilder paramBuffer = new StringBuilder();
        int len = videoEncParamList.size();
        paramBuffer.append("<rtc>");
        paramBuffer.append("<allVideoEncParam>");
        paramBuffer.append("<counts>");
        paramBuffer.append(len);
        paramBuffer.append("</counts>");
        // Indexes start at 0, so the tag suffixes match list positions.
        for (int i = 0; i < len; i++){
            HRTCVideoEncParam videoEncParam = videoEncParamList.get(i);
            String encParamStr = String.valueOf(i);
            paramBuffer.append("<streamType" + encParamStr +">");
            Object streamType = videoEncParam.getStreamType().ordinal();
            paramBuffer.append(streamType);
            paramBuffer.append("</streamType" + encParamStr + ">");

        }
        paramBuffer.append("</allVideoEncParam>");
        paramBuffer.append("</rtc>");
        return jniSetVideoEncoder(type, paramBuffer.toString());
    }

    @Override
    public int setUserRole(HRTCUserInfo.HRTCRoleType role) {
        return jniSetUserRole(role.ordinal());
    }

    @Override
    public int setUserRole(String roomId, HRTCUserInfo.HRTCRoleType role) {
        return jniSetUserRoleWithRoomId(roomId, role.ordinal());
    }

    /**
     * Reports the current access network to native code only when the state is connected and the
     * reason is a successful reconnect, returning the native code. Every other combination returns
     * 0 without a native call.
     */
    private int trackNetworkChanged(HRTCEnums.HRTCConnStateTypes state, HRTCEnums.HRTCConnChangeReason connChangeReason) {
        if (HRTCEnums.HRTCConnStateTypes.HRTC_CONN_CONNECTED == state) {
            if (HRTCEnums.HRTCConnChangeReason.HRTC_CONN_CHANGED_RECONNECT_SUCCESS == connChangeReason) {
                String accessNet = HRTCLocSystem.getAccessNet();
                return jniTrackNetworkChanged(accessNet);
            }
        }
        return 0;
    }

    @Override
    public int adjustRecordingVolume(int volume) {
        return jniAdjustRecordingVolume(volume);
    }

    @Override
    public int adjustPlaybackVolume(int volume)
    {
        return jniAdjustPlaybackVolume(volume);
    }

    @Override
    public int setDefaultStreamRecvMode(boolean autoRecv) {
        return jniSetDefaultStreamRecvMode(autoRecv);
    }

    /**
     * Starts the native preview and, on success, runs the same camera reset and orientation setup
     * as joinRoom. A non-zero native code is returned before any of that happens.
     */
    @Override
    public int startPreview() {
        int ret = jniStartPreview();
        if (0 != ret) {
            return ret;
        }

        //3、重置摄像头、 方向、
        HRTCVideoOrientation orientation = HRTCVideoOrientation.getInstance();
        orientation.setCurCameraIndex(1);
        onJoinRoomProcess();
        return 0;
    }

    /**
     * Cleans up locally before stopping the native preview, mirroring leaveRoom.
     */
    @Override
    public int stopPreview() {
        onLeaveRoomProcess();
        return jniStopPreview();
    }

    /**
     * When audio output is requested, the shared playback buffer is registered before the native
     * switch is flipped, so frames have a destination as soon as output starts. Turning audio off
     * does not unregister the buffer.
     */
    @Override
    public int setExternalMediaFrameOutputEnable(boolean enableAudio,boolean enableVideo)
    {
        Log.i(TAG,"setExternalMediaFrameOutputEnable audioEnable:" + enableAudio +"  videoEnable:" +enableVideo);
        if (enableAudio)
        {
            setAudioFramePlaybackBuffer();
        }
        return jniSetExternalMediaFrameOutputEnable(enableAudio, enableVideo);
    }

    /**
     * Allocates a dedicated 3,110,400-byte direct buffer for this user, keeps it in the list for
     * onRenderVideoFrame, and registers it with native code. The native return code is passed
     * through.
     */
    @Override
    public int selectVideoFrameOutput(String userId) {
        Log.i(TAG, "selectVideoFrameOutput userId:" + userId);
        // Each call allocates a new buffer, even for a user that already has one.
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(VIDEO_MAX_BUFFER_SIZE);
        videoFrameBufferArrayList.add(new HRTCVideoFrameBuffer(userId, mByteBuffer));
        return jniSetVideoFrameByteBuffer(userId, mByteBuffer, VIDEO_MAX_BUFFER_SIZE);
    }

    /**
     * Registers the single shared playback buffer and its 2048-byte capacity with native code. The
     * same buffer is passed on every call.
     */
    public int setAudioFramePlaybackBuffer() {
        Log.i(TAG, "setAudioFramePlaybackBuffer!");
        return jniSetAuidoFramePlaybackBuffer(audioPlaybackByteBuffer, AUDIO_MAX_BUFFER_SIZE);
    }

    /**
     * Removes every list entry for this user, then unregisters the user's buffer natively by
     * passing null with size 0. The native call is made even when no entry matched.
     */
    @Override
    public int unSelectVideoFrameOutput(String userId) {
        Log.i(TAG, "unSelectVideoFrameOutput userId:" + userId);
        // Iterating the snapshot lets matching entries be removed inside the loop.
        for (HRTCVideoFrameBuffer frameBuffer : videoFrameBufferArrayList) {
            if (frameBuffer.getUserId().equals(userId)) {
                Log.i(TAG, " unSelectVideoFrameOutput remove userId:" + userId);
                videoFrameBufferArrayList.remove(frameBuffer);
            }
        }
        return jniSetVideoFrameByteBuffer(userId, null, 0);
    }

    /**
     * Unregisters each buffer natively before dropping it from the list, so native code is never
     * left holding a buffer the list no longer tracks.
     */
    private void removeAllBuffer() {
        for (HRTCVideoFrameBuffer frameBuffer : videoFrameBufferArrayList) {
            Log.i(TAG, " removeAllBuffer remove userId:" + frameBuffer.getUserId());
            jniSetVideoFrameByteBuffer(frameBuffer.getUserId(), null, 0);
            videoFrameBufferArrayList.remove(frameBuffer);
        }
    }

    /**
     * Forwards external audio capture settings and returns the native code, logging only failures.
     */
    @Override
    public int setExternalAudioCapture(boolean enable, int singleFrameDuration, int samplingRate)
    {
        int ret = jniSetExternalAudioCapture(enable,singleFrameDuration,samplingRate);
        if (0 != ret) {
            Log.e(TAG, "jniSetExternalAudioCapture fail, ret:" + ret);
            return ret;
        }
        return 0;
    }

    @Override
    public int setExternalVideoCapture(boolean enbale)
    {
        int ret = jniSetExternalVideoCapture(enbale);
        if (0 != ret) {
            Log.e(TAG, "jniSetExternalVideoCapture fail, ret:" + ret);
            return ret;
        }
        return 0;
    }

    /**
     * Hands one externally captured audio frame to native code. A non-zero result is logged and
     * returned.
     */
    @Override
    public int pushExternalAudioFrame(byte[] bytes)
    {
        int ret = jniPushExternalAudioFrame(bytes);
        if (0 != ret) {
            Log.e(TAG, "jniPushExternalAudioFrame fail, ret:" + ret);
            return ret;
        }
        return 0;
    }

    /**
     * Sends the frame's format ordinal, raw bytes and dimensions to native code. The format
     * ordinal occupies the first native argument.
     */
    @Override
    public int pushExternalVideoFrame(HRTCVideoFrame videoFrame)
    {
        int ret = jniPushExternalVideoFrame(videoFrame.getFormat().ordinal(),videoFrame.getVideoData(),videoFrame.getWidth(),videoFrame.getHeight());
        if (0 != ret) {
            Log.e(TAG, "jniPushExternalVideoFrame fail, ret:" + ret);
            return ret;
        }
        return 0;
    }

    @Override
    public int renewSignature(String newToken, long newSignTime) {
        // Returns 0 on success and the native code otherwise.
        int ret = jniRenewSignature(newToken, newSignTime);
        if (0 != ret) {
            return ret;
        }
        return 0;
    }

    /**
     * Attaches a remote user's stream to a surface slot. A null view uses slot 0, while a view
     * with no free slot returns 90000008. On native failure that slot is released again.
     */
    @Override
    public int startRemoteStreamView(String userId, SurfaceView streamView, HRTCEnums.HRTCStreamType streamType) {
        int index = 0;
        // Slot 0 stands in when no view is given, and this is the slot released if the native
        // start fails.
        if (null == streamView) {
            index = 0;
        } else {
            index = ViERenderer.getIndexOfSurface(streamView);
            if (-1 == index) {
                Log.e(TAG, "surfaceview exceeds maximum number!");
                return 90000008;
            }
        }

        int ret = jniStartRemoteStreamView(userId, index, streamType.ordinal());
        // Releasing the slot on failure keeps a rejected view from holding a surface slot.
        if (0 != ret) {
            Log.e(TAG, "jniStartRemoteStreamView fail:" + ret);
            ViERenderer.setSurfaceNullFromIndex(index);
            return ret;
        }
        return 0;
    }

    /**
     * Asks native code which slot shows this user's main stream, releases that surface, and then
     * stops the stream. The surface is released even if the stop fails.
     */
    @Override
    public int stopRemoteStreamView(String userId) {
        // false selects the main stream's view; the sub-stream variant passes true.
        int index = jniGetRemoteViewFromUserId(userId, false);
        ViERenderer.setSurfaceNullFromIndex(index);
        int ret = jniStopRemoteStreamView(userId);
        if (0 != ret) {
            Log.e(TAG, "jniStopRemoteStreamView fail:" + ret);
            return ret;
        }
        return 0;
    }

    @Override
    public int setRemoteViewDisplayMode(String userId, HRTCEnums.HRTCVideoDisplayMode videoDisplayMode) {
        // Display mode is sent as its ordinal. Failures are logged and returned.
        int ret = jniSetRemoteViewDisplayMode(userId, videoDisplayMode.ordinal());
        if (0 != ret) {
            Log.e(TAG, "jniSetRemoteViewDisplayMode fail:" + ret);
            return ret;
        }
        return 0;
    }

    /**
     * Unlike startRemoteStreamView, a null view is rejected with 90000005 instead of falling back
     * to slot 0.
     */
    @Override
    public int startRemoteSubStreamView(String userId, SurfaceView streamView) {
        if (null == streamView) {
            return 90000005;
        }

        int index = ViERenderer.getIndexOfSurface(streamView);
        if (-1 == index) {
            Log.e(TAG, "surfaceview exceeds maximum number!");
            return 90000008;
        }
        // On native failure the surface slot taken just above is released.
        int ret = jniStartRemoteSubStreamView(userId, index);
        if (0 != ret) {
            Log.e(TAG, "jniStartRemoteSubStreamView fail:" + ret);
            ViERenderer.setSurfaceNullFromIndex(index);
            return ret;
        }
        return 0;
    }

    /**
     * Same order as stopRemoteStreamView, but the slot is looked up with isSubStream true.
     */
    @Override
    public int stopRemoteSubStreamView(String userId) {
        int index = jniGetRemoteViewFromUserId(userId, true);
        ViERenderer.setSurfaceNullFromIndex(index);
        int ret = jniStopRemoteSubStreamView(userId);
        if (0 != ret) {
            Log.e(TAG, "jniStopRemoteSubStreamView fail:" + ret);
            return ret;
        }
        return 0;
    }

    @Override
    public int setRemoteSubStreamViewRotation(String userId, HRTCEnums.HRTCRotationType rotation) {
        // Rotation is sent as an HRTCRotationType ordinal.
        int ret = jniSetRemoteSubStreamViewRotation(userId, rotation.ordinal());
        if (0 != ret) {
            Log.e(TAG, "SetRemoteSubStreamViewRotation fail:" + ret);
            return ret;
        }
        return 0;
    }

    @Override
    public int setRemoteSubStreamViewDisplayMode(String userId, HRTCEnums.HRTCVideoDisplayMode displayMode) {
        int ret = jniSetRemoteSubStreamViewDisplayMode(userId, displayMode.ordinal());
        if (0 != ret) {
            Log.e(TAG, "jniSetRemoteSubStreamViewDisplayMode fail:" + ret);
            return ret;
        }
        return 0;
    }

    /**
     * Sends the target room id and role ordinal from connectInfo. The outcome also arrives later
     * as message type 26.
     */
    @Override
    public int connectOtherRoom(HRTCConnectInfo connectInfo) {
        int ret = jniConnectOtherRoom(connectInfo.getRoomId(), connectInfo.getRole().ordinal());
        if (0 != ret) {
            Log.e(TAG, "jniConnectOtherRoom fail:" + ret);
            return ret;
        }
        return 0;
    }

    /**
     * Counterpart of connectOtherRoom, answered later by message type 27.
     */
    @Override
    public int disconnectOtherRoom(HRTCConnectInfo disconnectInfo) {
        int ret = jniDisconnectOtherRoom(disconnectInfo.getRoomId(), disconnectInfo.getRole().ordinal());
        if (0 != ret) {
            Log.e(TAG, "jniDisconnectOtherRoom fail:" + ret);
            return ret;
        }
        return 0;
    }

    /**
     * Forwards the count of remote voices to native code unchanged. Failures are logged and
     * returned.
     */
    @Override
    public int setRemoteAudioTopNVoice(int topNVoice) {
        int ret = jniSetRemoteAudioTopNVoice(topNVoice);
        if (0 != ret) {
            Log.e(TAG, "jniSetRemoteAudioTopNVoice fail:" + ret);
            return ret;
        }
        return 0;
    }

    @Override
    public int muteRemoteAudio(String userId, boolean isMute) {
        int ret = jniMuteRemoteAudio(userId, isMute);
        if (0 != ret) {
            Log.e(TAG, "jniMuteRemoteAudio fail:" + ret);
            return ret;
        }
        return 0;
    }

    @Override
    public int muteAllRemoteAudio(boolean isMute) {
        int ret = jniMuteAllRemoteAudio(isMute);
        if (0 != ret) {
            Log.e(TAG, "jniMuteAllRemoteAudio fail:" + ret);
            return ret;
        }
        return 0;
    }

    /**
     * Creates per-instance native state. The constructor calls it before any other native method,
     * and finalize releases it.
     */
    private native void jniInit();

    private native void jniUninit();

    private native int jniJoinRoom(String param);

    private native int jniLeaveRoom();

    private native int jniMuteLocalAudio(boolean mute);

    private native int jniSetSpeakerModel(int state);

    private native int jniMuteLocalVideo(boolean mute);

    private native int jniLogUpload();

    /**
     * Returns the surface slot native code holds for a user. The flag selects the sub-stream view
     * instead of the main one.
     */
    private native int jniGetRemoteViewFromUserId(String userId, boolean isSubStream);

    private native int jniSetVideoEncoder(int streamType, String streamParam);

    private native int jniSetUserRole(int role);

    private native int jniSetUserRoleWithRoomId(String roomId, int role);

    private native int jniTrackNetworkChanged(String netType);

    private native int jniAdjustRecordingVolume(int volume);

    private native int jniAdjustPlaybackVolume(int volume);

    private native int jniSetDefaultStreamRecvMode(boolean isAutoRecv);

    private native int jniSetBasicTrackInfo(String trackInfo);

    private native int jniSetAndroidObjectsForAudio(Context context);

    private native int jniSetAndroidObjectsForVideo(Context context);

    private native int jniSetAndroidDeviceModel(String deviceModel);

    private native int jniRtcInit(String domain, String appId);

    private native int jniRtcUninit();

    private native int jniSetLogParam(String param);

    private native int jniSetDefaultLogPath(String param);

    private native int jniStartPreview();

    private native int jniStopPreview();

    private native int jniSetupLocalVideo(int index, int renderType);

    private native int jniSetExternalMediaFrameOutputEnable(boolean auidoEnable,boolean videoEnable);

    /**
     * Registers a user's frame buffer with its capacity. Passing null and 0 unregisters it, as
     * unSelectVideoFrameOutput and removeAllBuffer do.
     */
    private native int jniSetVideoFrameByteBuffer(String userId, ByteBuffer buffer, int maxBufferSize);

    /**
     * Registers the buffer native code writes playback audio into, together with its capacity.
     */
    private native int jniSetAuidoFramePlaybackBuffer(ByteBuffer buffer,int maxBufferSize);

    private native int jniRenewSignature(String newToken, long newSignTime);

    private native int jniSetupRemoteVideo(int index, int streamType, int displayMode, String userId);

    private native int jniSetupRemoteSubStream(int index, int displayMode, String userId);

    private native int jniStartRemoteStreamView(String userId, int index, int streamType);

    private native int jniStopRemoteStreamView(String userId);

    private native int jniSetRemoteViewDisplayMode(String userId, int displayMode);

    private native int jniStartRemoteSubStreamView(String userId, int index);

    private native int jniStopRemoteSubStreamView(String userId);

    private native int jniSetRemoteSubStreamViewRotation(String userId, int rotation);

    private native int jniSetRemoteSubStreamViewDisplayMode(String userId, int displayMode);

    private native int jniConnectOtherRoom(String roomId, int role);

    private native int jniDisconnectOtherRoom(String roomId, int role);

    private native int jniSetRemoteAudioTopNVoice(int topNVoice);

    private native int jniMuteRemoteAudio(String userId, boolean isMute);

    private native int jniMuteAllRemoteAudio(boolean isMute);

    private native int jniSetExternalAudioCapture(boolean auidoEnable, int singleFameDuration
        , int samplingRate);
    private native int jniSetExternalVideoCapture(boolean videoEnable);
    private native int jniPushExternalAudioFrame(byte[] dataBuf);
    private native int jniPushExternalVideoFrame(int cameraId, byte[] yuvFrameData, int width, int height);

}
