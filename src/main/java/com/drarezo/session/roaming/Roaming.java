package com.drarezo.session.roaming;

import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * What the chat history ("roaming") shows.
 */
public class Roaming {
    private static final MessageType.SubType[] SHOWN = {
            MessageType.SubType.MESSAGE_CHAT_COMMON, MessageType.SubType.MESSAGE_CHAT_RICHTEXT,
            MessageType.SubType.MESSAGE_CHAT_IMAGE, MessageType.SubType.MESSAGE_CHAT_AUDIO,
            MessageType.SubType.MESSAGE_CHAT_VIDEO, MessageType.SubType.MESSAGE_CHAT_FILE,
            MessageType.SubType.MESSAGE_CHAT_STICKER, MessageType.SubType.MESSAGE_CHAT_LOCATION,
            MessageType.SubType.MESSAGE_CHAT_SHARE, MessageType.SubType.MESSAGE_CHAT_MERGE,
            MessageType.SubType.MESSAGE_CHAT_BULLETIN};

    /** The chat sub-types the history lists (others, e.g. non-trace ones, stay out). */
    public static int[] getFilterSubType() {
        int[] types = new int[SHOWN.length];
        for (int i = 0; i < SHOWN.length; i++) {
            types[i] = SHOWN[i].getValue();
        }
        return types;
    }

    /** The session's history on the server, of the given sub-types, oldest first (on the io thread). */
    public static Observable<List<IMMessage>> history(String sid, int... subTypes) {
        return Observable.fromCallable(() -> MessageManager.get().getRoamingMessage(sid, 0, 1000, subTypes))
                .subscribeOn(Schedulers.io());
    }
}
