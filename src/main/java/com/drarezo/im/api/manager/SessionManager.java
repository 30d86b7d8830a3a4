/*
 * Maintains the IMSession table, one row per sid, and tells the UI when it changes. Writes go
 * through save, which matches by sid. updateWithMessage recounts the unread count and @ flag from
 * MessageManager instead of adding to them, and moves the text and last time only for a message at
 * least as new as the one shown. notifyChanged makes each registered SessionLoader reload, then
 * posts the unread total of unmuted main-list sessions to UnreadListeners. save,
 * updateWithMessage, privateGroupCreate, the unread updates and delete do not notify;
 * toggleTopSession, createWithLatestMessage and refreshUnread do.
 */
package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.SessionListener;
import com.drarezo.im.api.listener.UnreadListener;
import com.drarezo.im.api.loader.SessionLoader;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.impl.SidManagerImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The conversation list: one session per chat, kept up to date from the messages, and the
 * loaders that show it.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    /**
     * A copy-on-write set: each loader is held once, and loaders may register or unregister while
     * notifyChanged iterates.
     */
    private final Set<SessionLoader> loaders = new CopyOnWriteArraySet<>();

    public static SessionManager get() {
        return INSTANCE;
    }

    private static Dao<IMSession, Integer> dao() throws SQLException {
        return IUserHelper.get().getSessionDao();
    }

    // ---- loaders ----

    public void register(SessionLoader loader) {
        loaders.add(loader);
    }

    public void unregister(SessionLoader loader) {
        loaders.remove(loader);
    }

    /** Every loader loads its list again, and the unread total is told. */
    public void notifyChanged() {
        // Every loader reloads before the unread total is posted.
        for (SessionLoader loader : loaders) {
            loader.reload();
        }
        notifyUnread();
    }

    /** One session changed. */
    public void notifyChanged(IMSession session) {
        if (session != null) {
            // SessionListeners hear of the single session on the UI thread first, then the whole
            // list is reloaded.
            ImListeners.builder().flowable(SessionListener.class).ui().subscribe(listener -> listener.change(session));
        }
        notifyChanged();
    }

    private void notifyUnread() {
        try {
            int count = 0;
            // Only main-list (aidType 0), unmuted sessions count toward the total: sessions with 3
            // and 2 unread, plus a muted one with 5, give 5.
            for (IMSession session : dao().queryBuilder().where().eq("aidType", 0).and().eq("mute", 0).query()) {
                count += session.getUnread();
            }
            int total = count;
            ImListeners.builder().flowable(UnreadListener.class).ui().subscribe(listener -> listener.onResult(total));
        } catch (Exception e) {
            // On failure, nothing is posted.
            LogManager.get().e(e);
        }
    }

    // ---- queries ----

    public IMSession query(String sid) throws SQLException {
        return dao().queryBuilder().where().eq("sid", sid).queryForFirst();
    }

    public List<IMSession> queryAll() throws SQLException {
        return ordered(dao().queryBuilder()).query();
    }

    private static QueryBuilder<IMSession, Integer> ordered(QueryBuilder<IMSession, Integer> qb) {
        // Pinned sessions first, then the most recent last time.
        return qb.orderBy("top", false).orderBy("last", false);
    }

    /** The shown sessions of one fold (0 the main list), filtered. */
    public List<IMSession> queryByAidType(int aidType, SessionFilterType filterType) throws SQLException {
        List<IMSession> list = new ArrayList<>();
        // Only shown sessions of the fold are kept. A null filter keeps all of them, and the group
        // and service filters judge the sid's type through SidManager.
        for (IMSession session : ordered(dao().queryBuilder()).where().eq("aidType", aidType).and().eq("isShown", true).query()) {
            SidType type = SidManager.get().getType(session.getSid());
            boolean keep;
            switch (filterType == null ? SessionFilterType.ALL : filterType) {
                case UNREAD:
                    keep = session.getUnread() > 0;
                    break;
                case GROUP:
                    keep = type == SidType.GROUPCHAT;
                    break;
                case SERVICE_NO:
                    keep = type == SidType.SERVICE_NO;
                    break;
                default:
                    keep = true;
                    break;
            }
            if (keep) {
                list.add(session);
            }
        }
        return list;
    }

    /** The sessions whose name matches a LIKE pattern, as the list orders them. */
    public List<IMSession> queryLikeName(String pattern) throws SQLException {
        // The pattern is bound as given, so the caller adds any % or _ wildcards, e.g. "%team%"
        // for names containing team.
        return ordered(dao().queryBuilder()).where().raw("`name` LIKE ?", new SelectArg(SqlType.STRING, pattern)).query();
    }

    public List<IMSession> queryByAidType(int aidType, long offset, long limit) throws SQLException {
        // The paged form applies no filter; offset and limit follow the pinned-then-latest order.
        return ordered(dao().queryBuilder()).offset(offset).limit(limit).where().eq("aidType", aidType).and().eq("isShown", true).query();
    }

    /** The peers of the one-to-one chats, latest first, joined by ",". */
    public String getLastUidString() throws SQLException {
        // Only one-to-one peers with a uid are joined, in list order, e.g. "a,b,c"; the result is
        // empty when there are none.
        StringBuilder sb = new StringBuilder();
        for (IMSession session : ordered(dao().queryBuilder()).query()) {
            if (SidManager.get().getType(session.getSid()) == SidType.CONTACT && !ImTextUtils.isEmpty(session.getUid())) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(session.getUid());
            }
        }
        return sb.toString();
    }

    // ---- writes ----

    /** One thread at a time: a pushed message and a local notice may both make a new chat's session. */
    public synchronized void save(IMSession session) throws SQLException {
        // A freshly built session takes the id of the stored row of its sid, so it overwrites that
        // row rather than adding one.
        IMSession old = query(session.getSid());
        if (old != null) {
            session.setId(old.getId());
            dao().update(session);
        } else {
            dao().create(session);
        }
    }

    /** Counts the unread messages of these sessions again. */
    public void updateUnreadBySids(String[] sids) throws SQLException {
        // Null does nothing, and sids with no session are skipped. Counts are taken from the
        // message table, so repeated calls give the same result.
        if (sids == null) {
            return;
        }
        for (String sid : sids) {
            IMSession session = query(sid);
            if (session != null) {
                session.setUnread(MessageManager.get().queryUnread(sid));
                session.setHasAt(!MessageManager.get().queryAtMsgList(sid, true).isEmpty());
                dao().update(session);
            }
        }
    }

    public void hasReadBySids(String[] sids) throws SQLException {
        if (sids == null) {
            return;
        }
        // Zeroes the counters without looking at the messages; MessageManager.hasReadBySids marks
        // the messages themselves.
        for (IMSession session : dao().queryBuilder().where().in("sid", Arrays.asList(sids)).query()) {
            session.setUnread(0);
            session.setHasAt(false);
            dao().update(session);
        }
    }

    /** Counts every session's unread messages again. */
    public void refreshUnread() throws SQLException {
        // Recounts every session, then reloads the loaders once.
        List<String> sids = new ArrayList<>();
        for (IMSession session : dao().queryForAll()) {
            sids.add(session.getSid());
        }
        updateUnreadBySids(sids.toArray(new String[0]));
        notifyChanged();
    }

    public void toggleTopSession(String sid, boolean top) throws SQLException {
        IMSession session = query(sid);
        if (session != null) {
            session.setTop(top);
            dao().update(session);
            notifyChanged(session);
        }
    }

    /** Creates the session built, taking its last message from the history. */
    public IMSession createWithLatestMessage(IMSession.Builder builder) throws SQLException {
        // The last shown message sets the time, text and message id; a session with no such
        // message keeps the builder's values.
        IMSession session = builder.build();
        IMMessage last = MessageManager.get().queryLast(session.getSid());
        if (last != null) {
            session.setLast(last.getTimestamp());
            session.setSubTitle(subTitle(last));
            session.setMsgId(last.getId());
        }
        save(session);
        notifyChanged(session);
        return session;
    }

    /** The session of a just formed face-to-face group, with a tip as its text. */
    public IMSession privateGroupCreate(TeamInfo teamInfo, String tip) throws SQLException {
        // Starts shown, with no unread and with last set to the IM clock's now; nothing is
        // notified.
        IMSession session = IMSession.builder().sid(teamInfo.getTeam_id()).uid(teamInfo.getTeam_id())
                .name(teamInfo.getName()).groupId(teamInfo.getTeam_id()).last(IMTime.currentTimeMillis())
                .subTitle(tip).isShown(true).unread(0).build();
        save(session);
        return session;
    }

    /** Brings a session in line with a message of it (creating the session when needed). */
    public IMSession updateWithMessage(IMMessage message, String name, String uid) throws SQLException {
        // A sid without a session gets a new, shown one whose fold comes from SettingManager.
        IMSession session = query(message.getSId());
        if (session == null) {
            session = IMSession.builder().sid(message.getSId()).isShown(true).build();
            session.setAidType(SettingManager.get().aidTypeOf(message.getSId()));
        }
        // An empty name or uid leaves the stored one, so callers pass null when the message does
        // not tell it.
        if (!ImTextUtils.isEmpty(name)) {
            session.setName(name);
        }
        if (!ImTextUtils.isEmpty(uid)) {
            session.setUid(uid);
        }
        // Only a message at least as new as the shown one moves the time, text, message id and
        // send state. With last at 500, a message of 400 fetched from history changes none of
        // these, while one of 500 replaces them.
        if (message.getTimestamp() >= session.getLast()) {
            session.setLast(message.getTimestamp());
            session.setSubTitle(subTitle(message));
            session.setMsgId(message.getId());
            session.setMsgSendState(message.getMsgDeliveryState());
        }
        // The session is shown again even if it was hidden. Unread is recounted rather than
        // incremented, so calling twice for one message counts it once, and the @ flag is set only
        // when something is unread.
        session.setShown(true);
        session.setUnread(MessageManager.get().queryUnread(message.getSId()));
        session.setHasAt(session.getUnread() > 0 && !MessageManager.get().queryAtMsgList(message.getSId(), true).isEmpty());
        save(session);
        return session;
    }

    /** Name and peer of the session of a message, as far as the message tells them. */
    public IMSession updateWithMessage(IMMessage message) throws SQLException {
        String sid = message.getSId();
        // For one-to-one chats the name comes from the sender only on received messages, and the
        // peer is taken from the original sid. File-transfer sessions get a fixed name and the
        // user as peer. A group takes the stored team name, or null when none is stored, which
        // keeps the old name.
        switch (SidManager.get().getType(sid)) {
            case CONTACT: {
                String peer = SidManagerImpl.peer(SidManager.get().getOriginalSid(sid));
                return updateWithMessage(message, message.isSender() ? null : message.getFName(), peer);
            }
            case FILE_TRANSFER:
                return updateWithMessage(message, AndroidManager.get().string("im_file_transfer"), MIMClient.getUsername());
            case GROUPCHAT: {
                TeamInfo team = IUserHelper.get().getTeamInfoDao().queryForTeamId(sid);
                return updateWithMessage(message, team != null ? team.getName() : null, sid);
            }
            default:
                return updateWithMessage(message, null, sid);
        }
    }

    /** The text of a message as the list shows it. */
    public static String subTitle(IMMessage message) {
        MessageType.SubType subType = message.getMessageSubType();
        // A recalled message shows the recall text whatever its kind.
        if (message.isRecalled()) {
            return AndroidManager.get().string("im_msg_recalled");
        }
        switch (subType) {
            case MESSAGE_CHAT_COMMON:
            case MESSAGE_CHAT_TOMAN:
            case MESSAGE_CHAT_BULLETIN:
                // Plain text kinds show their body.
                return message.getBody();
            default:
                // Other kinds show their push text, or else a string resource named from the
                // subtype, e.g. MESSAGE_CHAT_NON_TRACE_TEXT looks up
                // im_msg_message_chat_non_trace_text. Locale.US keeps the lowercasing the same
                // under every device locale.
                if (!ImTextUtils.isEmpty(message.getPush())) {
                    return message.getPush();
                }
                return AndroidManager.get().string("im_msg_" + subType.name().toLowerCase(java.util.Locale.US));
        }
    }

    /** Deletes sessions. */
    public void delete(String... sids) throws SQLException {
        // Only the session rows go; their messages stay, and nothing is notified.
        com.j256.ormlite.stmt.DeleteBuilder<IMSession, Integer> delete = dao().deleteBuilder();
        delete.where().in("sid", Arrays.asList(sids));
        delete.delete();
    }

}
