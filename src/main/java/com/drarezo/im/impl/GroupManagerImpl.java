/*
 * Manages groups and their members by sending "team" requests over the IM socket and mirroring the
 * answers into the user's database through TeamInfoDao and GroupMemberDao. Reads take a
 * DataFetchType: LOCAL uses only stored rows, LOCAL_REMOTE asks the server only when nothing
 * usable is stored, and REMOTE always asks the server and rewrites the stored copy. Groups are not
 * deleted from the team table here; they are marked invalid, and only valid rows count as the
 * user's groups. Removing members, changing managers and transferring ownership each refetch the
 * member list from the server, so the stored list follows the server's.
 */
package com.drarezo.im.impl;

import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.PrivateCreateResult;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.RequestBytesWrapper;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.model.DepartmentGroup;
import com.drarezo.im.network.ImResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.List;

import io.reactivex.Observable;

/**
 * Groups over the IM socket (commands "team.*"), kept in the user's database.
 */
public class GroupManagerImpl extends GroupManager {
    public static final GroupManagerImpl INSTANCE = new GroupManagerImpl();
    private static final Gson GSON = new Gson();

    /**
     * Wraps the data in a request with the given cid and the "team" module; a missing data object
     * becomes an empty one, so callers' get(...) calls give null instead of failing on the
     * response.
     */
    static JsonObject request(String cid, JsonObject data) throws Exception {
        ImResponse response = RequestBytesWrapper.assembleRequestWrapper(new BaseInfo<>(cid, "team", data)).request();
        return response.getData() != null ? response.getData() : new JsonObject();
    }

    private static JsonObject team(String teamId) {
        JsonObject data = new JsonObject();
        data.addProperty("team_id", teamId);
        return data;
    }

    @Override
    public TeamInfo getTeam(String teamId) throws Exception {
        return getTeam(teamId, DataFetchType.LOCAL_REMOTE);
    }

    @Override
    public TeamInfo getTeam(String teamId, DataFetchType type) throws Exception {
        return getTeam(teamId, type, false);
    }

    @Override
    public TeamInfo getTeam(String teamId, DataFetchType type, boolean refreshMembers) throws Exception {
        // Unless REMOTE is asked for, a stored valid group is returned as it is; with LOCAL, a
        // missing or invalid row gives null without asking the server.
        if (type != DataFetchType.REMOTE) {
            TeamInfo local = IUserHelper.get().getTeamInfoDao().queryForTeamId(teamId);
            if ((local != null && local.getValid() == 1) || type == DataFetchType.LOCAL) {
                return local != null && local.getValid() == 1 ? local : null;
            }
        }
        JsonObject result = request("team.get", team(teamId));
        TeamInfo info = GSON.fromJson(result.get("team"), TeamInfo.class);
        // The answer is stored only when it says the user is a member, but it is returned either
        // way.
        if (info != null && isMine(result)) {
            IUserHelper.get().getTeamInfoDao().createOrUpdate(info);
            if (refreshMembers) {
                // Refreshing members fetches them from the server, which replaces the stored
                // member list.
                getMembers(teamId, DataFetchType.REMOTE);
            }
        }
        return info;
    }

    /** The answer says whether the user is a member of the group. */
    private static boolean isMine(JsonObject result) {
        // An answer without a "member" field counts as membership; otherwise that field's boolean
        // decides.
        return !result.has("member") || result.get("member").getAsBoolean();
    }

