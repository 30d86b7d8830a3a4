package com.drarezo.im.impl;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImSocketException;
import com.drarezo.im.api.listener.FileListener;
import com.drarezo.im.api.listener.ImOptionListener;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import java.io.File;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SqManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImConnect;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.RequestBytesWrapper;
import com.drarezo.im.core.request.SendMsgReq;
import com.drarezo.im.network.ImResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;

/**
 * Sending over the IM socket.
 */
public class ChatManagerImpl extends ChatManager {
    public static final ChatManagerImpl INSTANCE = new ChatManagerImpl();
    /**
     * Readers of messages not stored here yet: "&lt;mid&gt;_id" holds their accounts, "&lt;mid&gt;_key"
     * their app keys.
     */
    public static final Map<String, Set<String>> msgReadMap = new ConcurrentHashMap<>();

    @Override
    public void sendBytes(byte[] data) throws ImSocketException {
        ImConnect.getInstance().send(data);
    }

    /** Sender fields of a message made on this device. */
    private static void stamp(IMMessage message) {
        // A message without a mid gets "local" followed by a random UUID, and its local sequence
        // takes the same value, so it can be stored before the server assigns an id.
        if (message.getMid() == null) {
            message.setMid("local" + UUID.randomUUID());
            message.setMsgLocalSeq(message.getMid());
        }
        // Sender account and app key are always overwritten with the logged-in client's.
        message.setFId(MIMClient.getUsername());
        message.setfApp(MIMClient.getAppKey());
        if (ImTextUtils.isEmpty(message.getFName())) {
            String nick = null;
            // Each ImOptionListener is asked in turn and the last answer wins, even a null one;
            // with no usable answer the username becomes the sender name.
            for (ImOptionListener listener : ImListeners.of(ImOptionListener.class)) {
                nick = listener.nickName();
            }
            message.setFName(nick != null ? nick : MIMClient.getUsername());
        }
        // A timestamp already set by the caller is kept; only zero is replaced with the current IM
        // time.
        if (message.getTimestamp() == 0) {
            message.setTimestamp(IMTime.currentTimeMillis());
        }
    }

