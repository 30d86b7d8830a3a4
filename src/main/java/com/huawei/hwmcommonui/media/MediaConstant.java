/*
 * Constants shared by the media classes: file extensions, intent and bundle keys, date-time
 * pattern strings, two enums and bit-flag values. Camera puts a CameraMode into its intent, and
 * ImagePicker uses DIRECTORY, IS_VIDEO, BTN_TYPE, MAX_COUNT, DOT and PNG.
 */
package com.huawei.hwmcommonui.media;

public class MediaConstant {
    public static final String JPG = "jpg";
    public static final String PNG = "png";
    public static final String MP4 = "mp4";
    public static final String AMR = "amr";
    public static final String WAV = "wav";
    /**
     * DOT and PNG are joined into file names, as in "picture_" + millis + "." + "png".
     */
    public static final String DOT = ".";
    public static final String LOCAL_RESOURCE = "LOCAL_";

    public static final String SEND_MESSAGE = "send_message";
    public static final String FROM_ACTIVITY = "from_activity";
    public static final String MSG_ID = "msg_id";
    public static final String SELECT_PATHS = "selectpaths";
    public static final String DIRECTORY = "directory";
    public static final String IS_VIDEO = "is_video";
    public static final String TOPIC_PIC_SELECTED = "topic_pic_selected";
    public static final String SELECT_FULL_IMG = "select_full_img";
    public static final String SCAN_TYPE = "scan_type";
    public static final String UM_START = "/:um_begin{";
    public static final String UM_END = "}/:um_end";
    public static final String UM_SPLIT = "|";
    public static final String FILE_MAX_SIZE = "fileMaxsize";
    public static final String NEW_PATH = "newPath";

    public static final String VIDEO_PATH = "videoPath";

    public static final String VIDEO_TIME = "videoTime";

    public static final String MAX_COUNT = "max_count";
    public static final String OPPOACCOUNT = "oppoAccount";
    public static final String PATH = "oldPath";
    public static final String STATUS = "status";
    public static final String CHOOSE = "choose_media";
    public static final String BTN_SEND = "send";
    public static final String BTN_COMPLETE = "complete";
    public static final String BTN_TYPE = "media_type";
    /**
     * Not final, so any code can reassign it and every reader sees the new value.
     */
    public static int MAX_NUMBER = 9;

    /**
     * Same value as ConstantPool.PROCESS_UM_MEDIA: 128, bit 7 only.
     */
    public static final int PROCESS_UM_MEDIA = 1 << 7;

    public enum SourceAct {
        IM_CHAT,
        TOPIC_LIST,
        PUBNO_CHAT
    }

    public enum CameraMode {
        ONLY_CAPTURE, ONLY_RECORDER, BOTH
    }

    /**
     * In the usual Java pattern letters, HH is the 0-23 hour and hh the 1-12 hour; FMT_HM_12 has
     * no AM/PM field.
     */
    public static final class DataType {
        public static final String FMT_YHMDHM_STRIKE = "yyyy-MM-dd HH:mm";
        public static final String FMT_YHMDHM_OBLIQUE = "yyyy/MM/dd HH:mm";
        public static final String FMT_HMS = "HH:mm:ss";
        public static final String FMT_MS = "mm:ss";
        public static final String FMT_HM_24 = "HH:mm";
        public static final String FMT_HM_12 = "hh:mm";
    }

    public interface ConstantPool {
        /**
         * Every value here sets bit 7 (128). Worked out, PROCESS_UM_VIDEO is 254, VIDEO_SCAN 255,
         * CAMERA_AND_VIDEO 252, NFCP_PICTURE_SEND 253, CAMERA 192, MEDIA 128 and CAMERA_SCAN 240.
         */
        int PROCESS_UM_VIDEO = 1 << 7 | 1 << 6 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2 | 1 << 1;

        int PROCESS_UM_VIDEO_SCAN = 1 << 7 | 1 << 6 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2 | 1 << 1 | 1 << 0;

        int PROCESS_UM_CAMERA_AND_VIDEO = 1 << 7 | 1 << 6 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2;

        /**
         * Same value as PROCESS_UM_VIDEO, 254, so the two cannot be told apart by value.
         */
        int PROCESS_UM_CLIP_IMAGE = 1 << 7 | 1 << 6 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2 | 1 << 1;

        int PROCESS_UM_NFCP_PICTURE_SEND = 1 << 7 | 1 << 6 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2 | 1 << 0;

        int PROCESS_UM_CAMERA = 1 << 7 | 1 << 6;

        int PROCESS_UM_MEDIA = 1 << 7;

        int PROCESS_UM_CAMERA_SCAN = 1 << 7 | 1 << 6 | 1 << 5 | 1 << 4;
    }
}
