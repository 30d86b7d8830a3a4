package com.branoro.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.branoro.utils.AppUtil;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.core.RequestBytesWrapper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.imfile.FileSDK;
import com.drarezo.log.MLog;
import com.drarezo.sticker.model.Sticker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import io.reactivex.Observable;

/**
 * Sends the chat screen's messages through the IM client: pictures (scaled down unless the
 * original is asked for), voice, video with its cover, stickers, forwards and the developer
 * menu's extension packets; and the state, download, pause and resending of their files.
 */
public class ChatBean {
    /** Where a sent video lies on this device (its cover is the message's own file). */
    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
    private static final int MAX_IMAGE_SIDE = 1280;
    private static final ChatBean INSTANCE = new ChatBean();

    /** Whether a video message's film is here, downloading, or not here. */
    public static class VideoState {
        public enum StateType { EXIST, NO_EXIST, DOWNLOAD }

        private final StateType stateType;
        private final String videoPath;

        VideoState(StateType stateType, String videoPath) {
            this.stateType = stateType;
            this.videoPath = videoPath;
        }

        public StateType getStateType() {
            return stateType;
        }

        public String getVideoPath() {
            return videoPath;
        }
    }

    public static ChatBean getInstance() {
        return INSTANCE;
    }

    private static IMMessage fileMessage(String sid, String uid, MessageType.SubType subType, IMElementFile element, String toAppkey) {
        return MessageBuilder.builder().sid(sid).uid(uid).subType(subType).body(element.toJson())
                .push("[" + element.fName + "]").toAppkey(toAppkey).build();
    }

    private static void sendLater(IMMessage message, File file) {
        Observable.fromCallable(() -> ChatManager.get().sendFileMsg(message, file))
                .subscribeOn(AppUtil.chatPool())
                .subscribe(sent -> {
                }, MLog::e);
    }

    /** Sends each picture as an image message (non-trace in a non-trace chat). */
    public void chatImageList(Context context, String sid, String uid, String toAppkey, boolean original, boolean nonTrace, String... paths) {
        MessageType.SubType subType = nonTrace ? MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE : MessageType.SubType.MESSAGE_CHAT_IMAGE;
        for (String path : paths) {
            File file = original ? new File(path) : scaled(context, new File(path));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            IMElementFile element = new IMElementFile();
            element.fName = file.getName();
            element.fSize = file.length();
            element.width = options.outWidth;
            element.height = options.outHeight;
            sendLater(fileMessage(sid, uid, subType, element, toAppkey), file);
        }
    }

