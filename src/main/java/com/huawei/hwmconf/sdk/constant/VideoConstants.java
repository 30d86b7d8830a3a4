/*
 * Collects integer codes for video settings: camera side, display scaling mode, mirroring, window
 * type, and two groups for raw-stream rendering switches and raw-stream control. The MMV_SWITCH
 * and MMV_CONTROL values are distinct powers of two, with MMV_SWITCH_INACTIVE as 0 (no bit), so
 * they can be combined with bitwise OR; for example RMTRENDER | LCLRENDER gives 3.
 */
package com.huawei.hwmconf.sdk.constant;

public class VideoConstants {

    public static class CAMERA_TYPE {
        public static final int CAMERA_BACK = 0;
        public static final int CAMERA_FRONT = 1;
    }

    /**
     * The codes are not contiguous: 4 and 5 are undefined and adaptive is 6, so a range check such
     * as value <= 3 would exclude the adaptive mode.
     */
    public static class DISPLAY_TYPE {
        // 视频铺满窗口，不保证画面等比 （拉伸）
        public static final int DISPLAY_TYPE_STRETCH = 0;
        // 视频按照原始分辨率显示，不放大
        public static final int DISPLAY_TYPE_BORDER = 1;
        // 视频按照cutline设定的比例显示，超出部分进行剪切
        public static final int DISPLAY_TYPE_CLIPPING = 2;
        //本端窗口周边画黑，上下
        public static final int DISPLAY_TYPE_NONE = 3;

        // 视频铺满窗口，保证画面等比，会有上下/左右黑边
        public static final int DISPLAY_TYPE_ADAPTIVE = 6;
    }

    public static class MIRROR_TYPE {
        public static final int MIRROR_NONE = 0;
        public static final int MIRROR_UP_DOWN = 1;
        public static final int MIRROR_LEFT_RIGHT = 2;
    }

    /**
     * BFCP is 3 and no 2 is defined, so these are discrete codes rather than an index into a
     * range.
     */
    public static class VIDEO_WND_TYPE {
        public static final int REMOTE = 0;
        public static final int LOCAL = 1;
        public static final int BFCP = 3;
    }

    /**
     * 设置多实例是否需要渲染对端的裸流。
     */
    public static final int MMV_SWITCH_INACTIVE = 0x0000;
    /**
     * 对端的数据是否由底层进行渲染。
     */
    public static final int MMV_SWITCH_RMTRENDER = 0x0001;
    /**
     * 本端的数据是否由底层进行渲染。
     */
    public static final int MMV_SWITCH_LCLRENDER = 0x0002;

    /**
     * 启动裸流回调；
     */
    public static final int MMV_CONTROL_OPEN = 0x0001;
    /**
     * 关闭裸流回调；
     */
    public static final int MMV_CONTROL_CLOSE = 0x0002;
    /**
     * 启动裸流上送；
     */
    public static final int MMV_CONTROL_START = 0x0004;
    /**
     * 关闭裸流上送；
     */
    public static final int MMV_CONTROL_STOP = 0x0008;
}
