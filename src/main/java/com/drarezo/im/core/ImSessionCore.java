/*
 * receive parses a batch on the caller's thread, rebuilds timestamps and queues the batch on the
 * single daemon thread "im-store", so batches are handled one at a time in arrival order. handle
 * sorts messages by type. New chat messages are stored, group notices go to ImGroupNotice, and
 * normal notices are collected and applied together after the loop. Visible messages then update
 * their sessions, MessageListeners get the new chat messages on the main thread, and the notice
 * callbacks run. Each changed session is announced by itself, or a general change is sent when no
 * session changed.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes in the messages the server delivers (pushed or missed while away), one batch at a time
 * on the IM store thread: chat messages are stored, notices applied, sessions updated, and the
 * listeners told.
 */
public class ImSessionCore {
    /**
     * Gives the same single instance through Companion.getInstance().
     */
    public static final Companion Companion = new Companion();
    private static final ImSessionCore INSTANCE = new ImSessionCore();
    /**
     * One worker means batches and posted tasks never overlap, so the mid duplicate check sees
     * what earlier batches stored. As a daemon thread, it does not keep the process alive.
     */
    private final ExecutorService store = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "im-store");
        thread.setDaemon(true);
        return thread;
    });

    public static class Companion {
        public ImSessionCore getInstance() {
            return INSTANCE;
        }
    }

    /** Queues a batch ({"msgs": [...]}) for the store thread. */
    public void receive(JsonObject data, boolean offline) {
        // A null batch, or one without "msgs", queues nothing.
        if (data == null || !data.has("msgs")) {
            return;
        }
        List<IMMessage> messages = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("msgs")) {
            IMMessage message = MessageManager.MESSAGE_GSON.fromJson(element, IMMessage.class);
            if (message != null) {
                // the server counts seconds (timestamp) plus milliseconds (timestamp_u)
                message.setTimestamp(message.getTimestamp() * 1000L + message.getTimestamp_u() % 1000);
                message.setOffline(offline);
                messages.add(message);
            }
        }
        if (!messages.isEmpty()) {
            // receive returns at once; the parsed list is handled later on the store thread.
            store.execute(() -> handle(messages));
        }
    }

    /** Runs a task on the store thread after the batches already queued. */
    public void post(Runnable task) {
        // Runs after every batch queued before it, so a task posted after receive sees that batch
        // stored.
        store.execute(task);
    }

    @com.drarezo.im.utils.IMTransactionSingleThread
    private void handle(List<IMMessage> messages) {
        List<IMMessage> normalNotices = new ArrayList<>();
        List<IMMessage> postList = new ArrayList<>();
        List<IMMessage> groupResult = new ArrayList<>();
        Set<String> midSet = new HashSet<>();
        // Insertion order with no repeats, so each session is announced once, in the order it
        // first changed.
        Set<String> changedSids = new LinkedHashSet<>();
        ImGroupNotice groupNotice = new ImGroupNotice();
        ImNormalNotice normalNotice = new ImNormalNotice();
        for (IMMessage message : messages) {
            // Added before the type switch, so duplicates and notices are in the set as well.
            midSet.add(message.getMid());
            try {
                switch (message.getMessageType()) {
                    case MESSAGE_CHAT:
                        // Checks the store by mid. A message with a null mid is never treated as a
                        // duplicate.
                        if (isDuplicate(message)) {
                            continue;
                        }
                        prepareChat(message);
                        MessageManager.get().createOrUpdate(message);
                        postList.add(message);
                        break;
                    case MESSAGE_NOTIFICATION_GROUP:
                        groupNotice.handle(message, groupResult);
                        break;
                    case MESSAGE_NOTIFICATION_NORMAL:
                        normalNotices.add(message);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // One bad message is logged and the rest of the batch goes on.
                LogManager.get().e(e);
            }
        }
        try {
            // Runs after every chat message of the batch is stored and in postList, and gets the
            // whole batch and its mids.
            normalNotice.handle(normalNotices, messages, midSet, postList);
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        List<IMMessage> shown = new ArrayList<>(postList);
        // Group notice results update sessions too, but only postList messages reach
        // MessageListener.receive.
        shown.addAll(groupResult);
        for (IMMessage message : shown) {
            try {
                // Only messages with visible equal to 1 and a session id change a session.
                if (message.getVisible() == 1 && message.getSId() != null) {
                    SessionManager.get().updateWithMessage(message);
                    changedSids.add(message.getSId());
                }
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        }
        if (!postList.isEmpty()) {
            List<IMMessage> received = new ArrayList<>(postList);
            // The listener gets a copy, because the call runs later on the main thread.
            ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> listener.receive(received));
            for (IMMessage message : received) {
                // Service-number messages also get a serviceNo call on io, besides the receive
                // above.
                if (SidManager.get().getType(message.getSId()) == SidType.SERVICE_NO) {
                    ImListeners.builder().flowable(MessageListener.class).io().subscribe(listener -> listener.serviceNo(message));
                }
            }
        }
        normalNotice.executeCallback();
        groupNotice.executeTeamNoticeCallback();
        for (String sid : changedSids) {
            try {
                IMSession session = SessionManager.get().query(sid);
                if (session != null) {
                    SessionManager.get().notifyChanged(session);
                }
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        }
        // With no session changed, for example a batch of notices only, a general change still
        // refreshes the list.
        if (changedSids.isEmpty()) {
            SessionManager.get().notifyChanged();
        }
    }

    private static boolean isDuplicate(IMMessage message) throws Exception {
        return message.getMid() != null && MessageManager.get().queryByMid(message.getMid()) != null;
    }

    /** Read and "@" state of an arriving chat message. */
    private static void prepareChat(IMMessage message) {
        // Your own messages count as read here and skip the @ check.
        if (message.isSender()) {
            message.setIsLocalRead(1);
            return;
        }
        String atIds = message.getAtIds();
        String me = MIMClient.getUsername();
        // atIds is a JSON array such as ["u1","all"]. It marks the message when it holds the
        // current username or "all". Messages with subtype UNKNOWN are skipped, and malformed JSON
        // is ignored, leaving isAtMe as it was.
        if (!ImTextUtils.isEmpty(atIds) && me != null && message.getMessageSubType() != MessageType.SubType.UNKNOWN) {
            try {
                JsonArray ids = new com.google.gson.JsonParser().parse(atIds).getAsJsonArray();
                for (JsonElement id : ids) {
                    String value = id.getAsString();
                    if (me.equals(value) || "all".equals(value)) {
                        message.setIsAtMe(1);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    /** The session of a group takes the group's new name. */
    public ImSessionCore refreshTeam(TeamInfo teamInfo) {
        // Runs on the caller's thread, not the store thread. Looks up the session by the team id,
        // and does nothing when there is none.
        try {
            IMSession session = SessionManager.get().query(teamInfo.getTeam_id());
            if (session != null) {
                session.setName(teamInfo.getName());
                SessionManager.get().save(session);
            }
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        return this;
    }

    /**
     * A general session change; afterLogin calls it once the groups are loaded.
     */
    public void notifyLoaders() {
        SessionManager.get().notifyChanged();
    }

}
