package com.drarezo.im.api.manager;

import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.PrivateCreateResult;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.impl.GroupManagerImpl;
import com.drarezo.im.model.DepartmentGroup;

import java.util.List;

import io.reactivex.Observable;

/**
 * The user's groups: kept locally and asked of the server.
 */
public abstract class GroupManager {

    public static GroupManager get() {
        return GroupManagerImpl.INSTANCE;
    }

    /** The group, locally or else from the server. */
    public abstract TeamInfo getTeam(String teamId) throws Exception;

    public abstract TeamInfo getTeam(String teamId, DataFetchType type) throws Exception;

    /** With refreshMembers the members are fetched along with a remote group. */
    public abstract TeamInfo getTeam(String teamId, DataFetchType type, boolean refreshMembers) throws Exception;

    /** The groups the user is in; a failed load comes out unchecked, as callers call it without a try. */
    public abstract List<TeamInfo> getTeams(DataFetchType type);

    public abstract Member getMember(String teamId, String account, String appKey, DataFetchType type) throws Exception;

    public abstract List<Member> getMembers(String teamId, DataFetchType type) throws Exception;

    /** Forgets a group and its members here. */
    public abstract void removeLocal(String teamId);

    public abstract TeamInfo create(String[] accounts, String intro, String announcement, String headInfo, String owner, String name) throws Exception;

    public abstract TeamInfo updateTeamInfo(TeamInfo teamInfo, String operator) throws Exception;

    public abstract boolean dismiss(String teamId, String operator) throws Exception;

    public abstract boolean leave(String teamId, String account) throws Exception;

    /** Asks to join; gives the group id. Without verification the user joins at once. */
    public abstract String apply(String teamId, String name, String account, String message) throws Exception;

    public abstract List<TeamInfo> search(String keyword, int page, int size) throws Exception;

    /** Removes members from the group (owner or manager); gives the members left. */
    public abstract List<Member> removeMembers(String teamId, List<String> accounts) throws Exception;

    /** Makes members managers, or plain members again (owner only); gives the members. */
    public abstract List<Member> setManagers(String teamId, List<String> accounts, boolean manager) throws Exception;

    /** Hands the group to another member (owner only); the old owner stays as a member. */
    public abstract TeamInfo transferOwner(String teamId, String account) throws Exception;

    /** Answers a request of "account" to join (owner only): lets the user in or turns the request down. */
    public abstract void answerApply(String teamId, String account, boolean pass) throws Exception;

    /** Starts or joins the gathering of a face-to-face group under a digit code. */
    public abstract PrivateCreateResult createPrivate(String code, String appKey, String account, String name, float longitude, float latitude) throws Exception;

    /** Turns the gathering into a group and enters it. */
    public abstract TeamInfo applyPrivate(String code, String groupId, String appKey, String account) throws Exception;

    public abstract Observable<List<DepartmentGroup>> getDeptGroupList();

    public abstract Observable<TeamInfo> createDeptGroup(String deptId);

    public abstract List<IMRawColumn> query(String sql, String... args) throws Exception;

    public abstract void parse(IMRawColumn column, TeamInfo teamInfo);
}
