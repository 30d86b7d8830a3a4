package com.huawei.clpermission;

/**
 * Keys and request codes shared by permission requests across the app.
 */
public class CLPermConstant {

    /**
     * Permission set is translated into key type
     */
    public static final class Type {
        /**
         * Storage permission
         */
        public static final String STORAGE = "STORAGE_PERMISSION";

        /**
         * Open the camera
         */
        public static final String CAMERA = "CAMERA_PERMISSION";

        /**
         * Open the voice
         */
        public static final String AUDIO = "AUDIO_PERMISSION";

        /**
         * Phone status information
         */
        public static final String PHONE_STATE = "PHONE_PERMISSION";

        /**
         * Audio and camera
         */
        public static final String AUDIO_CAMERA = "AUDIO_AND_CAMERA_PERMISSION";

        /**
         * Take pictures
         */
        public static final String TAKE_CAMERA = "TAKE_CAMERA_PERMISSION";

        /**
         * The app starts
         */
        public static final String LAUNCH = "LAUNCH_PERMISSION";

        /**
         * The SDK starts
         */
        public static final String SDK_LAUNCH = "SDK_LAUNCH_PERMISSION";

    }

    /**
     * Request code base
     */
    public static final class RequestCode {
        /**
         * Open the camera
         */
        public static final int DEFAULT_CAMERA = 101;

        /**
         * Open the voice
         */
        public static final int DEFAULT_AUDIO = 102;

        /**
         * Phone status information
         */
        public static final int DEFAULT_PHONE = 103;

        /**
         * Storage permission
         */
        public static final int DEFAULT_STORAGE = 104;

        /**
         * Audio and camera
         */
        public static final int DEFAULT_AUDIO_CAMERA = 105;

        /**
         * Take pictures
         */
        public static final int DEFAULT_TAKE_CAMERA = 106;

        /**
         * The app starts
         */
        public static final int DEFAULT_LAUNCH = 107;

        /**
         * The SDK starts
         */
        public static final int DEFAULT_OPENSDK_LAUNCH = 107;

        /**
         * Storage permission for video
         */
        public static final int STORAGE_VIDEO = 108;

        /**
         * Storage permission
         */
        public static final int STORAGE_BFCP = 109;

        /**
         * Storage permission
         */
        public static final int STORAGE = 110;

        /**
         * qr scan
         */
        public static final int QR_SCAN = 111;
    }
}
