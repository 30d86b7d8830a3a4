package com.huawei.hwmcommonui.media.model;

/**
 * A media file kept by the app: its type (picture, video, audio or other file) and local path.
 */
public class MediaResource {
    public static final int DEF_SIZE = 200;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private final int mediaType;
    private final String localPath;

    public MediaResource(int mediaType, String localPath) {
        this.mediaType = mediaType;
        this.localPath = localPath;
    }

    /**
     * Folder name (with the trailing separator) under which files of this type are kept.
     */
    public static String getMediaType(int type) {
        switch (type) {
            case TYPE_PICTURE:
                return "picture/";
            case TYPE_VIDEO:
                return "video/";
            case TYPE_AUDIO:
                return "audio/";
            default:
                return "file/";
        }
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getLocalPath() {
        return localPath;
    }
}
