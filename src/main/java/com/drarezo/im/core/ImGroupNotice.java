/*
 * Processes group notification messages. Each message subtype has its own branch, which parses the
 * JSON body, updates local team, member and message storage, and fires listener events through
 * ImListeners on the ui() path. Online messages can also fetch fresh team data from the remote
 * side. The synchronized handle(msg, result) entry point calls the private handle, which returns
 * whether the notice is reported to the caller and, through a separate flag, decides whether it is
 * persisted. Accepted notices also go into an instance list that executeTeamNoticeCallback replays
 * to TeamNoticeListener. A static set of team ids, kept up by the static cache methods, makes
 * several branches ignore teams marked as dismissed.
 */
package com.drarezo.im.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamManagerListener;
import com.drarezo.im.api.listener.TeamNoticeListener;
import com.drarezo.im.api.listener.TeamPrivateListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.CollectionUtil;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.impl.GroupManagerImpl;
import com.drarezo.im.utils.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImGroupNotice {

    /**
     * Receives every notice accepted by handle(msg, result); appends happen under the instance
     * lock, and executeTeamNoticeCallback iterates this list to fire one callback per entry.
     */
    private List<IMMessage> teamNoticeMsgs = new ArrayList<>();

    /**
     * Static, so the cache is shared by every instance, and wrapped in Collections.synchronizedSet
     * so the static helpers can be called from any thread; membership makes the P2P-joined,
     * manager and info-changed branches skip their work for that team.
     */
    private static Set<String> dismissSet = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Returns whether the notice goes into the caller's result list, while the local isInsert
     * separately decides whether msg is saved through MessageManager after the switch. The
     * defaults are result false and isInsert true, so a branch that sets neither stores the
     * message without reporting it; a dismissal notice whose body is not a JSON object takes that
     * path.
     */
    private boolean handle(IMMessage msg) {

        boolean result = false;
        boolean isInsert = true;
        try {

            // Subtypes without a case fall to default, which both reports and stores the message.
            switch (msg.getMessageSubType()) {
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED: {
                    String subscribeArrayJson = msg.getBody();
                    Gson gson = new Gson();
                    // A body that is not a JSON object makes fromJson throw, which lands in the
                    // outer catch below.
                    JsonObject jsonObj = gson.fromJson(subscribeArrayJson, JsonObject.class);
                    JsonArray fAppArr = GsonHelper.getJsonArray(jsonObj, "fAppArr");
                    JsonArray fromArr = GsonHelper.getJsonArray(jsonObj, "fromArr");
                    JsonArray nickInTeamArr = GsonHelper.getJsonArray(jsonObj, "nick_in_teamArr");
                    String teamId = GsonHelper.getString(jsonObj, "team_id");
                    String teamName = GsonHelper.getString(jsonObj, "teamname");
                    JsonArray topAccount = GsonHelper.getJsonArray(jsonObj, "topAccount");
                    JsonArray topAppkey = GsonHelper.getJsonArray(jsonObj, "topAppkey");

                    // The refresh runs before the listener is notified, so the stored team row
                    // already holds the remote data when listeners run; offline messages skip the
                    // fetch inside refreshTeamInfo.
                    refreshTeamInfo(teamId, topAccount, topAppkey, msg);
                    // Conversion or dispatch failures here are only logged; the notice is still
                    // reported and stored.
                    try {
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> fromList = gson.fromJson(fromArr, type);
                        Type type2 = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> fAppList = gson.fromJson(fAppArr, type2);
                        Type type3 = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> nickInTeamList = gson.fromJson(nickInTeamArr, type3);
                        // The three lists are passed as parsed, with no check that their lengths
                        // match.
                        ImListeners.builder().flowable(TeamListener.class).ui().subscribe(listener -> listener.membersAdded(fromList, teamId, teamName, fAppList, nickInTeamList));
                    } catch (Exception e) {
                        LogManager.get().e(e);
                    }
                    result = true;
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED: {
                    try {
                        JsonElement bodyEle = msg.getBodyElement();
                        // A body that is not a JSON object is reported and stored without touching
                        // member data.
                        if (bodyEle != null && bodyEle.isJsonObject()) {
                            JsonObject JsonObjectBody = bodyEle.getAsJsonObject();
                            String from = GsonHelper.getString(JsonObjectBody, "from");
                            String groupId = GsonHelper.getString(JsonObjectBody, "team_id");
                            String teamName = GsonHelper.getString(JsonObjectBody, "teamname");
                            String nickInTeam = GsonHelper.getString(JsonObjectBody, "nick_in_team");

                            String fApp = GsonHelper.getString(JsonObjectBody, "fApp");
                            // The local lookup decides whether this team is known on the device;
                            // for an unknown team the notice is neither stored nor reported, since
                            // result stays false and isInsert becomes false.
                            TeamInfo localTeamInfo = GroupManager.get().getTeam(groupId, DataFetchType.LOCAL);

                            if (localTeamInfo != null) {
                                JsonArray topAccount = GsonHelper.getJsonArray(JsonObjectBody, "topAccount");
                                JsonArray topAppkey = GsonHelper.getJsonArray(JsonObjectBody, "topAppkey");
                                // This returns null for offline messages or a failed fetch; when
                                // present, it is compared below with localTeamInfo, which was read
                                // before the refresh.
                                TeamInfo remoteTeamInfo = refreshTeamInfo(groupId, topAccount, topAppkey, msg);
                                JsonArray targetsArray = GsonHelper.getJsonArray(JsonObjectBody, "targets");
                                List<String> targetList = null;
                                if (targetsArray != null && targetsArray.size() > 0) {
                                    Gson gsonTarget = new Gson();
                                    Type type = new TypeToken<ArrayList<String>>() {
                                    }.getType();
                                    targetList = gsonTarget.fromJson(targetsArray, type);
                                }
                                // The member row keyed by team, account and fApp is deleted before
                                // any listener is chosen, so every branch below sees the member
                                // already gone.
                                IUserHelper.get().getGroupMemberDao().delete(groupId, from, fApp);

                                // There are four outcomes. If the current user is among the
                                // targets, quit fires. Otherwise, if the current user is the
                                // sender, the team is removed locally and quit fires. Otherwise,
                                // if a target list exists that lacks the sender, memberLeaved
                                // fires and the notice is neither stored nor reported. In every
                                // other case the notice is reported and stored with no listener.
                                if (targetList != null && targetList.contains(MIMClient.getUsername())) {
                                    String finalTeamName = teamName;
                                    String finalFrom = from;
                                    ImListeners.builder().flowable(TeamListener.class)
                                            .ui()
                                            .subscribe(listener -> listener
                                                    .quit(groupId, finalFrom, finalTeamName, nickInTeam));

                                    result = true;
                                } else {

                                    if (ImTextUtils.equals(from, MIMClient.getUsername())) {
                                        GroupManager.get().removeLocal(groupId);
                                        String finalTeamName1 = teamName;
                                        String finalFrom1 = from;
                                        ImListeners.builder().flowable(TeamListener.class)
                                                .ui()
                                                .subscribe(listener -> listener
                                                        .quit(groupId, finalFrom1, finalTeamName1, nickInTeam));

                                        result = true;
                                    } else if (targetList != null && from != null && !targetList.contains(from)) {
                                        String finalTeamName2 = teamName;
                                        String finalFrom2 = from;

                                        ImListeners.builder().flowable(TeamListener.class)
                                                .ui()
                                                .subscribe(listener -> listener
                                                        .memberLeaved(finalFrom2, groupId, finalTeamName2, fApp, nickInTeam));
                                        // The session is refreshed only for online messages where
                                        // the remote fetch succeeded and the name or top accounts
                                        // differ from the local snapshot; for example, a local
                                        // name "A" against a remote "B" triggers
                                        // refreshTeam(...).notifyLoaders().
                                        if (!msg.isOffline() && remoteTeamInfo != null && (!ImTextUtils.equals(remoteTeamInfo.getName(), localTeamInfo.getName())
                                                || !CollectionUtil.isEqualCollection(remoteTeamInfo.getTopAccount(), localTeamInfo.getTopAccount()))) {
                                            ImSessionCore.Companion.getInstance().refreshTeam(remoteTeamInfo).notifyLoaders();
                                        }
                                        result = false;
                                        isInsert = false;
                                    } else {
                                        result = true;
                                    }
                                }
                            } else {
                                isInsert = false;
                            }
                        } else {
                            result = true;
                        }
                    } catch (Exception e) {
                        // On failure the notice is still reported; isInsert keeps whatever value
                        // it had, so it is stored unless a branch had already cleared it.
                        e.printStackTrace();
                        result = true;
                    }
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_P2P_JOINED: {

                    Gson gson = new Gson();
                    // The whole body is mapped straight onto TeamInfo rather than read field by
                    // field.
                    TeamInfo bodyJsonObj = gson.fromJson(msg.getBody(), TeamInfo.class);
                    TeamInfo teamInfo = bodyJsonObj;
                    try {
                        if (teamInfo != null && !isDismissTeam(teamInfo.getTeam_id())) {


                            // When an online message carries neither topAccount nor topAppkey, the
                            // parsed info is replaced by the single-argument getTeam lookup; if
                            // that yields null, the save and the p2pJoined callback are both
                            // skipped.
                            if (!msg.isOffline() && teamInfo.getTopAccount() == null && teamInfo.getTopAppkey() == null) {
                                teamInfo = GroupManager.get().getTeam(teamInfo.getTeam_id());
                            }
                            if (teamInfo != null) {
                                IUserHelper.get().getTeamInfoDao().createOrUpdate(teamInfo);
                                final TeamInfo finalTeamInfo3 = teamInfo;
                                ImListeners.builder().flowable(TeamListener.class).ui().subscribe(listener -> listener.p2pJoined(finalTeamInfo3, msg));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // P2P-joined notices are never stored, and result stays false, so they are
                    // never reported either.
                    isInsert = false;


                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_P2P_LEAVED: {
                    JsonElement bodyEle = msg.getBodyElement();

                    String teamName = "";
                    String fApp = "";
                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject JsonObjectBody = bodyEle.getAsJsonObject();
                        String from = GsonHelper.getString(JsonObjectBody, "from");
                        String groupId = GsonHelper.getString(JsonObjectBody, "team_id");
                        teamName = GsonHelper.getString(JsonObjectBody, "teamname");
                        String nickInTeam = GsonHelper.getString(JsonObjectBody, "nick_in_team");
                        fApp = GsonHelper.getString(JsonObjectBody, "fApp");
                        // The team is removed locally whoever left, but quit fires only when the
                        // leaver is the current user; the notice is reported and stored even when
                        // the body is not an object.
                        GroupManager.get().removeLocal(groupId);
                        if (ImTextUtils.equals(from, MIMClient.getUsername())) {
                            String finalTeamName3 = teamName;
                            String finalFrom3 = from;
                            ImListeners.builder().flowable(TeamListener.class).ui().subscribe(listener -> listener.quit(groupId, finalFrom3, finalTeamName3, nickInTeam));

                        }

                    }

                    result = true;
                    break;
                }

                case MESSAGE_NOTIFICATION_GROUP_MANAGER_ADDED: {
                    JsonElement bodyEle = msg.getBodyElement();

                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject JsonObjectBody = bodyEle.getAsJsonObject();
                        JsonArray managerArr = GsonHelper.getJsonArray(JsonObjectBody, "accounts");
                        Gson gsonTarget = new Gson();
                        String[] accounts = gsonTarget.fromJson(managerArr, String[].class);
                        String from = GsonHelper.getString(JsonObjectBody, "from");
                        String groupId = GsonHelper.getString(JsonObjectBody, "team_id");
                        if (!isDismissTeam(groupId)) {
                            // The listed accounts get role value "2"; for a dismissed team this
                            // whole block is skipped, yet the notice is still reported and stored.
                            IUserHelper.get().getGroupMemberDao().updateRole(groupId, accounts, "2");
                            JsonArray topAccount = GsonHelper.getJsonArray(JsonObjectBody, "topAccount");
                            JsonArray topAppkey = GsonHelper.getJsonArray(JsonObjectBody, "topAppkey");
                            refreshTeamInfo(groupId, topAccount, topAppkey, msg);
                            final  String finalGroupId = groupId;
                            final String finalFrom = from;
                            ImListeners.builder().flowable(TeamManagerListener.class).ui().subscribe(listener -> listener.add(finalGroupId, finalFrom, accounts));
                        }

                    }
                    result = true;
                    break;
                }

                case MESSAGE_NOTIFICATION_GROUP_MANAGER_REMOVED: {
                    JsonElement bodyEle = msg.getBodyElement();

                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject JsonObjectBody = bodyEle.getAsJsonObject();
                        JsonArray managerArr = GsonHelper.getJsonArray(JsonObjectBody, "accounts");
                        Gson gsonTarget = new Gson();
                        String[] accounts = gsonTarget.fromJson(managerArr, String[].class);
                        String from = GsonHelper.getString(JsonObjectBody, "from");
                        String groupId = GsonHelper.getString(JsonObjectBody, "team_id");
                        if (!isDismissTeam(groupId)) {
                            // This mirrors the manager-added branch but writes role value "3" to
                            // the listed accounts.
                            IUserHelper.get().getGroupMemberDao().updateRole(groupId, accounts, "3");
                            JsonArray topAccount = GsonHelper.getJsonArray(JsonObjectBody, "topAccount");
                            JsonArray topAppkey = GsonHelper.getJsonArray(JsonObjectBody, "topAppkey");
                            refreshTeamInfo(groupId, topAccount, topAppkey, msg);

                            final  String finalGroupId = groupId;
                            final String finalFrom = from;
                            ImListeners.builder().flowable(TeamManagerListener.class).ui().subscribe(listener -> listener.remove(finalGroupId, finalFrom, accounts));
                        }

                    }
                    result = true;
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_CREATOR_CHANGED: {
                    JsonElement bodyEle = msg.getBodyElement();

                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject JsonObjectBody = bodyEle.getAsJsonObject();
                        String fApp = GsonHelper.getString(JsonObjectBody, "fApp");
                        String fromAccount = GsonHelper.getString(JsonObjectBody, "from");
                        // The sender is passed through filterImConsole first, and the filtered
                        // value is used for both the role write and the creatorChange callback.
                        fromAccount = AndroidManager.get().filterImConsole(fromAccount);
                        String toAccount = GsonHelper.getString(JsonObjectBody, "to");
                        String groupID = GsonHelper.getString(JsonObjectBody, "team_id");
                        // The previous creator gets role value "3", the same value the
                        // manager-removed branch writes, and the new creator gets "1", both scoped
                        // by fApp.
                        IUserHelper.get().getGroupMemberDao().updateRole(groupID,fApp, fromAccount, "3");
                        IUserHelper.get().getGroupMemberDao().updateRole(groupID,fApp,toAccount, "1");
                        JsonArray topAccount = GsonHelper.getJsonArray(JsonObjectBody, "topAccount");
                        JsonArray topAppkey = GsonHelper.getJsonArray(JsonObjectBody, "topAppkey");
                        refreshTeamInfo(groupID, topAccount, topAppkey, msg);
                        final String finalFromAccount = fromAccount;
                        final String finalToAccount = toAccount;
                        ImListeners.builder().flowable(TeamListener.class).ui().subscribe(listener -> listener.creatorChange(finalFromAccount, finalToAccount, groupID));

                    }
                    result = true;
                    break;
                }

                case MESSAGE_NOTIFICATION_GROUP_MEMBER_INFO_CHANGED: {
                    Gson gson = new Gson();
                    // The body is mapped to a Member; if this or the updates below throw, the
                    // outer catch reports the notice (isInsert was still true) but does not store
                    // it.
                    Member member = gson.fromJson(msg.getBody(), Member.class);
                    IUserHelper.get().getGroupMemberDao().createOrUpdate(member);
                    MessageManager.get().updateFname(member.getAccount(), member.getTeam_id(), member.getNick_in_team());

                    result = true;
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_REJECT_INVITE: {
                    JsonElement bodyEle = msg.getBodyElement();

                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject JsonObjectBody = bodyEle.getAsJsonObject();
                        String fId = msg.getFId();
                        String teamId = GsonHelper.getString(JsonObjectBody, "team_id");
                        String teamName = GsonHelper.getString(JsonObjectBody, "teamname");
                        String from = GsonHelper.getString(JsonObjectBody, "from");
                        // The notice is stored only when the rejecting account is the current
                        // user; otherwise it is neither stored nor reported.
                        // rejectApply4UpdateMessage runs in both cases.
                        if (!ImTextUtils.isEmpty(from) && ImTextUtils.equals(from, MIMClient.getUsername())) {
                            result = true;
                        } else {
                            isInsert = false;
                        }
                        GroupManagerImpl.rejectApply4UpdateMessage(from, teamId, fId);

                    } else {
                        result = true;
                    }
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_ACCEPT_INVITE: {
                    JsonElement bodyEle = msg.getBodyElement();
                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject JsonObjectBody = bodyEle.getAsJsonObject();
                        String from = GsonHelper.getString(JsonObjectBody, "from");
                        String fId = msg.getFId();
                        String teamId = GsonHelper.getString(JsonObjectBody, "team_id");
                        String teamName = GsonHelper.getString(JsonObjectBody, "teamname");
                        // Earlier apply-invite notices from the same sender are looked up, and any
                        // whose raw body contains the team id as a substring is marked "1" when
                        // fId equals the current user, or "2" otherwise, then saved again.
                        List<IMMessage> msgList = MessageManager.get().query(from, MessageType.MESSAGE_NOTIFICATION_GROUP, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE);
                        if (msgList != null && !msgList.isEmpty()) {
                            for (IMMessage m : msgList) {
                                if (m != null && !ImTextUtils.isEmpty(m.getBody()) && m.getBody().contains(teamId)) {
                                    if (!ImTextUtils.isEmpty(fId) && ImTextUtils.equals(fId, MIMClient.getUsername())) {
                                        m.setLocalExtValue("applyTeamResult", "1");
                                    } else {
                                        m.setLocalExtValue("applyTeamResult", "2");
                                    }
                                    MessageManager.get().createOrUpdate(m);
                                }
                            }
                        }
                        GroupManagerImpl.passApply4UpdateMessage(from, teamId, fId);

                        // The accept notice itself is never stored, and result stays false.
                        isInsert = false;
                    } else {
                        result = true;
                    }
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE: {
                    // remove is called with the body, fId and sId before this same message is
                    // stored by the isInsert step after the switch.
                    MessageManager.get().remove(msg.getBody(), msg.getFId(), msg.getSId());

                    result = true;
                    break;
                }

                case MESSAGE_NOTIFICATION_GROUP_INFO_CHANGED: {
                    JsonElement bodyEle = msg.getBodyElement();

                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject JsonObjectBody = bodyEle.getAsJsonObject();
                        // The teaminfo field holds a JSON string nested inside the body, so it is
                        // parsed a second time into TeamInfo.
                        String teaminfoStr = GsonHelper.getString(JsonObjectBody, "teaminfo");
                        Gson gson = new Gson();
                        TeamInfo teamInfo = gson.fromJson(teaminfoStr, TeamInfo.class);
                        if (teamInfo != null && !isDismissTeam(teamInfo.getTeam_id())) {
                            IUserHelper.get().getTeamInfoDao().createOrUpdate(teamInfo);
                            // The listener receives the row read back from the DAO when the
                            // callback runs, not the parsed object.
                            ImListeners.builder().flowable(TeamListener.class).ui().subscribe(listener -> listener.infoChange(IUserHelper.get().getTeamInfoDao().queryForTeamId(teamInfo.getTeam_id())));
                        }
                    }
                    result = true;
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_AV_CHAT:
                    // A single flag decides both reporting and storing, so an AV notice that is
                    // not relevant to this user is dropped entirely.
                    result = handleAVChatNotice(msg);
                    isInsert = result;
                    break;
                case MESSAGE_NOTIFICATION_GROUP_DISMISSED: {
                    JsonElement bodyEle = msg.getBodyElement();
                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject jsonObject = bodyEle.getAsJsonObject();
                        String dismissFrom = GsonHelper.getString(jsonObject, "from");
                        String dismissTeamId = GsonHelper.getString(jsonObject, "team_id");
                        String dismissTeamName = GsonHelper.getString(jsonObject, "teamname");
                        // Before the message is stored below, its session id, recipient and scene
                        // are rewritten so it is filed as a p2p "team" conversation with the
                        // current user.
                        msg.setSId(ImSidDelimiter.createSidWithDelimiter("team", MIMClient.getUsername()));
                        msg.setToId(MIMClient.getUsername());
                        msg.setScene("p2p");
                        // Only the local team is removed here; this branch does not add the id to
                        // dismissSet, which only cacheDismissTeamId does.
                        GroupManager.get().removeLocal(dismissTeamId);

                        ImListeners.builder().flowable(TeamListener.class).ui().subscribe(listener -> listener.dismissed(dismissFrom, dismissTeamId, dismissTeamName));
                        result = true;
                    }
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_PRIVATE_GROUP: {
                    JsonElement bodyEle = msg.getBodyElement();
                    if (bodyEle != null && bodyEle.isJsonObject()) {
                        JsonObject jsonObject = bodyEle.getAsJsonObject();
                        String id = GsonHelper.getString(jsonObject, "id");
                        String account = GsonHelper.getString(jsonObject, "account");
                        String app_key = GsonHelper.getString(jsonObject, "app_key");

                        ImListeners.builder().flowable(TeamPrivateListener.class).ui().subscribe(listener -> listener.onResult(id, account, app_key));
                        // A private-group notice with an object body only fires the listener and
                        // is neither reported nor stored; a non-object body is reported and
                        // stored.
                        result = false;
                        isInsert = false;
                        break;
                    }
                    result = true;
                    break;
                }
                default:
                    result = true;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a failed notice is never stored; it still counts unless it was already marked as not to be stored
            result = isInsert;
            isInsert = false;
        }

        // Storing happens after the switch, so changes a branch made to msg, such as the dismissal
        // rewrite, are what get saved; a save failure is printed and does not alter result.
        if (isInsert) {
            try {
                MessageManager.get().createOrUpdate(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the remotely fetched team after saving it through the team DAO, or null when the
     * message is offline, the fetch returns null, or an exception is logged.
     */
    private TeamInfo refreshTeamInfo(String groupId, JsonArray topAccount, JsonArray topAppkey, IMMessage msg) {

        try {

            //离线消息不做任何获取最新数据的操作
            if (!msg.isOffline()) {
                TeamInfo info = GroupManager.get().getTeam(groupId, DataFetchType.REMOTE);
                if (info != null) {
                    IUserHelper.get().getTeamInfoDao().createOrUpdate(info);
                    return info;
                }
            }

        } catch (Exception e) {
            LogManager.get().e(e);
        }

        return null;
    }

    /**
     * Returns true for CREATE and END, or for INVITE, REDIAL and KICK_OUT when the current user is
     * in targetUserIds; for example, INVITE with ["u1","u2"] and current user "u2" gives true.
     * Every online notice with an object body reaches avNotice whatever the result.
     */
    private boolean handleAVChatNotice(IMMessage msg) {
        boolean result = false;
        try {
            JsonElement bodyEle = msg.getBodyElement();
            if (bodyEle != null && bodyEle.isJsonObject()) {
                JsonObject jsonObject = bodyEle.getAsJsonObject();
                final String operation = GsonHelper.getString(jsonObject, "operation");
                String roomId = GsonHelper.getString(jsonObject, "roomId");
                Gson gson = new Gson();
                JsonArray targetUserIdsArray = GsonHelper.getJsonArray(jsonObject, "targetUserIds");
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                // If targetUserIds is absent this list is null, so the contains check for INVITE,
                // REDIAL or KICK_OUT throws, the exception is printed, and the method returns
                // false.
                ArrayList<String> targetUserIds = gson.fromJson(targetUserIdsArray, type);

                if (ImTextUtils.equals(operation, "CREATE") || ImTextUtils.equals(operation, "END")) {
                    result = true;
                } else if ((ImTextUtils.equals(operation, "INVITE") || ImTextUtils.equals(operation, "REDIAL") || ImTextUtils.equals(operation, "KICK_OUT")) && targetUserIds.contains(MIMClient.getUsername())) {
                    result = true;
                }

                // Offline notices return before avNotice, so listeners only hear about live AV
                // events.
                if (msg.isOffline()) {
                    return result;
                }

                ImListeners.builder().flowable(MessageListener.class).ui().subscribe(listener -> listener.avNotice(msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Synchronized, so concurrent callers run the handler one at a time and their appends to
     * teamNoticeMsgs do not interleave; an accepted message goes both into the caller's list and
     * into teamNoticeMsgs.
     */
    protected synchronized void handle(IMMessage msg, List<IMMessage> result) {

        boolean success = handle(msg);
        if (success) {
            result.add(msg);
            teamNoticeMsgs.add(msg);
        }
    }

    /**
     * Marks a team as dismissed so that the checking branches in handle skip it.
     */
    public static void cacheDismissTeamId(String teamId){
        dismissSet.add(teamId);
    }

    /**
     * Returns whether the id was present before removal.
     */
    public static boolean removeDismissTeamId(String teamId){
       return dismissSet.remove(teamId);
    }

    public static boolean isDismissTeam(String teamId){
        return dismissSet.contains(teamId);
    }

    /**
     * Empties the shared set for all instances at once, since the set is static.
     */
    public static void clearDismissSet(){
        dismissSet.clear();
    }

    /**
     * Each collected notice gets its own TeamNoticeListener dispatch on the io() path, unlike the
     * ui() dispatches inside handle.
     */
    public void executeTeamNoticeCallback() {
        if (!teamNoticeMsgs.isEmpty()) {
            for (IMMessage msg : teamNoticeMsgs) {
                ImListeners.builder().flowable(TeamNoticeListener.class).io().subscribe(listener -> listener.onResult(msg));
            }
        }
    }
}
