/*
 * Applies a batch of normal notification messages to local message and session storage and to the
 * in-memory receive list, and holds back every listener notification until executeCallback runs.
 * handle sends each notice through handleP2pNormal, and wraps the batch in one database
 * transaction when it has more than 20 entries. handleP2pNormal switches on the notice subtype.
 * Depending on the subtype it stores hidden or tip notices, applies recalls, marks messages read
 * by this user on another client or by a peer, or sets or clears the to-do flag. Listener work is
 * queued in callbacks and gathered in readStatusChangeMap and the two mine-read sets, so
 * executeCallback must be called after handle to deliver it.
 */
package com.drarezo.im.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.DatabaseConnection;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.impl.ChatManagerImpl;
import com.drarezo.im.utils.ArrayUtils;
import com.drarezo.im.utils.IMTransactionSingleThread;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public class ImNormalNotice {
    /**
     * Deferred listener dispatches queued by handleP2pNormal, run in insertion order by
     * executeCallback.
     */
    private List<ListenerCallback> callbacks = new ArrayList<>();
    /**
     * Latest changed message per session id. A later peer-read notice for the same session
     * replaces the earlier entry, so executeCallback reports at most one message per session.
     */
    private Map<String, IMMessage> readStatusChangeMap = new HashMap<>();
    /**
     * Session ids read on another client of this user, gathered by the mine-read case from either
     * the sids array or the sids of looked-up messages.
     */
    private Set<String> mineReadSidSet = new HashSet<>();
    /**
     * Message ids read on another client of this user; filled only when a mine-read notice carries
     * mids and no sids.
     */
    private Set<String> mineReadMidSet = new HashSet<>();

    /**
     * receiveList and midSet describe the messages of the same incoming batch and may be changed
     * in place; postList gains the tip notices that were stored.
     */
    @IMTransactionSingleThread
    void handle(List<IMMessage> normalNoticeList, List<IMMessage> receiveList, Set<String> midSet, List<IMMessage> postList) throws SQLException {
        if (normalNoticeList != null && !normalNoticeList.isEmpty()) {
            // Above 20 notices, the updates share one thread connection with auto-commit off and
            // are committed once, so 25 notices give a single commit. An exception reaching this
            // level rolls the whole batch back, and finally always releases the connection.
            if (normalNoticeList.size() > 20) {
                Dao<IMMessage, Integer> dao = IUserHelper.get().getMessageDao();
                DatabaseConnection databaseConnection = dao.startThreadConnection();
                try {
                    if (!normalNoticeList.isEmpty()) {
                        LogManager.get().i("Im notice createOrUpdate transaction");
                        dao.setAutoCommit(databaseConnection, false);
                        for (IMMessage message : normalNoticeList) {
                            handleP2pNormal(message, receiveList, midSet, postList);
                        }
                        dao.commit(databaseConnection);
                    }
                } catch (Exception e) {
                    LogManager.get().e(e);
                    dao.rollBack(databaseConnection);
                } finally {
                    dao.endThreadConnection(databaseConnection);
                }
            } else {
                // Batches of 1 to 20 notices run without an explicit transaction.
                for (IMMessage message : normalNoticeList) {
                    handleP2pNormal(message, receiveList, midSet, postList);
                }
            }
        }
    }

    /**
     * Subtypes not listed fall to default and leave the notice untouched; each case catches its
     * own exceptions, so one bad notice does not stop the rest of the batch.
     */
    private void handleP2pNormal(final IMMessage message, final List<IMMessage> receiveList, Set<String> midSet, List<IMMessage> postList) {
        switch (message.getMessageSubType()) {


            case MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE: {
                try {

                    // Non-trace notices are stored with visibility 0 and are not added to
                    // postList.
                    message.setVisible(0);
                    MessageManager.get().createOrUpdate(message);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE_SCREENSHOT: {
                try {
                    MessageManager.get().createOrUpdate(message);
                    // The notice is added to postList only after it was stored, so a failed store
                    // leaves it out.
                    postList.add(message);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3: {
                JsonElement jsonElement = message.getBodyElement();
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject jobject = jsonElement.getAsJsonObject();
                    Gson gson = new Gson();
                    // The mids array in the body names the recalled messages. A body that is not a
                    // JSON object skips the whole recall, including storing the notice itself.
                    JsonArray jsonArray = jobject.getAsJsonArray("mids");
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> mids = gson.fromJson(jsonArray, listType);
                    //对内存中缓存的message进行操作
                    if (receiveList != null && receiveList.size() > 1) {
                        for (IMMessage im : receiveList) {
                            if (im != null && mids.contains(im.getMid())) {
                                im.setIsAtMe(0);
                                im.setIsLocalRead(1);
                                im.addReadIds(MIMClient.getUsername(), null);
                                im.setMsgDeliveryState(3);

                                // CANCEL2 records the recalling user's id and name in the local
                                // extras, CANCEL3 replaces the sender name with a localized string
                                // and adds the console-recall flag, and plain CANCEL gets neither.
                                switch (message.getMessageSubType()) {
                                    case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
                                        im.setLocalExtValue("extra_manager_recall_uid", message.getFId(), "extra_manager_recall_name", message.getFName());
                                        break;
                                    case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3:
                                        // 管理员撤回，发送者名称置为“管理员”
                                        im.setFName(AndroidManager.get().string("im_manager"));
                                        // 增加撤回消息的flag,方便前端区分撤回信息展示UI
                                        im.addFlags(IMMessage.FLAG_CONSOLE_RECALL);
                                        break;
                                }
                            }
                        }
                    }
                    message.setIsLocalRead(1);

                    try {

                        List<IMMessage> cancelList = new ArrayList<>(mids.size());
                        // Stored copies are updated one by one. Empty mids and mids with no stored
                        // message are skipped, so cancelList holds only messages that exist
                        // locally.
                        for (String mid : mids) {
                            if (ImTextUtils.isEmpty(mid)) {
                                continue;
                            }
                            IMMessage cancelMsg = MessageManager.get().queryByMid(mid);
                            if (cancelMsg != null) {
                                cancelMsg.setIsAtMe(0);
                                cancelMsg.setIsLocalRead(1);
                                // Unlike the in-memory update above, which passes null, the stored
                                // copy records this user together with the client app key.
                                cancelMsg.addReadIds(MIMClient.getUsername(), MIMClient.getAppKey());
                                cancelMsg.setMsgDeliveryState(3);

                                switch (message.getMessageSubType()) {
                                    case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
                                        cancelMsg.setLocalExtValue("extra_manager_recall_uid", message.getFId(), "extra_manager_recall_name", message.getFName());
                                        break;
                                    case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3:
                                        // 管理员撤回，发送者名称置为“管理员”
                                        cancelMsg.setFName(AndroidManager.get().string("im_manager"));
                                        // 增加撤回消息的flag,方便前端区分撤回信息展示UI
                                        cancelMsg.addFlags(IMMessage.FLAG_CONSOLE_RECALL);
                                        break;
                                }

                                // Each recalled message is written back before the notice itself
                                // is stored.
                                cancelMsg.update();
                                cancelList.add(cancelMsg);
                            }
                        }
                        MessageManager.get().createOrUpdate(message);

                        // The recall event is queued, not sent; listeners get the whole cancelList
                        // once executeCallback runs.
                        callbacks.add(() -> ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> {
                            listener.recall(cancelList);
                        }));

                    } catch (Exception e) {
                        LogManager.get().e(e);
                    }
                }
            }
            break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ:
                try {
                    JsonElement jsonElement = message.getBodyElement();
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jobject = jsonElement.getAsJsonObject();
                        // 获取sIds和mids给跨端标记已读调用
                        JsonArray jsIds = jobject.getAsJsonArray("sids");
                        // When sids are present, messages and sessions are marked read by session
                        // id, and the break at the end of this block leaves the switch. Any mids
                        // in the same body are then ignored.
                        if (jsIds != null && jsIds.size() > 0) {
                            String jsIdsStr = jsIds.toString(); //["xxxx","xxxxx"](sid)
                            Gson sidGson = new Gson();
                            String[] sids = sidGson.fromJson(jsIds, String[].class);
                            // 标记已读
                            MessageManager.get().hasReadBySids(sids);
                            SessionManager.get().hasReadBySids(sids);
                            LogManager.get().i("其他端已读sids: " + Arrays.toString(sids));
                            mineReadSidSet.addAll(Arrays.asList(sids));
                            // 更新cash中的数据
                            if (receiveList != null && receiveList.size() > 1) {
                                for (IMMessage im : receiveList) {
                                    // Matching is a substring test against the JSON text of the
                                    // sids array. For example, with sids ["a1","b2"], an entry
                                    // whose sid is "a1" matches.
                                    if (jsIdsStr.contains(im.getSId())) {
                                        im.setIsLocalRead(1);
                                    }
                                    // The scan stops at this notice, so only entries up to and
                                    // including it in receiveList are marked.
                                    if (im == message) {
                                        break;
                                    }
                                }
                            }
                            break;
                        }

                        // Without sids, the listed mids are looked up. Each stored match is marked
                        // read and saved, and its mid and sid are recorded for mineRead.
                        JsonArray jsonArray = jobject.getAsJsonArray("mids");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            Gson gson = new Gson();
                            String[] mids = gson.fromJson(jsonArray, String[].class);
                            List<IMMessage> messages = MessageManager.get().queryByMid(mids);
                            // queryByMid may return null. len is then 0 and no message changes,
                            // but updateUnreadBySids still runs with an empty array.
                            int len = messages != null ? messages.size() : 0;
                            LogManager.get().i("其他端已读mids: " + Arrays.toString(mids) + " || messages.len() = " + len + "|| mids.len()=" + mids.length);
                            Set<String> sids = new HashSet<>();
                            for (int i = 0; i < len; i++) {
                                IMMessage tempMessage = messages.get(i);
                                tempMessage.setIsLocalRead(1);
                                MessageManager.get().createOrUpdate(tempMessage);
                                sids.add(tempMessage.getSId());
                                mineReadMidSet.add(tempMessage.getMid());
                                mineReadSidSet.add(tempMessage.getSId());
                            }
                            // 修改会话列表未读角标数量
                            SessionManager.get().updateUnreadBySids(sids.toArray(new String[0]));
                            // 更新cash中的数据
                            if (receiveList != null && receiveList.size() > 1) {
                                // Same bounded scan as the sids branch, but it matches exact mids.
                                for (IMMessage im : receiveList) {
                                    if (ArrayUtils.contain(mids, im.getMid())) {
                                        im.setIsLocalRead(1);
                                    }
                                    if (im == message) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ:
                // 消息已读，将数据库中指定mid的那条已读，置为已读且已读者追加上
                {
                    // fId and the notice's app identify the peer who read the messages; both are
                    // recorded as readers.
                    String fId = message.getFId();
                    JsonElement jsonElement = message.getBodyElement();
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jobject = jsonElement.getAsJsonObject();
                        Gson gson = new Gson();
                        JsonArray jsonArray = jobject.getAsJsonArray("mids");
                        Type listType = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> mids = gson.fromJson(jsonArray, listType);
                        // 取出本地已存在的mid
                        Set<String> arrayList = new HashSet<>();

                        // Mids of messages in this same batch are moved from mids into arrayList.
                        // Those are updated in memory only, and the remaining mids are looked up
                        // in the database. For example, mids [m1, m2] with midSet {m1} leave mids
                        // [m2] and arrayList {m1}.
                        for (Iterator<String> iterator = mids.iterator(); iterator.hasNext(); ) {
                            String mid = iterator.next();
                            if (midSet.contains(mid)) {
                                iterator.remove();
                                arrayList.add(mid);
                            }
                        }

                        if (receiveList != null && receiveList.size() > 1) {
                            for (IMMessage im : receiveList) {
                                if (arrayList.contains(im.getMid())) {
                                    im.addReadIds(fId, message.getfApp());
                                    im.setIsAtMe(0);
                                    im.setIsLocalRead(1);
                                }
                            }
                        }
                        List<IMMessage> messages = MessageManager.get().queryByMid(mids.toArray(new String[0]));
                        // For a live notice whose messages are not stored yet, the reader id and
                        // app are kept in ChatManagerImpl.msgReadMap under the keys mid+"_id" and
                        // mid+"_key". Offline notices skip this.
                        if (!message.isOffline()) {
                            // 本地查不到消息时，把已读者保存到cash Map中
                            if ((messages == null || messages.isEmpty())) {
                                for (String mid : mids) {
                                    Set<String> idSet = ChatManagerImpl.msgReadMap.get(mid + "_id");
                                    Set<String> keySet = ChatManagerImpl.msgReadMap.get(mid + "_key");
                                    if (idSet == null) {
                                        idSet = new HashSet<>();
                                    }
                                    if (keySet == null) {
                                        keySet = new HashSet<>();
                                    }
                                    // Existing sets are extended rather than replaced, so repeated
                                    // reads of the same mid accumulate readers.
                                    idSet.add(fId);
                                    keySet.add(message.getfApp());
                                    ChatManagerImpl.msgReadMap.put(mid + "_id", idSet);
                                    ChatManagerImpl.msgReadMap.put(mid + "_key", keySet);
                                }
                            }
                        }


                        for (int i = 0; messages != null && i < messages.size(); i++) {
                            IMMessage tempMessage = messages.get(i);
                            // A stored message is rewritten when addReadIds returns true or when
                            // it is still flagged at-me or unread. Otherwise nothing is saved or
                            // queued for it.
                            boolean add = tempMessage.addReadIds(fId, message.getfApp()) || tempMessage.getIsAtMe() == 1 || tempMessage.getIsLocalRead() == 0;
                            boolean modify = add;
                            if (modify) {
                                tempMessage.setIsAtMe(0);
                                tempMessage.setIsLocalRead(1);
                                try {
                                    MessageManager.get().createOrUpdate(tempMessage);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // Keyed by the notice's session id, so the last changed message of
                                // that session wins.
                                readStatusChangeMap.put(message.getSId(), tempMessage);
                                // 产生几条修改动通知几条
                                callbacks.add(() -> {
                                    ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> {
                                        listener.readStatusChange(tempMessage);
                                    });
                                });
                            }
                        }
                    }
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP:
                try {
                    JsonElement jsonElement = message.getBodyElement();
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jobject = jsonElement.getAsJsonObject();
                        // The sid from the body is copied onto the notice before it is stored. If
                        // the body has no sid, get returns null and the call throws; the exception
                        // is logged, and the notice is neither stored nor posted.
                        String sid = jobject.get("sid").getAsString();
                        message.setSId(sid);
                        message.setIsLocalRead(1);
                        MessageManager.get().createOrUpdate(message);

                        postList.add(message);
                    }
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_ADD_TODO:
                try {
                    Type listType = new TypeToken<List<IMMessage>>() {
                    }.getType();
                    // The body is a JSON list of full messages. Stored copies replace the incoming
                    // ones by mid, and every resulting message gets the to-do flag and the current
                    // time as its to-do timestamp.
                    List<IMMessage> list = IMMessage.getGson().fromJson(message.getBody(), listType);
                    if (list != null && list.size() > 0) {
                        Map<String, IMMessage> map = new HashMap<>();
                        List<String> mids = new ArrayList<>();
                        for (IMMessage msg : list) {
                            mids.add(msg.getMid());
                            // Duplicate mids in the body collapse to one map entry, so each
                            // message is saved and reported once.
                            map.put(msg.getMid(), msg);
                        }

                        List<IMMessage> storedMessages = MessageManager.get().queryByMid(mids.toArray(new String[0]));
                        if (storedMessages != null) {
                            for (IMMessage current : storedMessages) {
                                map.put(current.getMid(), current);
                            }
                        }

                        for (IMMessage msg : map.values()) {
                            msg.setFlags(msg.getFlags() | IMMessage.FLAG_TODO);
                            msg.setLocalExtValue("extra_add_todo_timestamp", String.valueOf(IMTime.currentTimeMillis()));
                        }

                        List<IMMessage> saveTodoList = new ArrayList<>(map.values());
                        MessageManager.get().createOrUpdate(saveTodoList);
                        callbacks.add(() -> {
                            ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> {
                                listener.onReceiveTodoMsgNotice(message, saveTodoList);
                            });
                        });
                    }
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_REMOVE_TODO:
                try {
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    // The body is a JSON list of mids. Only messages found locally have the to-do
                    // flag cleared, by a bitwise AND with its complement, and nothing is queued
                    // when none are found.
                    List<String> list = IMMessage.getGson().fromJson(message.getBody(), listType);
                    if (list != null && list.size() > 0) {
                        List<IMMessage> storedMessages = MessageManager.get().queryByMid(list.toArray(new String[0]));
                        if (storedMessages != null && storedMessages.size() > 0) {
                            for (IMMessage current : storedMessages) {
                                current.setFlags(current.getFlags() & ~IMMessage.FLAG_TODO);
                            }
                            List<IMMessage> removeTodoList = storedMessages;
                            MessageManager.get().createOrUpdate(removeTodoList);

                            callbacks.add(() -> {
                                ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> {
                                    listener.onReceiveTodoMsgNotice(message, removeTodoList);
                                });
                            });
                        }
                    }
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            // REMOVE_TODO reaches default without its own break; default only breaks, so this has
            // no further effect.
            default:
                break;
        }
    }

    /**
     * Delivers the deferred results on the UI listener flow in a fixed order: first
     * readStatusChange4Session with a list copied from the per-session map, then mineRead, then
     * each queued callback.
     */
    void executeCallback() {
        if (!readStatusChangeMap.isEmpty()) {
            LogManager.get().i("execute readStatusChangeMap");
            ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> {
                listener.readStatusChange4Session(new ArrayList<>(readStatusChangeMap.values()));
            });
        }
        if (!((mineReadSidSet.isEmpty()) && (mineReadMidSet.isEmpty()))) {
            LogManager.get().i("execute mineReadSidSet");
            // The sets are copied to arrays here, so the listener gets their contents as they are
            // at this point.
            String[] tempSids = mineReadSidSet.toArray(new String[0]);
            String[] tempMids = mineReadMidSet.toArray(new String[0]);
            ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> {
                listener.mineRead(tempMids, tempSids);
            });
        }

        if (!callbacks.isEmpty()) {
            LogManager.get().i("execute ImNotice callbacks");
            for (ListenerCallback callback : callbacks) {
                callback.onResult();
            }
        }
    }

    /**
     * A deferred unit of listener work, queued while notices are handled.
     */
    private interface ListenerCallback {
        void onResult();
    }

    /**
     * Returns the field itself, so callers see and can change the same map that executeCallback
     * reads.
     */
    public Map<String, IMMessage> getReadStatusChangeMap() {
        return readStatusChangeMap;
    }

    private void p2pMsgMineRead() {
    }

    private void p2pMsgRead() {
    }

}
