/*
 * Stores the members of each group, keyed in practice by the pair of team_id and account rather
 * than by the integer row id. It supports single upserts, whole-list replacement, deletes and role
 * updates, all built with ORMLite query builders.
 */
package com.drarezo.im.database.dao;

import com.drarezo.im.api.model.Member;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Members of the user's groups.
 */
public class GroupMemberDao {
    private final Dao<Member, Integer> dao;

    @SuppressWarnings("unchecked")
    public GroupMemberDao(Dao<Member, ?> dao) {
        this.dao = (Dao<Member, Integer>) dao;
    }

    public void createOrUpdate(Member member) throws SQLException {
        // Looks up the row by team and account, then copies its id into the incoming member so
        // that update overwrites that row instead of adding a duplicate.
        Member old = query(member.getTeam_id(), member.getAccount());
        if (old != null) {
            member.setId(old.getId());
            dao.update(member);
        } else {
            dao.create(member);
        }
    }

    /** Replaces the members of a group. */
    public void replace(String teamId, List<Member> members) throws SQLException {
        // Every stored member of the group is deleted first, then each given member is inserted,
        // so the stored list ends up equal to the given one; an empty list leaves the group with
        // no members.
        DeleteBuilder<Member, Integer> delete = dao.deleteBuilder();
        delete.where().eq("team_id", teamId);
        delete.delete();
        for (Member member : members) {
            dao.create(member);
        }
    }

    public Member query(String teamId, String account) throws SQLException {
        return dao.queryBuilder().where().eq("team_id", teamId).and().eq("account", account).queryForFirst();
    }

    public List<Member> query(String teamId) throws SQLException {
        return dao.queryBuilder().where().eq("team_id", teamId).query();
    }

    public void delete(String teamId, String account, String accountApp) throws SQLException {
        DeleteBuilder<Member, Integer> delete = dao.deleteBuilder();
        delete.where().eq("team_id", teamId).and().eq("account", account);
        delete.delete();
    }

    public void deleteAll(String teamId) throws SQLException {
        DeleteBuilder<Member, Integer> delete = dao.deleteBuilder();
        delete.where().eq("team_id", teamId);
        delete.delete();
    }

    public void updateRole(String teamId, String[] accounts, String role) throws SQLException {
        // A null or empty account array returns at once, so no update with an empty IN list is
        // built.
        if (accounts == null || accounts.length == 0) {
            return;
        }
        UpdateBuilder<Member, Integer> update = dao.updateBuilder();
        update.updateColumnValue("role", role);
        // Only members of the given group whose account is in the array get the new role; other
        // groups keep theirs.
        update.where().eq("team_id", teamId).and().in("account", Arrays.asList(accounts));
        update.update();
    }

    public void updateRole(String teamId, String accountApp, String account, String role) throws SQLException {
        // Builds a one-element array so the single-member case goes through the same IN update.
        updateRole(teamId, new String[]{account}, role);
    }
}
