/*
 * Maps a group membership to a Member row, with one row per pair of team_id and account through
 * the unique combination. Role questions are answered by comparing the role string with the three
 * constants.
 */
package com.drarezo.im.api.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A member of a group with their role: "1" owner, "2" manager, "3" member.
 */
@DatabaseTable(tableName = "Member")
public class Member implements Serializable {
    public static final String ROLE_OWNER = "1";
    public static final String ROLE_MANAGER = "2";
    public static final String ROLE_MEMBER = "3";

    /**
     * Transient, so a Member that went through Java serialization comes back with id 0 while its
     * other fields survive.
     */
    @DatabaseField(generatedId = true)
    private transient int id;
    @DatabaseField(uniqueCombo = true, index = true)
    private String team_id;
    @DatabaseField(uniqueCombo = true)
    private String account;
    @DatabaseField
    private String accountApp;
    @DatabaseField
    private String nick_in_team;
    @DatabaseField
    private String role;

    public Member() {
    }

    public Member(String team_id, String account, String accountApp, String nick_in_team, String role) {
        this.team_id = team_id;
        this.account = account;
        this.accountApp = accountApp;
        this.nick_in_team = nick_in_team;
        this.role = role;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountApp() {
        return accountApp;
    }

    public String getNick_in_team() {
        return nick_in_team;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isOwner() {
        return ROLE_OWNER.equals(role);
    }

    public boolean isManager() {
        return ROLE_MANAGER.equals(role);
    }

    /**
     * True for any non-null role, including values other than the three constants, whereas isOwner
     * and isManager need an exact match.
     */
    public boolean isGroupMember() {
        return role != null;
    }
}
