/*
 * Opens the IM database shared by all users of the device, which holds login history and settings;
 * get() hands out the ImCommonHelper instance behind this interface.
 */
package com.drarezo.im.database;

import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.model.LoginHistory;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The IM database shared by every user of the device.
 */
public interface ICommonHelper {

    static ICommonHelper get() {
        return ImCommonHelper.getHelper();
    }

    Dao<LoginHistory, Integer> getLoginHistoryDao() throws SQLException;

    Dao<IMSetting, Integer> getSettingDao() throws SQLException;

    String dbName();

    void release();

    int dbVersion();
}
