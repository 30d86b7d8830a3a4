/*
 * Reads and writes the IMMessage table through the user's ORMLite DAO, and fetches pages of
 * history from the server. Stores match messages by mid first, so a message pushed or fetched
 * again updates its row instead of adding one. clearUnReadSync and clear then bring the session
 * row in line through SessionManager, and clear also tells MessageListeners. Reads share one
 * notion of unread (unreadWhere) and one order, timestamp then id. Roaming requests send the
 * server's form of the sid and stamp each returned message with the local one, leaving storage to
 * the caller.
 */
package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMMessageJsonDeserializer;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.RequestBytesWrapper;
import com.drarezo.im.database.IUserHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The messages of the user's database, and the history ("roaming") the server keeps.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    /**
     * Parses server messages with the IMMessage deserializer; roaming uses it for each returned
     * element.
     */
    public static final Gson MESSAGE_GSON = new GsonBuilder()
            .registerTypeAdapter(IMMessage.class, new IMMessageJsonDeserializer()).create();

    public static MessageManager get() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than kept, so each operation uses the DAO IUserHelper gives
     * at that moment.
     */
    private static Dao<IMMessage, Integer> dao() throws SQLException {
        return IUserHelper.get().getMessageDao();
    }

    // ---- writes ----

    /** Stores a message, matched by mid when it has one (else by id). */
    public synchronized void createOrUpdate(IMMessage message) throws SQLException {
        // A message without a row id but with a mid takes over the id of the stored row of that
        // mid. For example, a pushed copy of mid m1 with id 0, when m1 is already row 7, becomes
        // id 7 and updates row 7. synchronized keeps two threads from both finding no row and
        // creating two.
        if (message.getId() == 0 && message.getMid() != null) {
            IMMessage old = dao().queryBuilder().where().eq("mid", message.getMid()).queryForFirst();
            if (old != null) {
                message.setId(old.getId());
            }
        }
        // An id still 0 means no stored match, so a new row is made; a nonzero id updates that
        // row.
        if (message.getId() == 0) {
            dao().create(message);
        } else {
            dao().update(message);
        }
    }

    /**
     * Not atomic: each message goes through the synchronized single form in turn. An exception
     * stops the loop with the earlier messages already written.
     */
    public void createOrUpdate(List<IMMessage> messages) throws SQLException {
        for (IMMessage message : messages) {
            createOrUpdate(message);
        }
    }

    /** Stores the messages not stored yet (by mid). */
    public synchronized void createIfNotExists(List<IMMessage> messages) throws SQLException {
        for (IMMessage message : messages) {
            // A message without a mid is always created; one whose mid is stored is left as it is,
            // not updated. A mid repeated within the list is found after its first copy is
            // created, so it is stored once.
            if (message.getMid() == null || queryByMid(message.getMid()) == null) {
                dao().create(message);
            }
        }
    }

    /**
     * Changes every row of that mid. Rows whose visible is not 1 drop out of unread counts,
     * offsets, visibleOnly pages and the first queryLast.
     */
    public void updateVisible(String mid, int visible) throws SQLException {
        UpdateBuilder<IMMessage, Integer> update = dao().updateBuilder();
        update.updateColumnValue("visible", visible);
        update.where().eq("mid", mid);
        update.update();
    }

    /** Sets the sender name of a member's messages in a group. */
    public void updateFname(String account, String teamId, String name) throws SQLException {
        UpdateBuilder<IMMessage, Integer> update = dao().updateBuilder();
        // SelectArg binds the name as a parameter, so names with quotes go in as they are.
        update.updateColumnValue("fName", new com.j256.ormlite.stmt.SelectArg(name));
        update.where().eq("sId", teamId).and().eq("fId", account);
        update.update();
    }

    /** Deletes the notices of one sender with this body in a session. */
    public void remove(String body, String fId, String sid) throws SQLException {
        com.j256.ormlite.stmt.DeleteBuilder<IMMessage, Integer> delete = dao().deleteBuilder();
        // The body is bound as a parameter too, and must match exactly.
        delete.where().eq("sId", sid).and().eq("fId", fId).and().eq("body", new com.j256.ormlite.stmt.SelectArg(body));
        delete.delete();
    }

    /** Deletes the history of a session. */
    public void clear(String sid) throws SQLException {
        com.j256.ormlite.stmt.DeleteBuilder<IMMessage, Integer> delete = dao().deleteBuilder();
        delete.where().eq("sId", sid);
        delete.delete();
        // The session stays in the list but loses its text, unread count and @ mark, and its
        // listeners are told.
        IMSession session = SessionManager.get().query(sid);
        if (session != null) {
            session.setSubTitle("");
            session.setUnread(0);
            session.setHasAt(false);
            SessionManager.get().save(session);
            SessionManager.get().notifyChanged(session);
        }
        // MessageListeners hear of the clear on the UI thread.
        ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> listener.clear(sid));
    }

    /** Forgets every "@ me" mark. */
    public void clearAt() throws SQLException {
        // There is no where clause, so every message of every session is changed.
        UpdateBuilder<IMMessage, Integer> update = dao().updateBuilder();
        update.updateColumnValue("isAtMe", 0);
        update.update();
    }

    public void clearUnReadSync(IMSession session) throws SQLException {
        clearUnReadSync(session.getSid());
    }

    /** Marks every message of a session read here, and the session with it. */
    public void clearUnReadSync(String sid) throws SQLException {
        // Only still-unread rows are touched, which also clears their @ mark. Then the session's
        // unread count and @ flag are recounted from the table, e.g. 3 unread become 0 and hasAt
        // false.
        UpdateBuilder<IMMessage, Integer> update = dao().updateBuilder();
        update.updateColumnValue("isLocalRead", 1);
        update.updateColumnValue("isAtMe", 0);
        update.where().eq("sId", sid).and().eq("isLocalRead", 0);
        update.update();
        SessionManager.get().updateUnreadBySids(new String[]{sid});
    }

    public void hasReadBySids(String[] sids) throws SQLException {
        if (sids == null || sids.length == 0) {
            return;
        }
        // Session rows are not recounted here; SessionManager.hasReadBySids zeroes them
        // separately.
        UpdateBuilder<IMMessage, Integer> update = dao().updateBuilder();
        update.updateColumnValue("isLocalRead", 1);
        update.updateColumnValue("isAtMe", 0);
        update.where().in("sId", Arrays.asList(sids));
        update.update();
    }

    /** A local notice in a new department group's chat, so the chat is not empty. */
    public IMMessage createTeamMsg(TeamInfo teamInfo) throws SQLException {
        IMMessage message = new IMMessage();
        // A mid made from the IM clock lets createOrUpdate match the row by mid.
        message.setMid("local" + IMTime.currentTimeMillis());
        message.setSId(teamInfo.getTeam_id());
        message.setSubType(MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_CREATE);
        JsonObject body = new JsonObject();
        body.addProperty("team_id", teamInfo.getTeam_id());
        body.addProperty("teamname", teamInfo.getName());
        body.addProperty("from", MIMClient.getUsername());
        message.setBody(body.toString());
        message.setFId(MIMClient.getUsername());
        message.setTimestamp(IMTime.currentTimeMillis());
        // Marked read and sent by the user, so it never counts as unread.
        message.setIsLocalRead(1);
        // Stored first so it has a row id, which updateWithMessage copies into the session as its
        // message id.
        createOrUpdate(message);
        SessionManager.get().updateWithMessage(message, teamInfo.getName(), teamInfo.getTeam_id());
        return message;
    }

    // ---- reads ----

    public IMMessage queryByMid(String mid) throws SQLException {
        return dao().queryBuilder().where().eq("mid", mid).queryForFirst();
    }

    /** The stored messages of these mids (none when the store cannot be read). */
    public List<IMMessage> queryByMid(String... mids) {
        // Null or empty mids give an empty list without a query. A failed query is logged and also
        // gives an empty list.
        if (mids == null || mids.length == 0) {
            return new ArrayList<>();
        }
        try {
            return dao().queryBuilder().where().in("mid", Arrays.asList(mids)).query();
        } catch (SQLException e) {
            LogManager.get().e(e);
            return new ArrayList<>();
        }
    }

    public IMMessage queryById(int id) throws SQLException {
        return dao().queryForId(id);
    }

    /** Messages of one sender of a kind. */
    public List<IMMessage> query(String fId, MessageType type, MessageType.SubType subType) throws SQLException {
        return dao().queryBuilder().where().eq("fId", fId).and().eq("type", type.getValue())
                .and().eq("subType", subType.getValue()).query();
    }

    /** A raw query; the values of "?" come as args. */
    public List<IMRawColumn> query(String sql, String... args) throws SQLException {
        List<IMRawColumn> list = new ArrayList<>();
        // try-with-resources closes the raw results. Each row is wrapped with the column names so
        // values can be read by name.
        try (GenericRawResults<String[]> results = dao().queryRaw(sql, args)) {
            String[] names = results.getColumnNames();
            for (String[] row : results) {
                list.add(new IMRawColumn(names, row));
            }
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e);
        }
        return list;
    }

    /** Fills a message from a row of a raw query over the Message table. */
    public void parse(IMRawColumn column, IMMessage message) {
        // Only fields declared in IMMessage itself are filled, matched to columns by field name.
        // Static and transient fields and fields without a column are skipped, and only int, long
        // and String fields are set; others keep their value.
        for (Field field : IMMessage.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                    || java.lang.reflect.Modifier.isTransient(field.getModifiers()) || !column.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(message, column.getInt(field.getName()));
                } else if (type == long.class) {
                    field.setLong(message, column.getLong(field.getName()));
                } else if (type == String.class) {
                    field.set(message, column.getString(field.getName()));
                }
            } catch (IllegalAccessException ignore) {
            }
        }
    }

    public int queryUnread(String sid) throws SQLException {
        return (int) unreadWhere(dao().queryBuilder(), sid).countOf();
    }

    /**
     * Unread means in the session, not read here, shown, not sent by the user, and of the chat
     * type, so notices and the user's own messages never count. queryUnread counts these rows and
     * queryAtMsgList narrows them to @ messages.
     */
    private static Where<IMMessage, Integer> unreadWhere(QueryBuilder<IMMessage, Integer> qb, String sid) throws SQLException {
        Where<IMMessage, Integer> where = qb.where();
        where.eq("sId", sid).and().eq("isLocalRead", 0).and().eq("visible", 1)
                .and().ne("fId", MIMClient.getUsername()).and().eq("type", MessageType.MESSAGE_CHAT.getValue());
        return where;
    }

    /** The unread messages of a session that name the user, newest first (or oldest first). */
    public List<IMMessage> queryAtMsgList(String sid, boolean newestFirst) throws SQLException {
        // orderBy takes an ascending flag, hence !newestFirst: with newestFirst true, timestamps
        // sort descending.
        QueryBuilder<IMMessage, Integer> qb = dao().queryBuilder().orderBy("timestamp", !newestFirst);
        unreadWhere(qb, sid).and().eq("isAtMe", 1);
        return qb.query();
    }

    /** How many shown messages of the session are as new as this one or newer. */
    public long queryMsgOffset(IMMessage message) throws SQLException {
        return getMsgOffset(message.getSId(), message.getTimestamp());
    }

    /**
     * ge counts the message itself and any shown message with the same timestamp. For example,
     * shown messages at 100, 200 and 300 give 2 for timestamp 200.
     */
    public long getMsgOffset(String sid, long timestamp) throws SQLException {
        return dao().queryBuilder().where().eq("sId", sid).and().eq("visible", 1)
                .and().ge("timestamp", timestamp).countOf();
    }

    /**
     * A page of a session's shown messages in time order: the newest limit messages after
     * skipping offset newer ones.
     */
    public List<IMMessage> queryChatList(String sid, long limit, int offset, boolean visibleOnly) throws SQLException {
        // Sorted newest first, with id breaking ties of equal timestamps, so limit and offset cut
        // a stable slice; the slice is then reversed to oldest first. With timestamps 1 to 10,
        // limit 3 and offset 2 pick 8, 7, 6 and return 6, 7, 8. With visibleOnly false, hidden
        // messages count toward the slice too.
        QueryBuilder<IMMessage, Integer> qb = dao().queryBuilder().orderBy("timestamp", false).orderBy("id", false)
                .limit(limit).offset((long) offset);
        Where<IMMessage, Integer> where = qb.where().eq("sId", sid);
        if (visibleOnly) {
            where.and().eq("visible", 1);
        }
        List<IMMessage> list = qb.query();
        Collections.reverse(list);
        return list;
    }

    /** The last shown message of a session. */
    public IMMessage queryLast(String sid) throws SQLException {
        // Among messages with the same timestamp, the one with the higher id wins.
        return dao().queryBuilder().orderBy("timestamp", false).orderBy("id", false)
                .where().eq("sId", sid).and().eq("visible", 1).queryForFirst();
    }

    /** The last message of a kind in a session (e.g. its latest group bulletin), or null. */
    public IMMessage queryLast(String sid, MessageType.SubType subType) throws SQLException {
        // The type is taken from the subtype, so both columns of the match agree; unlike the form
        // above, hidden messages are included.
        return dao().queryBuilder().orderBy("timestamp", false).orderBy("id", false)
                .where().eq("sId", sid).and().eq("type", subType.getType().getValue())
                .and().eq("subType", subType.getValue()).queryForFirst();
    }

    // ---- history on the server ----

    /** Messages of a session from a time (seconds) on. */
    public List<IMMessage> getRoamingMessage(String sid, long beginSeconds, int limit, int[] subTypes) throws Exception {
        // begin, endMid or beginMid is the only field in which the three requests differ.
        JsonObject data = roamingRequest(sid, limit, subTypes);
        data.addProperty("begin", beginSeconds);
        return roaming(sid, data);
    }

    /** Messages before the given one. */
    public List<IMMessage> getRoamingMessageByEndId(String sid, String endMid, int limit, int[] subTypes) throws Exception {
        JsonObject data = roamingRequest(sid, limit, subTypes);
        data.addProperty("endMid", endMid);
        return roaming(sid, data);
    }

    /** Messages from the given one on (it included). */
    public List<IMMessage> getRoamingMessageByBeginId(String sid, String beginMid, int limit, int[] subTypes) throws Exception {
        JsonObject data = roamingRequest(sid, limit, subTypes);
        data.addProperty("beginMid", beginMid);
        return roaming(sid, data);
    }

    private static JsonObject roamingRequest(String sid, int limit, int[] subTypes) {
        JsonObject data = new JsonObject();
        // The server gets the original form of the sid; roaming puts the local sid back on each
        // returned message.
        data.addProperty("sId", SidManager.get().getOriginalSid(sid));
        data.addProperty("limit", limit);
        // Null sends no filter; an empty array sends an empty list.
        if (subTypes != null) {
            JsonArray array = new JsonArray();
            for (int subType : subTypes) {
                array.add(subType);
            }
            data.add("subTypes", array);
        }
        return data;
    }

    private static List<IMMessage> roaming(String sid, JsonObject data) throws Exception {
        // The request is wrapped as BaseInfo("roaming", "talk", data) and its reply data read. A
        // null reply or one without a msgs array gives an empty list, and nothing is stored here.
        JsonObject result = RequestBytesWrapper.assembleRequestWrapper(new BaseInfo<>("roaming", "talk", data)).request().getData();
        List<IMMessage> list = new ArrayList<>();
        if (result != null && result.has("msgs")) {
            for (JsonElement element : result.getAsJsonArray("msgs")) {
                IMMessage message = MESSAGE_GSON.fromJson(element, IMMessage.class);
                message.setSId(sid);
                list.add(message);
            }
        }
        return list;
    }
}
