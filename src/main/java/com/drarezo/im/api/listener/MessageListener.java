package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

import java.util.List;

/**
 * Told of messages arriving and changing. Every method has an empty default, so a listener
 * overrides only what it needs.
 */
public interface MessageListener {
    /** New chat messages arrived (already stored). */
    default void receive(List<IMMessage> messages) {
    }

    /** A message of this device changed its delivery state (sent, failed, progress). */
    default void update(IMMessage message) {
    }

    default void recall(List<IMMessage> messages) {
    }

    default void readStatusChange(IMMessage message) {
    }

    default void readStatusChange4Session(List<IMMessage> messages) {
    }

    /** Messages and sessions read on another device of the user. */
    default void mineRead(String[] mids, String[] sids) {
    }

    default void clear(String sid) {
    }

    default void serviceNo(IMMessage message) {
    }

    default void avNotice(IMMessage message) {
    }

    default void onReceiveTodoMsgNotice(IMMessage notice, List<IMMessage> messages) {
    }
}
