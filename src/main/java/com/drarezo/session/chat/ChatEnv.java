package com.drarezo.session.chat;

import android.content.Context;

import com.drarezo.base.McLifecycleProvider;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;

/**
 * What a chat's parts (list, menus, photo strip) ask of the chat screen that holds them.
 */
public interface ChatEnv {
    Context getContext();

    String getSid();

    /** The peer of a one-to-one chat, or the group id. */
    String getUid();

    String getName();

    /** App key of the peer's domain (null within the own domain). */
    String getToAppkey();

    boolean isGroupChat();

    /** History opened read-only (from the roaming screens). */
    boolean isReadOnly();

    /** Messages are sent as non-trace (read and burn). */
    boolean isNonTraceMode();

    /** Unread messages when the chat was opened. */
    int getUnReadCount();

    MessageManager getMessageManager();

    AudioManager getAudioManager();

    McLifecycleProvider getLifecycleProvider();

    ExtBubbleStateHelper getExtBubbleStateHelper();

    void hidePanelAndKeyboard();

    /** Shows a message again after it changed. */
    <T extends IMMessage> void notifyMsg(T message);

    /** Enters multi-select with the message selected. */
    void selectMessage(boolean select, IMMessage message);

    /** Puts the text of a recalled message back into the input box. */
    void reEdit(IMMessage message);

    /** Adds "@name" of a group member to the input box. */
    void addRemind(String uid, String appKey, String name);
}
