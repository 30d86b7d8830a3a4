/*
 * Keeps a local record of each file transfer and runs the transfers through FileTaskHelper. A
 * download saves a PROCESS record and returns at once. It finishes on an io thread, where the same
 * record object is set to DONE or ERROR, saved again and posted on the EventBus. An upload blocks
 * the caller and posts PRE, PROCESS and then DONE or ERROR on RxFileBus. It records the file under
 * the key the server returns, so records are read back by task id or by that key.
 */
package com.drarezo.im.api.manager;

import com.drarezo.im.api.events.FileErrorEvent;
import com.drarezo.im.api.events.FileTransDoneEvent;
import com.drarezo.im.api.events.FileTransFileInfoEvent;
import com.drarezo.im.api.events.FileTransProcessEvent;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.im.network.file.FileTaskHelper;
import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.IMFileEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import io.reactivex.schedulers.Schedulers;

/**
 * Files of messages: uploads before sending, downloads when shown, and where each file is.
 * Downloads tell their progress on the EventBus; uploads on RxFileBus, tagged with the message.
 */
public class FileManager {
    private static final FileManager INSTANCE = new FileManager();

    public static FileManager get() {
        return INSTANCE;
    }

    /**
     * A null id gives null without touching the store. A failed read is logged and also gives
     * null, so callers cannot tell an unknown task from an unreadable store.
     */
    public FileStateInfo fetchFileInfoByTaskId(String taskId) {
        try {
            return taskId == null ? null : IUserHelper.get().getFileDao().query(taskId);
        } catch (Exception e) {
            LogManager.get().e(e);
            return null;
        }
    }

    /**
     * Errors are logged and swallowed, so the events that follow are posted even when the record
     * was not written.
     */
    private static void save(FileStateInfo info) {
        try {
            IUserHelper.get().getFileDao().save(info);
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    public void downloadFile(IMMessage message, String taskId) {
        download(message, taskId, false);
    }

    public void downloadThum(IMMessage message, String taskId) {
        download(message, taskId, true);
    }

    private void download(IMMessage message, String taskId, boolean thum) {
        IMElementFile element = ImMessageFileHelper.elementFile(message);
        // Without a file element or a file name, the task id itself becomes the name.
        String name = element != null && element.fName != null ? element.fName : taskId;
        // The prefix of the task id's hash keeps files of the same name from different tasks
        // apart, and thumbnails get a further prefix, e.g. recFileDir/thum_<hash>_photo.jpg.
        // taskId must be non-null here, as its hash is taken.
        File target = new File(AndroidManager.get().recFileDir(), (thum ? "thum_" : "") + taskId.hashCode() + "_" + name);
        // Size is 0 when the message has no file element. The record is saved as PROCESS before
        // the transfer starts, so a lookup while it runs finds it.
        FileStateInfo info = new FileStateInfo(taskId, taskId, target.getAbsolutePath(), element != null ? element.fSize : 0, FileStateInfo.TRANS_STATE.PROCESS);
        save(info);
        EventBus.getDefault().post(new FileTransFileInfoEvent(taskId, info));
        // The transfer runs on an RxJava io thread, so this method returns before any byte moves.
        // The info object posted above is the one later changed, so holders of that event see the
        // final state too.
        Schedulers.io().scheduleDirect(() -> {
            try {
                FileTaskHelper.download(taskId, thum, target, process -> EventBus.getDefault().post(new FileTransProcessEvent(taskId, info, process)));
                info.setTransState(FileStateInfo.TRANS_STATE.DONE);
                save(info);
                EventBus.getDefault().post(new FileTransDoneEvent(taskId, info));
            } catch (Exception e) {
                LogManager.get().e(e);
                // Only a FileTransferException carries a code; any other failure is reported as
                // -1.
                int code = e instanceof FileTaskHelper.FileTransferException ? ((FileTaskHelper.FileTransferException) e).getCode() : -1;
                info.setTransState(FileStateInfo.TRANS_STATE.ERROR);
                info.setError_code(code);
                save(info);
                EventBus.getDefault().post(new FileErrorEvent(taskId, code, info));
            }
        });
    }

    /**
     * Uploads the file of a message being sent (blocking) and returns its file key; the file is
     * known here as done under that key.
     */
    public String upload(IMMessage message, File file) throws Exception {
        // Every event of this upload carries this one request built from the message, so listeners
        // can tie each event to its message.
        IMFileEvent.Request request = new IMFileEvent.Request(message);
        RxFileBus.getDefault().post(new IMFileEvent(IMFileEvent.STATE.PRE, new IMFileEvent.Task(0, file.getPath(), null), request));
        try {
            String fileKey = FileTaskHelper.upload(file, process -> RxFileBus.getDefault().post(
                    new IMFileEvent(IMFileEvent.STATE.PROCESS, new IMFileEvent.Task(process, file.getPath(), null), request)));
            // Recorded as DONE under the returned key, so fetchFileInfoByTaskId(fileKey) later
            // gives this local path.
            save(new FileStateInfo(fileKey, fileKey, file.getAbsolutePath(), file.length(), FileStateInfo.TRANS_STATE.DONE));
            RxFileBus.getDefault().post(new IMFileEvent(IMFileEvent.STATE.DONE, new IMFileEvent.Task(1, file.getPath(), fileKey), request));
            return fileKey;
        } catch (Exception e) {
            // ERROR is posted before rethrowing, so listeners and the caller both learn of the
            // failure.
            RxFileBus.getDefault().post(new IMFileEvent(IMFileEvent.STATE.ERROR, new IMFileEvent.Task(0, file.getPath(), null), request));
            throw e;
        }
    }

    /** Stops the transfers running. */
    public void pause(String taskId) {
        FileTaskHelper.cancelAll();
    }

}
