/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.utils;

/**
 * Enumerations of the RTC engine; the engine reports them by ordinal.
 */
public class HRTCEnums {
    private HRTCEnums() {
    }

    public enum HRTCConnStateTypes {
        HRTC_CONN_DISCONNECTED,
        HRTC_CONN_CONNECTING,
        HRTC_CONN_CONNECTED,
        HRTC_CONN_RECONNECTING,
        HRTC_CONN_FAILED
    }

    public enum HRTCConnChangeReason {
        HRTC_CONN_CHANGED_CONNECTING,
        HRTC_CONN_CHANGED_JOIN_SUCCESS,
        HRTC_CONN_CHANGED_INTERRUPTED,
        HRTC_CONN_CHANGED_RECONNECT_SUCCESS,
        HRTC_CONN_CHANGED_JOIN_FAILED
    }

    public enum HRTCStreamType {
        HRTC_STREAM_TYPE_LD,
        HRTC_STREAM_TYPE_SD,
        HRTC_STREAM_TYPE_HD,
        HRTC_STREAM_TYPE_FHD
    }

    public enum HRTCAudioRoute {
        HRTC_AUDIO_ROUTE_SPEAKER,
        HRTC_AUDIO_ROUTE_EARPIECE,
        HRTC_AUDIO_ROUTE_HEADSET,
        HRTC_AUDIO_ROUTE_BLUETOOTH
    }

    public enum HRTCMediaType {
        HRTC_MEDIA_TYPE_AUDIO,
        HRTC_MEDIA_TYPE_VIDEO
    }

    public enum HRTCSpeakerModel {
        HRTC_SPEAKER_MODE_EARPIECE,
        HRTC_SPEAKER_MODE_SPEAKER
    }

    public enum HRTCRotationType {
        HRTC_ROTATION_0,
        HRTC_ROTATION_90,
        HRTC_ROTATION_180,
        HRTC_ROTATION_270
    }

    public enum HRTCVideoDisplayMode {
        HRTC_VIDEO_DISPLAY_MODE_FIT,
        HRTC_VIDEO_DISPLAY_MODE_HIDDEN
    }
}
