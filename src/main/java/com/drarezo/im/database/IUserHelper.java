/*
 * Opens the logged-in user's own IM database, holding messages, sessions, groups, group members,
 * settings and file transfer state.
 */
package com.drarezo.im.database;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.database.dao.FileDao;
import com.drarezo.im.database.dao.GroupMemberDao;
import com.drarezo.im.database.dao.TeamInfoDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The logged-in user's IM database.
 */
public interface IUserHelper {

    /**
     * Returns the ImSQLiteOpenHelper helper, so every caller shares whichever user database it
     * currently has open.
     */
    static IUserHelper get() {
        return ImSQLiteOpenHelper.getHelper();
    }

    Dao<IMMessage, Integer> getMessageDao() throws SQLException;

    Dao<IMSession, Integer> getSessionDao() throws SQLException;

    TeamInfoDao getTeamInfoDao() throws SQLException;

    GroupMemberDao getGroupMemberDao() throws SQLException;

    Dao<IMSetting, Integer> getSettingDao() throws SQLException;

    FileDao getFileDao() throws SQLException;

    String dbName();

    void release();

    int dbVersion();
}
