/*
 * Classifies a path by its extension as an image, video or file subtype, then builds an IMMessage
 * whose body is an IMElementFile with name, size and, for pictures, pixel dimensions. The upload
 * is handed to ChatManager on the chat pool, and the message is returned at once, before the send
 * finishes, so the caller can show it straight away.
 */
package com.drarezo.session.chat;

import android.graphics.BitmapFactory;

import com.branoro.bean.MessageBuilder;
import com.branoro.utils.AppUtil;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.log.MLog;

import java.io.File;
import java.util.Locale;

import io.reactivex.Observable;

/**
 * Sends a file picked or shot on the chat screen: pictures as image messages (with their size),
 * clips as video messages, anything else as a file message.
 */
final class ChatFileSender {

    private ChatFileSender() {
    }

    static MessageType.SubType subTypeOf(String path, boolean fromCamera) {
        // Matching ignores case with a fixed locale, so "PHOTO.JPG" is an image whatever the
        // device language.
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".webp")) {
            return MessageType.SubType.MESSAGE_CHAT_IMAGE;
        }
        // A .3gp counts as video only when shot by the camera; a picked "a.3gp" becomes a file
        // message.
        if (lower.endsWith(".mp4") || (fromCamera && lower.endsWith(".3gp"))) {
            return MessageType.SubType.MESSAGE_CHAT_VIDEO;
        }
        return MessageType.SubType.MESSAGE_CHAT_FILE;
    }

    /** Builds the message of a file; the upload and send run on the chat pool. */
    static IMMessage send(ChatEnv env, String path, boolean fromCamera) {
        File file = new File(path);
        MessageType.SubType subType = subTypeOf(path, fromCamera);
        IMElementFile element = new IMElementFile();
        element.fName = file.getName();
        element.fSize = file.length();
        if (subType == MessageType.SubType.MESSAGE_CHAT_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads width and height without loading the pixels; a file that
            // cannot be decoded leaves them at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            element.width = options.outWidth;
            element.height = options.outHeight;
        }
        IMMessage message = MessageBuilder.builder().sid(env.getSid()).uid(env.getUid()).subType(subType)
                .body(element.toJson()).push("[" + file.getName() + "]").toAppkey(env.getToAppkey()).build();
        Observable.fromCallable(() -> ChatManager.get().sendFileMsg(message, file))
                .subscribeOn(AppUtil.chatPool())
                .subscribe(sent -> {
                }, MLog::e);
        return message;
    }
}
