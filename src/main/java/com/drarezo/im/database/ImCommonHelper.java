/*
 * Opens an encrypted ORMLite database shared by every account, holding login history, settings and
 * file-transfer state. getHelper lazily creates one process-wide instance with ImSecurity's
 * password, and the DAO getters cache on that instance. release clears the caches, closes the
 * database and nulls the singleton, so the next getHelper reopens it. onCreate builds all tables
 * for a new file, onUpgrade migrates older files step by step, and the IFileDBHelper methods go
 * through getHelper's DAO.
 */
package com.drarezo.im.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.core.ImSecurity;
import com.drarezo.im.model.LoginHistory;
import com.drarezo.imfile.db.IFileDBHelper;
import com.drarezo.imfile.db.IMFileStateInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.sql.SQLException;

@NBSInstrumented
public class ImCommonHelper extends OrmLiteCipherSqliteOpenHelper implements IFileDBHelper, ICommonHelper {
    @Deprecated  //不再使用
    public static final String DATABASE_NAME = "IM_Common.db";
    public static final String DATABASE_NEW_NAME = "im_common.db";
    /**
     * Raising this makes onUpgrade run with the stored version, so each new migration needs its
     * own "oldVersion < N" block here.
     */
    private static final int VERSION = 8;
    private static ImCommonHelper helper = null;
    private Dao<LoginHistory, Integer> loginHistoryDao = null;
    private Dao<IMSetting, Integer> settingDao = null;

    public ImCommonHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, String pwd) {
        super(context, databaseName, factory, databaseVersion, pwd);
    }

    public ImCommonHelper(Context context, String databaseName, int databaseVersion, String pwd) {
        this(context, databaseName, null, databaseVersion, pwd);
    }

    /**
     * A new file gets every table at its current shape, so no upgrade step runs. A SQLException is
     * logged and rethrown unchecked, which aborts the open.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            TableUtils.createTableIfNotExists(source, LoginHistory.class);
            TableUtils.createTableIfNotExists(source, IMSetting.class);
            TableUtils.createTableIfNotExists(source, IMFileStateInfo.class);
        } catch (SQLException e) {
            LogManager.get().e(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The steps are separate ifs, not else-if, so they run cumulatively in ascending order. For
     * example, oldVersion 1 runs the <2, <4, <7 and <8 steps, while oldVersion 5 runs only <7 and
     * <8. The empId column from step 2 must exist before step 8 groups by it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
        try {
            if (oldVersion < 1) {
                //新增LoginHistory 表
                TableUtils.createTableIfNotExists(source, LoginHistory.class);
            }

            if (oldVersion < 2) {
                //增加empId
                if(!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                    database.execSQL("ALTER TABLE LoginHistory ADD `empId` TEXT;");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase)(Object)database, "ALTER TABLE LoginHistory ADD `empId` TEXT;");
                }
            }

            if (oldVersion < 4) {
                //新增IMSetting表
                TableUtils.createTableIfNotExists(source, IMSetting.class);
            }

            // Rows in im_file_info are discarded rather than migrated, and the IMFileStateInfo
            // table is then created at its current shape.
            if (oldVersion < 7) {
                //IMFileStateInfo表变化
                if(!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                    database.execSQL("DROP TABLE IF EXISTS im_file_info;");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase)(Object)database, "DROP TABLE IF EXISTS im_file_info;");
                }
                TableUtils.createTableIfNotExists(source, IMFileStateInfo.class);
            }

            // Keeps the highest-id row per empId. For example, ids 3 and 5 with empId X plus id 4
            // with Y leave only 5 and 4. SQL groups NULL empIds together, so just one null-empId
            // row survives.
            if (oldVersion < 8) {
                //登录历史每个empId只保留id最大的那一条
                if(!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                    database.execSQL("DELETE FROM LoginHistory WHERE id NOT IN(SELECT MAX(id) FROM LoginHistory GROUP BY empId);");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase)(Object)database, "DELETE FROM LoginHistory WHERE id NOT IN(SELECT MAX(id) FROM LoginHistory GROUP BY empId);");
                }
            }

        } catch (SQLException e) {
            LogManager.get().e(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Creation is lazy and held under the class lock; it opens DATABASE_NEW_NAME, never the
     * deprecated name.
     */
    public synchronized static ImCommonHelper getHelper() {
        if (null == helper)
            helper = new ImCommonHelper(MIMClient.getContext(), DATABASE_NEW_NAME, VERSION, ImSecurity.getCommonDbPwd());
        return helper;
    }

    /**
     * True before the first getHelper and after each release.
     */
    public synchronized static boolean isRelease() {
        return helper == null;
    }

    @Override
    public void close() {
        // An open transaction is ended without being marked successful, which rolls back its
        // changes before the database closes.
        if (getReadableDatabase().inTransaction())
            getReadableDatabase().endTransaction();
        getReadableDatabase().close();
        super.close();
    }

    @Override
    public Dao<LoginHistory, Integer> getLoginHistoryDao() throws SQLException {
        // Reads and writes the cache on the singleton rather than on this, so getHelper must have
        // run first.
        if (helper.loginHistoryDao == null) {
            helper.loginHistoryDao = getDao(LoginHistory.class);
        }
        return helper.loginHistoryDao;
    }

    @Override
    public Dao<IMSetting, Integer> getSettingDao() throws SQLException {
        if (helper.settingDao == null) {
            helper.settingDao = getDao(IMSetting.class);
        }
        return helper.settingDao;
    }

    @Override
    public String dbName() {
        return getDatabaseName();
    }

    @Override
    public void release() {
        // Failures while closing are logged by message only, and finally clears the singleton
        // either way, so a later getHelper always opens a fresh instance.
        try {
            if (helper != null) {
                helper.loginHistoryDao = null;
                helper.settingDao = null;
                helper.close();
            }
        } catch (Exception e) {
            LogManager.get().e(e.getMessage());
        } finally {
            helper = null;
        }
    }

    @Override
    public void create(IMFileStateInfo stateInfo) throws SQLException {
        Dao<IMFileStateInfo, String> dao = getHelper().getDao(IMFileStateInfo.class);
        // Inserts only when no row with the same id exists; otherwise it does nothing.
        dao.createIfNotExists(stateInfo);
    }

    @Override
    public IMFileStateInfo queryForId(String fileKey) throws SQLException {
        Dao<IMFileStateInfo, String> dao = getHelper().getDao(IMFileStateInfo.class);
        QueryBuilder queryBuilder = dao.queryBuilder();
        // Matches on the "filekey" column and returns the first row found, or null when there is
        // none.
        Where where = queryBuilder.where();
        where.eq("filekey", fileKey);
        return (IMFileStateInfo) queryBuilder.queryForFirst();
    }

    @Override
    public void save(IMFileStateInfo fileStateInfo) throws SQLException {
        Dao<IMFileStateInfo, String> dao = getHelper().getDao(IMFileStateInfo.class);
        // Inserts a new row or updates the one with the same id.
        dao.createOrUpdate(fileStateInfo);
    }

    @Override
    public int dbVersion() {
        return VERSION;
    }
}
