/*
 * Maps a group to a TeamInfo row keyed by team_id, which callers assign because the key is not
 * generated. getJoinModeType turns the join_mode text into JoinModeType, and isDepartGroup reads
 * business_type. The valid field marks whether the group still exists, and the two top lists are
 * stored as single columns.
 */
package com.drarezo.im.api.model;

import com.drarezo.im.utils.StringListPersister;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A group (team): its id is also the session id of its chat.
 */
@DatabaseTable(tableName = "TeamInfo")
public class TeamInfo implements Serializable {
    /** business_type of a department group. */
    public static final int BUSINESS_DEPARTMENT = 1;

    public enum JoinModeType {
        NO_VERIFY, NEED_VERIFY, REJECT_ALL
    }

    /**
     * With id = true this is the primary key itself, so it must be set before the row is stored
     * and cannot repeat across rows.
     */
    @DatabaseField(id = true)
    private String team_id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String owner;
    @DatabaseField
    private String ownerApp;
    @DatabaseField
    private int member_num;
    /** "noVerify", "needVerify" or "rejectAll". */
    @DatabaseField
    private String join_mode;
    @DatabaseField
    private boolean enable_member_invite;
    /**
     * Each list is kept in a single column through StringListPersister rather than in a table of
     * its own.
     */
    @DatabaseField(persisterClass = StringListPersister.class)
    private List<String> topAccount;
    @DatabaseField(persisterClass = StringListPersister.class)
    private List<String> topAppkey;
    @DatabaseField
    private long queryMembersTimestamp;
    @DatabaseField
    private int business_type;
    /**
     * The column is named client_custom while the field is camel case, so raw queries must use
     * client_custom.
     */
    @DatabaseField(columnName = "client_custom")
    private String clientCustom;
    @DatabaseField
    private String headinfo;
    @DatabaseField
    private String taskmng_id;
    /** 0 once the group is gone (dismissed or left). */
    @DatabaseField(defaultValue = "1")
    private int valid = 1;

    /**
     * ORMLite creates objects through this constructor, so valid starts at 1 from its initializer
     * and becomes 0 only through setValid or a stored 0. The column default of 1 covers rows
     * inserted without that column.
     */
    public TeamInfo() {
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public String getOwnerApp() {
        return ownerApp;
    }

    public int getMember_num() {
        return member_num;
    }

    public String getJoin_mode() {
        return join_mode;
    }

    public void setJoin_mode(String join_mode) {
        this.join_mode = join_mode;
    }

    /**
     * Anything but the two exact strings comes out as NO_VERIFY, including null, "noVerify" and
     * other casing; for example, "NeedVerify" gives NO_VERIFY.
     */
    public JoinModeType getJoinModeType() {
        if ("needVerify".equals(join_mode)) {
            return JoinModeType.NEED_VERIFY;
        }
        if ("rejectAll".equals(join_mode)) {
            return JoinModeType.REJECT_ALL;
        }
        return JoinModeType.NO_VERIFY;
    }

    public boolean isEnable_member_invite() {
        return enable_member_invite;
    }

    public void setEnable_member_invite(boolean enable_member_invite) {
        this.enable_member_invite = enable_member_invite;
    }

    public List<String> getTopAccount() {
        return topAccount;
    }

    public List<String> getTopAppkey() {
        return topAppkey;
    }

    public long getQueryMembersTimestamp() {
        return queryMembersTimestamp;
    }

    public void setQueryMembersTimestamp(long queryMembersTimestamp) {
        this.queryMembersTimestamp = queryMembersTimestamp;
    }

    /**
     * business_type is 0 unless stored otherwise, so a group counts as a department group only
     * when the value is exactly 1.
     */
    public boolean isDepartGroup() {
        return business_type == BUSINESS_DEPARTMENT;
    }

    public String getClientCustom() {
        return clientCustom;
    }

    public String getHeadinfo() {
        return headinfo;
    }

    public void setTaskmng_id(String taskmng_id) {
        this.taskmng_id = taskmng_id;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getTaskmng_id() {
        return taskmng_id;
    }
}
