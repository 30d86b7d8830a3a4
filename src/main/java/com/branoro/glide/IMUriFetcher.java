/*
 * Glide fetcher that turns an IM message URI into a stream of that message's file, or into just
 * the name of its file state. loadData finds the message (Options first, then local id, then mid,
 * then one built from the body parameter) and narrows a rich-text message to a single image
 * element. It then reads a local path stored in the message's local ext, or else downloads the
 * file by one of two routes. The V5 route blocks on the file SDK's result with a timeout. The V4
 * route starts a FileManager transfer and waits on a one-shot latch, which a Sync EventBus
 * subscriber or cancel counts down. Whichever route succeeds sets mInputStream, which is handed to
 * Glide and later closed by cleanup.
 */
package com.branoro.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.im.api.events.FileErrorEvent;
import com.drarezo.im.api.events.FileTransDoneEvent;
import com.drarezo.im.api.events.FileTransProcessEvent;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.imfile.api.request.From;
import com.drarezo.log.MLog;
import com.drarezo.util.AlgorithmUtils;
import com.branoro.bean.MessageBuilder;
import com.branoro.glide.exception.FileException;
import com.branoro.utils.AppUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class IMUriFetcher implements DataFetcher<InputStream> {
    /**
     * The type constants are matched against the first URI path segment; the PARAM_ constants are
     * the query-parameter names this fetcher reads.
     */
    public static final String IMAGE_TYPE = "image";
    public static final String AUDIO_TYPE = "audio";
    public static final String VIDEO_TYPE = "video";
    public static final String FILE_TYPE = "file";
    public static final String PARAM_TASK_ID = "taskid";
    public static final String PARAM_THUM = "thum";
    public static final String PARAM_ID = "id";
    public static final String PARAM_MID = "mid";
    public static final String PARAM_BODY = "body";
    public static final String PARAM_RAW = "raw";
    public static final String PARAM_FILE_KEY= "file_key";
    public static final String PARAM_FILE_SIZE = "file_size";
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_ONLY_STATE = "only_state";

    private InputStream mInputStream;
    private Uri mUri;
    private Context mContext;
    private FileManager mFileManager;
    private Options mOptions;
    private IMMessage message;

    public IMUriFetcher(@NonNull Context context, @NonNull Uri uri, @NonNull Options options) {
        mContext = context;
        mUri = uri;
        mFileManager = FileManager.get();
        latch = new CountDownLatch(1);
        mOptions = options;
    }

    public IMUriFetcher(@NonNull Context context, @NonNull Uri uri, @NonNull IMMessage message) {
        mContext = context;
        mUri = uri;
        mFileManager = FileManager.get();
        latch = new CountDownLatch(1);
        this.message = message;
    }


    /**
     * Written by the Sync callbacks on the event thread and read after latch.await; the latch's
     * countDown/await pair makes those writes visible to the waiting thread.
     */
    private FileStateInfo mFileStateInfo;
    private boolean expire;
    /**
     * Timeout in seconds for the full-file V5 download.
     */
    private final long PER_TIMEOUT = 15;


    /**
     * Count of 1, so the first countDown from success, error or cancel releases the waiting load,
     * and any later await returns at once.
     */
    private final CountDownLatch latch;

    @Override
    public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {

        try {
            List<String> pathSegments = mUri.getPathSegments();
            // An empty path throws here; the catch below reports it through onLoadFailed.
            String type = pathSegments.get(0);
            final String id = mUri.getQueryParameter(PARAM_ID);
            String body = mUri.getQueryParameter(PARAM_BODY);
            String mid = mUri.getQueryParameter(PARAM_MID);
            // The message passed through Options wins over the id, mid and body query parameters;
            // mOptions is set only by the first constructor, so the second keeps the message it
            // was given.
            if (mOptions != null) {
                message = mOptions.get(IMUriLoader.MSG);
            }
            // An id of "0" counts as absent, and a non-numeric id throws NumberFormatException,
            // which also ends in onLoadFailed.
            if (message == null && !TextUtils.isEmpty(id) && !"0".equals(id)) {
                message = MessageManager.get().queryById(Integer.valueOf(id));
            }
            if (message == null && !TextUtils.isEmpty(mid)) {
                message = MessageManager.get().queryByMid(mid);
            }
            //构造假消息
            if(message==null && !TextUtils.isEmpty(body)){
                message = MessageBuilder.builder().subType(MessageType.SubType.MESSAGE_CHAT_FILE).body(body).build();
            }
            if (message == null) {
                throw new IllegalArgumentException("Message can not be null.Uri:" + mUri.toString());
            }

            // serial() fills the element list. The first image element whose fileKey or taskId
            // equals the URI's file_key or taskid has its JSON copied into the body. The subtype
            // becomes image even when nothing matched, and the body then stays unchanged. This
            // changes the message object itself, including one passed in through Options.
            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                message.serial();
                List<IMMessage.ElementRichText> elementContents = message.getElementContents();
                for (IMMessage.ElementRichText elementContent : elementContents) {
                    if ("image".equals(elementContent.type)) {
                        if ((!TextUtils.isEmpty(elementContent.fileKey) && TextUtils.equals(elementContent.fileKey, mUri.getQueryParameter(PARAM_FILE_KEY)))
                                || (!TextUtils.isEmpty(elementContent.taskId) && TextUtils.equals(elementContent.taskId, mUri.getQueryParameter(PARAM_TASK_ID)))) {
                            message.setBody(NBSGsonInstrumentation.toJson(IMMessage.getGson(), elementContent));
                            break;
                        }
                    }
                }
                message.setSubType(MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue());
            }

            // Skips every file read and download, returning only the enum name so the
            // InputStream-to-FileState decoder registered in McGlideModule can read it.
            if (mUri.getBooleanQueryParameter(PARAM_ONLY_STATE, false)) {
                callback.onDataReady(IOUtils.toInputStream(ImMessageFileHelper.getFileState(message).name()));
                return;
            }


            if (isLocalChatFile(message)) {
                TypeToken<Map<String,String>> typeToken = new TypeToken<Map<String,String>>(){};
                Gson gson = new Gson();
                // The local ext is a JSON string map. If the file at its path is gone,
                // mInputStream stays null and the download below runs.
                Map<String,String> ext = (Map<String,String>) NBSGsonInstrumentation.fromJson(gson, message.getMsgLocalExt(), typeToken.getType());
                if(ext!=null) {
                    String path = ext.get("extra_file_path");
                    File file = new File(path);
                    if (file.exists()) {
                        mInputStream = new FileInputStream(file);
                    }
                }
            }
            // Both download methods set mInputStream themselves, so their return values are not
            // needed here.
            if (mInputStream == null) {
                if(ImMessageFileHelper.isWithV5File(message)){
                    downloadV5(id);
                }else {
                    downloadV4(type);
                }

            }
            callback.onDataReady(mInputStream);
        } catch (Exception e) {
            MLog.i(message);
            MLog.i(e);
            callback.onLoadFailed(e);
        }
    }

    /**
     * Tries, in order, the helper's ready file path, then a cached file named after the key, and
     * only then a network download into that cached file.
     */
    private InputStream downloadV5(String id) throws Exception{

        String fileKey = mUri.getQueryParameter(PARAM_FILE_KEY);
        if(TextUtils.isEmpty(fileKey)) {
            fileKey = ImMessageFileHelper.fileKey(message);
        }else{
            // A key passed in the URI is URL-encoded; a key taken from the message is used as is.
            fileKey = URLDecoder.decode(fileKey,"UTF-8");
        }

        //缩略图
        boolean thum = TextUtils.equals(mUri.getQueryParameter(PARAM_THUM), "1");
        if(TextUtils.isEmpty(fileKey)){
            throw new IllegalStateException("FileKey can not be null,message id :" +id);
        }
        // A missing or non-numeric file_size makes Long.valueOf throw, which is swallowed, so the
        // size stays 0.
        long fileSize = 0;
        try {
            fileSize = Long.valueOf(mUri.getQueryParameter(PARAM_FILE_SIZE));
        }catch (Exception ignore){}

        //直接读取路径，避免没必要的下载过程
        if(ImMessageFileHelper.isOk(fileKey, fileSize)) {
            String filePath = ImMessageFileHelper.filePath(fileKey);
            if(!TextUtils.isEmpty(filePath)) {
                mInputStream = new FileInputStream(new File(filePath));
                return mInputStream;
            }
        }
        // If hashing yields nothing, the key's hashCode in decimal is used instead, so a key of
        // "a" gives "97".
        String key = AlgorithmUtils.MD5.toMD5(fileKey);
        if(TextUtils.isEmpty(key)){
            key = String.valueOf(fileKey.hashCode());
        }

        // Thumbnails share the key but get a leading "_", so a thumbnail and the full file never
        // overwrite each other in the cache.
        File file = FileCacheUtils.getIdFile(mContext, thum ? "_" + key : key);
        if(file.exists()){
            mInputStream = new FileInputStream(file);
            return mInputStream;

        }

        //先下载缩略图，失败时再下载原图
        IMFileEvent imFileEvent = null;

        // Any thumbnail failure, timeout included, is swallowed so the full download below runs.
        // That download writes to the same thumbnail-named file, so a later thumbnail request
        // finds it in the cache.
        if(thum) {
            try {
                imFileEvent = FileSDK.getImFileManagerV5().downloadV5(From.IM, fileKey,null,null).bucket(ImMessageFileHelper.getBucket(message)).tag(mOptions.get(IMUriLoader.TAG)).thum()
                        .filePath(file.getAbsolutePath()).get().timeout(15, TimeUnit.SECONDS).blockingFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(imFileEvent==null||imFileEvent.getState()== IMFileEvent.STATE.ERROR) {
            // Unlike the thumbnail attempt, a timeout or error thrown here is not caught and
            // reaches loadData.
            imFileEvent = FileSDK.getImFileManagerV5().downloadV5(From.IM, fileKey,null,null).filePath(file.getAbsolutePath()).bucket(ImMessageFileHelper.getBucket(message)).get().timeout(PER_TIMEOUT, TimeUnit.SECONDS).blockingFirst();
        }
        if(imFileEvent!=null) {
            // Any final state other than DONE becomes a FileException that carries the message's
            // error.
            if (imFileEvent.getState() != IMFileEvent.STATE.DONE) {
                throw new FileException(ImMessageFileHelper.getError(message));
            }
            mInputStream = new FileInputStream(imFileEvent.getImFileTask().getFilePath());
        }

        return mInputStream;
    }

    /**
     * The task id comes from the taskid parameter, then from the rich-text element at index for
     * images, then from the message helpers.
     */
    private InputStream downloadV4(String type) throws Exception{
        String taskId;
        ImMessageFileHelper.serial(message);
        if (!TextUtils.isEmpty(mUri.getQueryParameter(PARAM_TASK_ID))) {
            taskId = mUri.getQueryParameter(PARAM_TASK_ID);
            taskId = URLDecoder.decode(taskId,"UTF-8");
        } else {
            if (IMAGE_TYPE.equalsIgnoreCase(type) && !TextUtils.isEmpty(mUri.getQueryParameter(PARAM_INDEX))) {
                int index = Integer.valueOf(mUri.getQueryParameter(PARAM_INDEX));
                // An index outside the element list throws, which ends as a load failure.
                IMMessage.ElementRichText elementRichText = message.getElementContents().get(index);
                taskId = elementRichText.taskId;
            } else if (VIDEO_TYPE.equalsIgnoreCase(type) && mUri.getBooleanQueryParameter(PARAM_ONLY_STATE, false)) {
                taskId = ImMessageFileHelper.videoId(message);

            } else {
                taskId = ImMessageFileHelper.id(message);
            }
        }

        if (TextUtils.isEmpty(taskId)) {
            throw new IllegalArgumentException("TaskId cannot be null:" + message);
        }
        mFileStateInfo = mFileManager.fetchFileInfoByTaskId(taskId);
        //任务未完成或文件已丢失时重新下载
        if (mFileStateInfo == null || mFileStateInfo.getTransState() != FileStateInfo.TRANS_STATE.DONE
                || (!TextUtils.isEmpty(mFileStateInfo.getFilePath()) && !new File(mFileStateInfo.getFilePath()).exists())) {

            expire = false;
            // The subscriber is registered before the download starts, so a completion event
            // posted quickly is still seen.
            syncTask = new Sync(taskId, new Callback() {
                @Override
                public void onSuccess(FileStateInfo fileStateInfo) {
                    mFileStateInfo = fileStateInfo;
                    latch.countDown();
                }

                @Override
                public void onError(int errorCode, FileStateInfo fileStateInfo) {
                    mFileStateInfo = fileStateInfo;
                    // Either of these two codes marks the file as expired, which is reported after
                    // the wait as FileException(18023).
                    expire = errorCode == 18008 || errorCode == 18016;
                    latch.countDown();

                }
            });
            // Video only ever fetches its thumbnail here. Any other type starts no transfer, so
            // the wait ends only on a matching event or cancel.
            switch (type) {
                case IMAGE_TYPE:
                    if ("1".equalsIgnoreCase(mUri.getQueryParameter(PARAM_THUM))) {
                        mFileManager.downloadThum(message, taskId);
                    } else {
                        mFileManager.downloadFile(message, taskId);
                    }
                    break;
                case VIDEO_TYPE:
                    mFileManager.downloadThum(message, taskId);
                    break;
                case AUDIO_TYPE:
                case FILE_TYPE:
                    mFileManager.downloadFile(message, taskId);
                    break;
            }
            // Waits with no timeout, holding Glide's worker thread until a callback or cancel
            // counts the latch down.
            latch.await();
        }

        if (expire) {
            throw new FileException(18023);
        }
        // After a cancel, mFileStateInfo may still be null or hold an old record, so the load
        // fails here or at the existence check.
        if (mFileStateInfo == null || TextUtils.isEmpty(mFileStateInfo.getFilePath())) {
            throw new IllegalStateException("FileStateInfo error:" + mFileStateInfo);
        }
        String filePath = mFileStateInfo.getFilePath();
        File ioFile = new File(filePath);
        if (!ioFile.exists()) {
            throw new IllegalStateException("File does not exists :" + ioFile);
        }
        mInputStream = new FileInputStream(ioFile);
        return mInputStream;
    }

    private boolean isLocalChatFile(IMMessage msg) {
        // A substring test on the raw ext string; loadData parses the JSON afterwards.
        return !mUri.getBooleanQueryParameter(PARAM_ONLY_STATE, false) && msg.getMsgLocalExt() != null && msg.getMsgLocalExt().contains("extra_file_path");
    }

    /**
     * Nulls the field after closing, so repeated calls (cancel calls this too) do nothing.
     */
    @Override
    public void cleanup() {

        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                MLog.e(e);
            } finally {
                mInputStream = null;
            }
        }
    }

    /**
     * The latch is released before the subscriber is removed, so a loadData blocked in await
     * returns. Pausing runs on the app pool, and only for messages not served from a local file.
     */
    @Override
    public void cancel() {
        cleanup();
        latch.countDown();
        if (syncTask != null) {
            syncTask.destroy();
        }

        if (message != null) {
            AppUtil.getAppThreadPool().submit(() -> {
                if(message==null){
                    return;
                }
                if(isLocalChatFile(message)){
                    return;
                }
                ImMessageFileHelper.pause(ImMessageFileHelper.id(message), message);
            });
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * Every result is reported as remote, local file reads included, and Glide uses this to choose
     * its disk-caching behaviour.
     */
    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }


    /**
     * An EventBus subscriber that registers in its constructor and ignores events for other task
     * ids. A matching error, a DONE progress event or a done event calls the callback and
     * unregisters; destroy unregisters on cancel.
     */
    public static class Sync {
        private String taskId;
        private Callback mCallback;

        public Sync(String taskId, Callback callback) {
            this.taskId = taskId;
            EventBus.getDefault().register(this);
            this.mCallback = callback;
        }

        @Subscribe
        public void onEvent(FileErrorEvent event) {
            if (TextUtils.equals(event.getTaskId(), taskId)) {
                mCallback.onError(event.getCode(), event.getFileStateInfo());
                EventBus.getDefault().unregister(this);
            }

        }

        @Subscribe
        public void onEvent(FileTransProcessEvent event) {
            // Progress events count only once their state reaches DONE.
            if (TextUtils.equals(event.getTaskId(), taskId) && event.getFileStateInfo().getTransState() == FileStateInfo.TRANS_STATE.DONE) {
                mCallback.onSuccess(event.getFileStateInfo());
                EventBus.getDefault().unregister(this);
            }
        }

        @Subscribe
        public void onEvent(FileTransDoneEvent event) {
            if (TextUtils.equals(event.getTaskId(), taskId)) {
                mCallback.onSuccess(event.getFileStateInfo());
                EventBus.getDefault().unregister(this);
            }
        }

        public void destroy() {
            EventBus.getDefault().unregister(this);
        }
    }

    private Sync syncTask;

    /**
     * Receives the outcome of a V4 transfer from Sync; IMUriFetcher implements it to store the
     * state and release its latch.
     */
    interface Callback {
        void onSuccess(FileStateInfo fileStateInfo);

        void onError(int errorCode, FileStateInfo fileStateInfo);
    }
}
