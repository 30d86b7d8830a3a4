/*
 * Two fluent builders turn caller values into IMMessage objects for the IM library. Builder fills
 * in a chat message and takes its scene from the session type that SidManager reports. It can also
 * send the message through ChatManager lazily via an Observable. NotifyBuilder collects existing
 * messages and builds one notice addressed back to the first message's sender, with all their ids
 * in a JSON body, then sends it synchronously.
 */
package com.branoro.bean;

import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Builds the messages the app sends: chat messages (builder) and notices about other
 * messages (notifyMsgBuilder).
 */
public class MessageBuilder {

    public static Builder builder() {
        return new Builder();
    }

    public static NotifyBuilder notifyMsgBuilder() {
        return new NotifyBuilder();
    }

    public static class Builder {
        private String sid;
        private String uid;
        /**
         * Messages are ordinary chat messages unless subType is set.
         */
        private MessageType.SubType subType = MessageType.SubType.MESSAGE_CHAT_COMMON;
        private String body;
        private String atIds;
        private String atAppkeys;
        private String push;
        private String toAppkey;

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        /** The peer of a one-to-one chat (or the group id). */
        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder subType(MessageType.SubType subType) {
            this.subType = subType;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder atIds(String atIds) {
            this.atIds = atIds;
            return this;
        }

        public Builder atAppkeys(String atAppkeys) {
            this.atAppkeys = atAppkeys;
            return this;
        }

        public Builder push(String push) {
            this.push = push;
            return this;
        }

        public Builder toAppkey(String toAppkey) {
            this.toAppkey = toAppkey;
            return this;
        }

        /**
         * Each call makes a fresh IMMessage from the current fields, so one builder can produce
         * several messages.
         */
        public IMMessage build() {
            IMMessage message = new IMMessage();
            message.setSId(sid);
            message.setSubType(subType);
            message.setBody(body);
            // Empty mention lists are stored as null, so an empty string and no value look the
            // same to the IM library.
            message.setAtIds(atIds == null || atIds.isEmpty() ? null : atIds);
            message.setAtAppkeys(atAppkeys == null || atAppkeys.isEmpty() ? null : atAppkeys);
            message.setPush(push);
            message.setApp_key(toAppkey);
            // The session type is read at build time. Only GROUPCHAT gives "team"; every other or
            // unknown type is sent as "p2p".
            SidType type = SidManager.get().getType(sid);
            message.setScene(type == SidType.GROUPCHAT ? "team" : "p2p");
            // Without an explicit uid, the message is addressed to the session id itself.
            message.setToId(uid != null ? uid : sid);
            return message;
        }

        /** Builds and sends when subscribed; gives the message as sent (or failed). */
        public Observable<IMMessage> buildObservable() {
            // fromCallable defers building and sending until subscription, on the subscriber's
            // thread. Subscribing twice sends two messages, and a thrown exception reaches
            // onError.
            return Observable.fromCallable(() -> ChatManager.get().sendMsg(build()));
        }
    }

    public static class NotifyBuilder {
        /**
         * Grows across mids calls and is never cleared, so repeated calls append rather than
         * replace.
         */
        private final List<IMMessage> messages = new ArrayList<>();
        private boolean visible = true;
        /**
         * Has no default, so a notice built without subType carries null.
         */
        private MessageType.SubType subType;

        /** The messages the notice is about (all of one session). */
        public NotifyBuilder mids(IMMessage... messages) {
            for (IMMessage message : messages) {
                this.messages.add(message);
            }
            return this;
        }

        public NotifyBuilder visible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public NotifyBuilder subType(MessageType.SubType subType) {
            this.subType = subType;
            return this;
        }

        public IMMessage build() {
            // At least one message must have been added, or get(0) throws
            // IndexOutOfBoundsException. The session, recipient and app key come from the first
            // message only.
            IMMessage first = messages.get(0);
            IMMessage notice = new IMMessage();
            notice.setSubType(subType);
            notice.setSId(first.getSId());
            notice.setToId(first.getFId());
            notice.setApp_key(first.getfApp());
            // The boolean maps to 1 or 0 for the message field.
            notice.setVisible(visible ? 1 : 0);
            JsonObject body = new JsonObject();
            JsonArray mids = new JsonArray();
            for (IMMessage message : messages) {
                // Ids keep the order in which they were added, one entry per message, duplicates
                // included.
                mids.add(message.getMid());
            }
            body.add("mids", mids);
            notice.setBody(body.toString());
            return notice;
        }

        /** Builds and sends the notice (blocking). */
        public IMMessage buildAndSend() throws Exception {
            IMMessage notice = build();
            // Runs on the calling thread; a failure from sendNotice reaches the caller as an
            // exception.
            ChatManager.get().sendNotice(notice);
            return notice;
        }
    }
}