    @Override
    public IMMessage sendMsg(IMMessage message) {
        stamp(message);
        message.setIsLocalRead(1);
        message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
        // The message is stored in the sending state before the request, so it appears locally
        // while the request is in flight.
        save(message);
        try {
            ImResponse response = RequestBytesWrapper.assembleRequestWrapper(new SendMsgReq(message, SqManager.get().generateSq())).request();
            JsonObject data = response.getData();
            if (data != null && data.has("mid")) {
                // The server's mid replaces the local one when the answer carries it.
                message.setMid(data.get("mid").getAsString());
            }
            if (data != null && data.has("timestamp")) {
                long seconds = data.get("timestamp").getAsLong();
                long ms = data.has("timestamp_u") ? data.get("timestamp_u").getAsLong() : 0;
                // Seconds are turned into milliseconds and the last three digits of timestamp_u
                // are added; for example timestamp 12 and timestamp_u 123456 give 12 * 1000 + 456
                // = 12456.
                message.setTimestamp(seconds * 1000L + ms % 1000);
            }
            message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState());
        } catch (Exception e) {
            LogManager.get().e(e);
            // Any exception during the request or while reading the answer marks the message
            // failed instead of reaching the caller.
            message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SEND_FAILED.getState());
        }
        save(message);
        return message;
    }

    @Override
    public IMMessage sendFileMsg(IMMessage message, File file) {
        stamp(message);
        message.setIsLocalRead(1);
        // The local file path is kept in the message's local extras.
        message.setLocalExtValue(ImMessageFileHelper.EXTRA_FILE_PATH, file.getAbsolutePath());
        message.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
        try {
            // Listeners are told with true that uploading has begun; a runtime exception from any
            // of them marks the message failed, saves it and stops before uploading.
            for (FileListener listener : ImListeners.of(FileListener.class)) {
                listener.onResult(message, true);
            }
        } catch (RuntimeException e) {
            LogManager.get().e(e);
            message.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOAD_FAILED.getState());
            save(message);
            return message;
        }
        save(message);
        try {
            // The key returned by the upload is used as both the file key and the task id of the
            // file element.
            String fileKey = FileManager.get().upload(message, file);
            IMElementFile element = ImMessageFileHelper.elementFile(message);
            if (element == null) {
                // When the body holds no file element a new one is made, taking its name from the
                // file.
                element = new IMElementFile();
            }
            element.fileKey = fileKey;
            element.taskId = fileKey;
            element.fName = element.fName != null ? element.fName : file.getName();
            element.fSize = file.length();
            message.setBody(element.toJson());
            // After the body is rewritten, the ELEMENT_TAG tag is set to null.
            message.setTag(ImMessageFileHelper.ELEMENT_TAG, null);
            for (FileListener listener : ImListeners.of(FileListener.class)) {
                // Listeners are told with false once the upload has finished and the body has been
                // rewritten.
                listener.onResult(message, false);
            }
        } catch (Exception e) {
            // An upload or body error marks the message failed and saves it; the message is then
            // never sent.
            LogManager.get().e(e);
            message.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOAD_FAILED.getState());
            save(message);
            return message;
        }
        // The uploaded message goes through the same send path as text, and listeners then get the
        // message as it came back from that send.
        IMMessage sent = sendMsg(message);
        for (FileListener listener : ImListeners.of(FileListener.class)) {
            listener.onResult(sent);
        }
        return sent;
    }

    private static void save(IMMessage message) {
        try {
            MessageManager.get().createOrUpdate(message);
            // Only messages whose visible flag is 1 update their session and notify session
            // watchers.
            if (message.getVisible() == 1) {
                IMSession session = SessionManager.get().updateWithMessage(message);
                SessionManager.get().notifyChanged(session);
            }
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        // Runs after the try block, so message listeners hear of the update even when storage
        // failed.
        ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> listener.update(message));
    }

    @Override
    public ImResponse sendNotice(IMMessage notice) throws Exception {
        // Notices are stamped but not stored; the raw response is handed back and errors reach the
        // caller.
        stamp(notice);
        return RequestBytesWrapper.assembleRequestWrapper(new SendMsgReq(notice, SqManager.get().generateSq())).request();
    }

    @Override
    public void hasRead(IMMessage message, String account, String toAppKey) {
        // Messages this user sent, and messages that are still local, need no read receipt.
        if (message.isSender() || IMMessage.isLocalMsg(message)) {
            return;
        }
        try {
            // Marks the message read and no longer mentioning the user, then recomputes unread
            // counts for its session.
            message.setIsLocalRead(1);
            message.setIsAtMe(0);
            MessageManager.get().createOrUpdate(message);
            SessionManager.get().updateUnreadBySids(new String[]{message.getSId()});
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        // The receipt is a P2P read notice sent to the original sender, with the message's mid in
        // a "mids" array in the body.
        IMMessage notice = new IMMessage();
        notice.setSubType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ);
        notice.setSId(message.getSId());
        notice.setToId(message.getFId());
        notice.setApp_key(toAppKey);
        JsonObject body = new JsonObject();
        JsonArray mids = new JsonArray();
        mids.add(message.getMid());
        body.add("mids", mids);
        notice.setBody(body.toString());
        // The receipt is sent on the RxJava io scheduler, so this method returns before it is
        // sent; a failure there is only logged.
        Schedulers.io().scheduleDirect(() -> {
            try {
                sendNotice(notice);
                SessionManager.get().notifyChanged();
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        });
    }

    @Override
    public ImResponse markAsTodo(boolean todo, IMMessage message) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("mid", message.getMid());
        data.addProperty("sId", message.getSId());
        data.addProperty("todo", todo);
        // The server is asked first; if the request throws, the local flag is left unchanged.
        ImResponse response = RequestBytesWrapper.assembleRequestWrapper(new BaseInfo<>("msg.todo", "talk", data)).request();
        // Sets or clears only the FLAG_TODO bit and keeps every other flag bit as it was.
        message.setFlags(todo ? message.getFlags() | IMMessage.FLAG_TODO : message.getFlags() & ~IMMessage.FLAG_TODO);
        MessageManager.get().createOrUpdate(message);
        return response;
    }
}
