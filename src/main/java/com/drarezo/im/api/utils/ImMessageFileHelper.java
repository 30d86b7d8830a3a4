package com.drarezo.im.api.utils;

import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.FileState;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.imfile.FileSDK;
import com.google.gson.Gson;

import java.io.File;

/**
 * The file part of a message: the element in its body, where the file is here, whether it
 * is usable.
 */
public class ImMessageFileHelper {
    /** Key of the message's local ext that holds the path of a file sent from this device. */
    public static final String EXTRA_FILE_PATH = "extra_file_path";
    /** Error codes of the file server for a file past its keeping time. */
    public static final int ERROR_EXPIRE = 18008;
    public static final int ERROR_BUCKET = 18023;
    private static final Gson GSON = new Gson();

    public static IMElementFile elementFile(IMMessage message) {
        if (message == null || ImTextUtils.isEmpty(message.getBody())) {
            return null;
        }
        Object cached = message.getTag(ELEMENT_TAG);
        if (cached instanceof IMElementFile) {
            return (IMElementFile) cached;
        }
        try {
            IMElementFile element = GSON.fromJson(message.getBody(), IMElementFile.class);
            message.setTag(ELEMENT_TAG, element);
            return element;
        } catch (Exception e) {
            return null;
        }
    }

    /** Tag of a message under which its parsed file element is kept. */
    public static final int ELEMENT_TAG = 0x7f7f0001;

    /** Parses the file element once, off the main thread. */
    public static IMMessage serial(IMMessage message) {
        if (message != null) {
            message.serial();
            elementFile(message);
        }
        return message;
    }

    /** Task id of the file (or of a video's cover). */
    public static String id(IMMessage message) {
        IMElementFile element = elementFile(message);
        return element == null ? null : !ImTextUtils.isEmpty(element.taskId) ? element.taskId : element.fileKey;
    }

    /** Task id of a video's own file. */
    public static String videoId(IMMessage message) {
        IMElementFile element = elementFile(message);
        return element == null ? null : !ImTextUtils.isEmpty(element.videoTaskId) ? element.videoTaskId : element.videoFileKey;
    }

    public static String fileKey(IMMessage message) {
        IMElementFile element = elementFile(message);
        return element != null ? element.fileKey : null;
    }

    /** Seconds of a voice or video message. */
    public static long getDuration(IMMessage message) {
        IMElementFile element = elementFile(message);
        return element != null && element.duration != null ? element.duration : 0;
    }

    public static FileSDK.Bucket getBucket(IMMessage message) {
        IMElementFile element = elementFile(message);
        return getBucket(element != null ? element.bucketId : null);
    }

    public static FileSDK.Bucket getBucket(String bucketId) {
        return FileSDK.getBucket(bucketId);
    }

    /** The message's file was sent from this device and is still where it was. */
    public static boolean isLocalChatFile(IMMessage message) {
        String path = message.getLocalExtValue(EXTRA_FILE_PATH);
        return path != null && new File(path).exists();
    }

    /** Where the file of the message is here, if anywhere. */
    public static String filePath(IMMessage message) {
        if (isLocalChatFile(message)) {
            return message.getLocalExtValue(EXTRA_FILE_PATH);
        }
        FileStateInfo info = FileManager.get().fetchFileInfoByTaskId(id(message));
        return info != null && info.getTransState() == FileStateInfo.TRANS_STATE.DONE ? info.getFilePath() : null;
    }

    /** Where the file of this key is here, if anywhere. */
    public static String filePath(String fileKey) {
        FileStateInfo info = FileManager.get().fetchFileInfoByTaskId(fileKey);
        return info != null && info.getTransState() == FileStateInfo.TRANS_STATE.DONE ? info.getFilePath() : null;
    }

    /** The file of the message is here in full. */
    public static boolean isOk(IMMessage message) {
        String path = filePath(message);
        return path != null && new File(path).exists();
    }

    /** The file of this key (or task id) is here. */
    public static boolean isOk(String fileKey) {
        return isOk(fileKey, 0);
    }

    /** The file of this key is here with the expected size. */
    public static boolean isOk(String fileKey, long fileSize) {
        String path = filePath(fileKey);
        return path != null && new File(path).exists() && (fileSize <= 0 || new File(path).length() == fileSize);
    }

    /** The file went over the V5 (HTTP) sender: it has a file key but no socket task id. */
    public static boolean isWithV5File(IMMessage message) {
        IMElementFile element = elementFile(message);
        return element != null && !ImTextUtils.isEmpty(element.fileKey) && ImTextUtils.isEmpty(element.taskId);
    }

    public static FileState getFileState(IMMessage message) {
        FileStateInfo info = FileManager.get().fetchFileInfoByTaskId(id(message));
        if (info == null) {
            return FileState.NONE;
        }
        switch (info.getTransState()) {
            case DONE:
                return FileState.DONE;
            case PROCESS:
                return FileState.PROCESS;
            case ERROR:
                return info.getError_code() == ERROR_EXPIRE ? FileState.ERROR_EXPIRE
                        : info.getError_code() == ERROR_BUCKET ? FileState.ERROR_BUCKET : FileState.ERROR;
            default:
                return FileState.NONE;
        }
    }

    /** The file server's error for the message's file (0 when there is none). */
    public static int getError(IMMessage message) {
        FileStateInfo info = FileManager.get().fetchFileInfoByTaskId(id(message));
        return info != null ? info.getError_code() : 0;
    }

    /** Stops the transfer of a task. */
    public static void pause(String taskId, IMMessage message) {
        FileManager.get().pause(taskId);
    }
}