    @Override
    public List<TeamInfo> getTeams(DataFetchType type) {
        try {
            // Runtime exceptions pass through as they are; checked exceptions are wrapped in a
            // RuntimeException.
            return teams(type);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private List<TeamInfo> teams(DataFetchType type) throws Exception {
        if (type == DataFetchType.LOCAL) {
            return IUserHelper.get().getTeamInfoDao().queryValid();
        }
        List<TeamInfo> local = IUserHelper.get().getTeamInfoDao().queryValid();
        // LOCAL_REMOTE returns the stored groups unless there are none; REMOTE, or an empty local
        // list, goes to the server.
        if (type == DataFetchType.LOCAL_REMOTE && !local.isEmpty()) {
            return local;
        }
        List<TeamInfo> teams = GSON.fromJson(request("team.list", new JsonObject()).get("teams"),
                new TypeToken<List<TeamInfo>>() {
                }.getType());
        // Every stored group is first marked invalid through the raw DAO, then each group from the
        // server is saved as valid; for example stored A and B with server list B and C leave A
        // invalid and B and C valid.
        for (TeamInfo old : local) {
            old.setValid(0);
            IUserHelper.get().getTeamInfoDao().getDao().update(old);
        }
        for (TeamInfo team : teams) {
            IUserHelper.get().getTeamInfoDao().createOrUpdate(team);
        }
        return teams;
    }

    @Override
    public Member getMember(String teamId, String account, String appKey, DataFetchType type) throws Exception {
        if (type != DataFetchType.REMOTE) {
            Member member = IUserHelper.get().getGroupMemberDao().query(teamId, account);
            // A stored member is returned without asking the server; with LOCAL a missing member
            // gives null.
            if (member != null || type == DataFetchType.LOCAL) {
                return member;
            }
        }
        // On a miss the whole member list is fetched from the server, which also replaces the
        // stored members, and then searched by account.
        for (Member member : getMembers(teamId, DataFetchType.REMOTE)) {
            if (ImTextUtils.equals(member.getAccount(), account)) {
                return member;
            }
        }
        return null;
    }

    @Override
    public List<Member> getMembers(String teamId, DataFetchType type) throws Exception {
        if (type != DataFetchType.REMOTE) {
            List<Member> members = IUserHelper.get().getGroupMemberDao().query(teamId);
            // In LOCAL_REMOTE an empty stored list counts as missing and leads to a server
            // request.
            if (!members.isEmpty() || type == DataFetchType.LOCAL) {
                return members;
            }
        }
        List<Member> members = GSON.fromJson(request("team.members", team(teamId)).get("members"),
                new TypeToken<List<Member>>() {
                }.getType());
        // The server list replaces every stored member of the group.
        IUserHelper.get().getGroupMemberDao().replace(teamId, members);
        return members;
    }

    @Override
    public void removeLocal(String teamId) {
        try {
            TeamInfo team = IUserHelper.get().getTeamInfoDao().queryForTeamId(teamId);
            if (team != null) {
                // The group row is kept but marked invalid, and all its stored members are
                // deleted; errors are logged and not thrown.
                team.setValid(0);
                IUserHelper.get().getTeamInfoDao().getDao().update(team);
            }
            IUserHelper.get().getGroupMemberDao().deleteAll(teamId);
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public TeamInfo create(String[] accounts, String intro, String announcement, String headInfo, String owner, String name) throws Exception {
        JsonObject data = new JsonObject();
        data.add("accounts", GSON.toJsonTree(accounts));
        data.addProperty("intro", intro);
        data.addProperty("announcement", announcement);
        data.addProperty("headinfo", headInfo);
        data.addProperty("owner", owner);
        data.addProperty("name", name);
        TeamInfo info = GSON.fromJson(request("team.create", data).get("team"), TeamInfo.class);
        IUserHelper.get().getTeamInfoDao().createOrUpdate(info);
        ImListeners.builder().flowable(TeamListener.class).ui().subscribe(listener -> listener.created(info));
        return info;
    }

    @Override
    public TeamInfo updateTeamInfo(TeamInfo teamInfo, String operator) throws Exception {
        JsonObject data = GSON.toJsonTree(teamInfo).getAsJsonObject();
        data.addProperty("operator", operator);
        TeamInfo info = GSON.fromJson(request("team.update", data).get("team"), TeamInfo.class);
        IUserHelper.get().getTeamInfoDao().createOrUpdate(info);
        return info;
    }

    @Override
    public boolean dismiss(String teamId, String operator) throws Exception {
        // A failed request throws before the local copy is touched; after success the group is
        // dropped locally and true is returned.
        request("team.dismiss", team(teamId));
        removeLocal(teamId);
        return true;
    }

    @Override
    public boolean leave(String teamId, String account) throws Exception {
        request("team.leave", team(teamId));
        removeLocal(teamId);
        return true;
    }

    @Override
    public String apply(String teamId, String name, String account, String message) throws Exception {
        JsonObject data = team(teamId);
        data.addProperty("name", name);
        data.addProperty("msg", message);
        JsonObject result = request("team.apply", data);
        // The server's team_id is returned when it sends one, otherwise the id that was asked for.
        return result.has("team_id") ? result.get("team_id").getAsString() : teamId;
    }

    @Override
    public List<Member> removeMembers(String teamId, List<String> accounts) throws Exception {
        JsonObject data = team(teamId);
        data.add("accounts", GSON.toJsonTree(accounts));
        request("team.members.remove", data);
        // Members are refetched from the server after the removal, so the returned and stored
        // lists show the new state.
        return getMembers(teamId, DataFetchType.REMOTE);
    }

    @Override
    public List<Member> setManagers(String teamId, List<String> accounts, boolean manager) throws Exception {
        JsonObject data = team(teamId);
        data.add("accounts", GSON.toJsonTree(accounts));
        data.addProperty("manager", manager);
        request("team.managers", data);
        return getMembers(teamId, DataFetchType.REMOTE);
    }

    @Override
    public TeamInfo transferOwner(String teamId, String account) throws Exception {
        JsonObject data = team(teamId);
        data.addProperty("account", account);
        TeamInfo info = GSON.fromJson(request("team.transfer", data).get("team"), TeamInfo.class);
        IUserHelper.get().getTeamInfoDao().createOrUpdate(info);
        // The new group info is stored, then the members are refetched so their stored roles match
        // the new owner.
        getMembers(teamId, DataFetchType.REMOTE);
        return info;
    }

    @Override
    public void answerApply(String teamId, String account, boolean pass) throws Exception {
        JsonObject data = team(teamId);
        data.addProperty("account", account);
        data.addProperty("pass", pass);
        request("team.apply.answer", data);
        // After the server accepts the answer, stored request notices from that account for this
        // group are marked as passed or rejected.
        if (pass) {
            passApply4UpdateMessage(account, teamId, null);
        } else {
            rejectApply4UpdateMessage(account, teamId, null);
        }
    }

    @Override
    public List<TeamInfo> search(String keyword, int page, int size) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("keyword", keyword);
        data.addProperty("page", page);
        data.addProperty("size", size);
        return GSON.fromJson(request("team.search", data).get("teams"), new TypeToken<List<TeamInfo>>() {
        }.getType());
    }

    @Override
    public PrivateCreateResult createPrivate(String code, String appKey, String account, String name, float longitude, float latitude) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("name", name);
        data.addProperty("longitude", longitude);
        data.addProperty("latitude", latitude);
        // The whole answer object is parsed as the result rather than one field of it; nothing is
        // stored locally.
        return GSON.fromJson(request("team.private.create", data), PrivateCreateResult.class);
    }

    @Override
    public TeamInfo applyPrivate(String code, String groupId, String appKey, String account) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("group_id", groupId);
        TeamInfo info = GSON.fromJson(request("team.private.apply", data).get("team"), TeamInfo.class);
        IUserHelper.get().getTeamInfoDao().createOrUpdate(info);
        return info;
    }

    @Override
    public Observable<List<DepartmentGroup>> getDeptGroupList() {
        // The request runs only when the Observable is subscribed, on whatever scheduler the
        // subscriber uses.
        return Observable.fromCallable(() -> GSON.fromJson(request("team.dept.list", new JsonObject()).get("groups"),
                new TypeToken<List<DepartmentGroup>>() {
                }.getType()));
    }

    @Override
    public Observable<TeamInfo> createDeptGroup(String deptId) {
        return Observable.fromCallable(() -> {
            JsonObject data = new JsonObject();
            data.addProperty("deptId", deptId);
            // The new department group is stored as valid before it is emitted.
            TeamInfo info = GSON.fromJson(request("team.dept.create", data).get("team"), TeamInfo.class);
            IUserHelper.get().getTeamInfoDao().createOrUpdate(info);
            return info;
        });
    }

    @Override
    public List<IMRawColumn> query(String sql, String... args) throws Exception {
        return MessageManager.get().query(sql, args);
    }

    @Override
    public void parse(IMRawColumn column, TeamInfo teamInfo) {
        // Each non-static field of TeamInfo whose name is a column in the row is copied; for
        // example a column "valid" with 1 goes to the int field through setInt.
        for (Field field : TeamInfo.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(mod) || !column.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            try {
                if (field.getType() == int.class) {
                    field.setInt(teamInfo, column.getInt(field.getName()));
                } else if (field.getType() == long.class) {
                    field.setLong(teamInfo, column.getLong(field.getName()));
                } else if (field.getType() == String.class) {
                    field.set(teamInfo, column.getString(field.getName()));
                } else if (field.getType() == boolean.class) {
                    // Booleans are read as ints, with any non-zero value giving true; fields of
                    // other types are skipped.
                    field.setBoolean(teamInfo, column.getInt(field.getName()) != 0);
                }
            } catch (IllegalAccessException ignore) {
            }
        }
    }

    /** The owner turned down the request of "from" to join: the request notices say so. */
    public static void rejectApply4UpdateMessage(String from, String teamId, String fId) {
        markApply(from, teamId, "reject");
    }

    /** The owner let "from" join: the request notices say so. */
    public static void passApply4UpdateMessage(String from, String teamId, String fId) {
        markApply(from, teamId, "pass");
    }

    private static void markApply(String from, String teamId, String state) {
        try {
            // Scans stored group notices of the member apply or invite kind from the given
            // account, keeping those whose body's team_id equals the group.
            for (IMMessage message : MessageManager.get().query(from, MessageType.MESSAGE_NOTIFICATION_GROUP,
                    MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE)) {
                JsonElement body = message.getBodyElement();
                if (body != null && body.isJsonObject() && body.getAsJsonObject().has("team_id")
                        && ImTextUtils.equals(body.getAsJsonObject().get("team_id").getAsString(), teamId)) {
                    // The outcome is written to the local extra "extra_apply_state" and the
                    // message is saved again.
                    message.setLocalExtValue("extra_apply_state", state);
                    MessageManager.get().createOrUpdate(message);
                }
            }
            // Session watchers are told once after the scan, even when no notice matched; any
            // error is only logged.
            SessionManager.get().notifyChanged();
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }
}