    /** A picture larger than MAX_IMAGE_SIDE as a smaller JPEG in the cache; GIFs and small pictures as they are. */
    private static File scaled(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (file.getName().toLowerCase(Locale.US).endsWith(".gif") || Math.max(options.outWidth, options.outHeight) <= MAX_IMAGE_SIDE) {
            return file;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream) ? out : file;
        } catch (Exception e) {
            MLog.e(e);
            return file;
        }
    }

    /** Sends a recording as a voice message of the duration (ms). */
    public void chatAudioMessage(String sid, String uid, String path, long duration, String toAppkey) {
        File file = new File(path);
        IMElementFile element = new IMElementFile();
        element.fName = file.getName();
        element.fSize = file.length();
        element.duration = duration / 1000;
        sendLater(fileMessage(sid, uid, MessageType.SubType.MESSAGE_CHAT_AUDIO, element, toAppkey), file);
    }

    /** Uploads the film, then sends the cover as the message's file; true when it went out. */
    public Observable<Boolean> chatVideoObservable(Context context, String sid, String uid, String coverPath, String videoPath, long duration, String toAppkey) {
        return Observable.fromCallable(() -> {
            File video = new File(videoPath);
            File cover = new File(coverPath);
            IMElementFile element = new IMElementFile();
            element.fName = video.getName();
            element.fSize = video.length();
            element.coverFName = cover.getName();
            element.duration = duration / 1000;
            IMMessage message = fileMessage(sid, uid, MessageType.SubType.MESSAGE_CHAT_VIDEO, element, toAppkey);
            message.setLocalExtValue(EXTRA_VIDEO_PATH, video.getAbsolutePath());
            element.videoFileKey = FileManager.get().upload(message, video);
            element.videoTaskId = element.videoFileKey;
            message.setBody(element.toJson());
            message.setTag(ImMessageFileHelper.ELEMENT_TAG, null);
            IMMessage sent = ChatManager.get().sendFileMsg(message, cover);
            return sent.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS;
        });
    }

    public void chatStickerMessage(Context context, String sid, String uid, Sticker sticker, String toAppkey, MessageType.SubType subType) {
        MessageBuilder.builder().sid(sid).uid(uid).subType(subType).body(sticker.toJson())
                .push(sticker.toShortString(context)).toAppkey(toAppkey).buildObservable()
                .subscribeOn(AppUtil.chatPool())
                .subscribe(sent -> {
                }, MLog::e);
    }

    /** Sends a copy of the message to the group (sid) or the person (uid); gives the copy as sent. */
    public IMMessage forwardMsg(IMMessage message, boolean isGroup, String id, String appKey) {
        String sid = isGroup ? id : SidManager.get().getChatSid(MIMClient.getUsername(), id);
        return ChatManager.get().sendMsg(MessageBuilder.builder().sid(sid).uid(isGroup ? null : id)
                .subType(message.getMessageSubType()).body(message.getBody()).push(message.getPush()).toAppkey(appKey).build());
    }

    public Observable<VideoState> getVideoState(IMMessage message) {
        return Observable.fromCallable(() -> {
            String local = message.getLocalExtValue(EXTRA_VIDEO_PATH);
            if (local != null && new File(local).exists()) return new VideoState(VideoState.StateType.EXIST, local);
            FileStateInfo info = FileManager.get().fetchFileInfoByTaskId(ImMessageFileHelper.videoId(message));
            if (info != null && info.getTransState() == FileStateInfo.TRANS_STATE.DONE && new File(info.getFilePath()).exists()) {
                return new VideoState(VideoState.StateType.EXIST, info.getFilePath());
            }
            boolean loading = info != null && info.getTransState() == FileStateInfo.TRANS_STATE.PROCESS;
            return new VideoState(loading ? VideoState.StateType.DOWNLOAD : VideoState.StateType.NO_EXIST, null);
        });
    }

    public void downVideo(IMMessage message) {
        FileManager.get().downloadFile(message, ImMessageFileHelper.videoId(message));
    }

    /** Stops the transfer of the message's film (or, for other messages, of its file). */
    public void pauseFile(IMMessage message) {
        String videoId = ImMessageFileHelper.videoId(message);
        FileManager.get().pause(!TextUtils.isEmpty(videoId) ? videoId : ImMessageFileHelper.id(message));
    }

    /** Sends a failed message again (uploading its file first when that never got up); fails when it fails again. */
    public Observable<IMMessage> reSend(Context context, IMMessage message) {
        return Observable.fromCallable(() -> {
            boolean upload = ImMessageFileHelper.isLocalChatFile(message) && TextUtils.isEmpty(ImMessageFileHelper.fileKey(message));
            IMMessage sent = upload ? ChatManager.get().sendFileMsg(message, new File(message.getLocalExtValue(ImMessageFileHelper.EXTRA_FILE_PATH)))
                    : ChatManager.get().sendMsg(message);
            if (sent.getDeliveryStateType() != IMMessage.DeliveryState.MSG_SEND_SUCCESS) throw new IllegalStateException("not sent");
            return sent;
        });
    }

    /** Developer menu: an extension packet of the signed-in user. */
    public void chatExCommon(Context context) {
        JsonObject data = new JsonObject();
        data.addProperty("from", MIMClient.getUsername());
        chatExOther(new BaseInfo<>("exCommon", null, data));
    }

    /** Developer menu: sends the packet as it is. */
    public void chatExOther(BaseInfo<?> baseInfo) {
        Observable.fromCallable(() -> {
            ChatManager.get().sendBytes(RequestBytesWrapper.assembleRequestBytes(baseInfo));
            return true;
        }).subscribeOn(AppUtil.chatPool()).subscribe(sent -> {
        }, MLog::e);
    }

    /** Developer menu: uploads the file, then sends the JSON with its key for "%taskid_pattern%". */
    public void chatExFile(String path, String json) {
        Observable.fromCallable(() -> FileSDK.upload(new File(path)))
                .map(key -> new BaseInfo<>("exFile", null, new JsonParser().parse(json.replace("%taskid_pattern%", key))))
                .subscribeOn(AppUtil.chatPool())
                .subscribe(this::chatExOther, MLog::e);
    }
}
