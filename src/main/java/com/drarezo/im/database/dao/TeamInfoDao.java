/*
 * Stores the user's groups keyed by team id, with a valid flag that separates groups the user is
 * still in from those kept only as history.
 */
package com.drarezo.im.database.dao;

import com.drarezo.im.api.model.TeamInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Groups of the user.
 */
public class TeamInfoDao {
    private final Dao<TeamInfo, String> dao;

    @SuppressWarnings("unchecked")
    public TeamInfoDao(Dao<TeamInfo, ?> dao) {
        this.dao = (Dao<TeamInfo, String>) dao;
    }

    /**
     * Exposes the raw DAO so callers can update a row without going through createOrUpdate, which
     * would force valid back to 1.
     */
    public Dao<TeamInfo, String> getDao() {
        return dao;
    }

    public void createOrUpdate(TeamInfo teamInfo) throws SQLException {
        // Every save marks the group valid, so any group written here counts as one the user is
        // in.
        teamInfo.setValid(1);
        dao.createOrUpdate(teamInfo);
    }

    public TeamInfo queryForTeamId(String teamId) throws SQLException {
        return dao.queryForId(teamId);
    }

    /** Groups the user is still in. */
    public List<TeamInfo> queryValid() throws SQLException {
        // Only rows with valid equal to 1, sorted by name ascending.
        return dao.queryBuilder().orderBy("name", true).where().eq("valid", 1).query();
    }

    public void delete(String teamId) throws SQLException {
        dao.deleteById(teamId);
    }
}
