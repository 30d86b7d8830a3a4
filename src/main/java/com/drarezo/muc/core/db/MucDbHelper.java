/*
 * ORMLite helper for the user centre's database, with one table of MucInfo rows keyed by a string.
 * A single helper is cached and rebuilt when MucSdk's context changes, and its DAO is created
 * lazily on first use. Both accessors are synchronized, so threads share one helper and one DAO.
 */
package com.drarezo.muc.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drarezo.muc.api.MucSdk;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The user centre's own small database: login values by key.
 */
public class MucDbHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "muc.db";
    /**
     * Version 1 with an empty onUpgrade, so raising the version without upgrade code would leave
     * the existing tables unchanged.
     */
    private static final int DB_VERSION = 1;
    private static MucDbHelper helper;
    private Dao<MucInfo, String> mucDao;
    private final Context context;

    private MucDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** One helper per context that MucSdk was started with. */
    public static synchronized MucDbHelper getHelper() {
        // The context is compared by reference, so a helper is replaced only after init stores a
        // different context object.
        if (helper == null || helper.context != MucSdk.getContext()) {
            helper = new MucDbHelper(MucSdk.getContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves an existing table untouched, and a failure becomes
            // unchecked because onCreate cannot throw SQLException.
            TableUtils.createTableIfNotExists(connectionSource, MucInfo.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public synchronized Dao<MucInfo, String> getMucDao() throws SQLException {
        if (mucDao == null) {
            // getDao is called once, and the result is reused by every later caller.
            mucDao = getDao(MucInfo.class);
        }
        return mucDao;
    }
}
