package com.drarezo.session.chat;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the bubble under a message that shows its translation (text) or its text (voice):
 * 0 hidden, 1 done, 2 failed, 3 loading. Results are kept in the message's local ext, so they
 * stay after the chat is closed; loading and failure live only while the chat is open.
 */
public class ExtBubbleStateHelper {
    public static final int HIDDEN = 0;
    public static final int DONE = 1;
    public static final int FAILED = 2;
    public static final int LOADING = 3;
    private static final String TRANSLATE = "extra_translate_content";
    private static final String SPEECH = "extra_speech_to_text";

    private final Map<String, Integer> states = new ConcurrentHashMap<>();

    private static String key(IMMessage message) {
        return message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO ? SPEECH : TRANSLATE;
    }

    private static String id(IMMessage message) {
        return message.getMid() != null ? message.getMid() : String.valueOf(message.getId());
    }

    /** Reads a stored result into the state. */
    public void serial(IMMessage message) {
        if (!states.containsKey(id(message)) && getResult(message) != null) {
            states.put(id(message), DONE);
        }
    }

    public int getState(IMMessage message) {
        Integer state = states.get(id(message));
        return state != null ? state : HIDDEN;
    }

    public void setState(IMMessage message, int state) {
        states.put(id(message), state);
    }

    public String getResult(IMMessage message) {
        return message.getLocalExtValue(key(message));
    }

    public boolean isSuccess(IMMessage message) {
        return getState(message) == DONE;
    }

    public boolean isFailed(IMMessage message) {
        return getState(message) == FAILED;
    }

    public void onLoading(IMMessage message) {
        setState(message, LOADING);
    }

    public void onSuccess(IMMessage message, String result) {
        message.setLocalExtValue(key(message), result);
        setState(message, DONE);
    }

    public void onFail(IMMessage message) {
        setState(message, FAILED);
    }
}
