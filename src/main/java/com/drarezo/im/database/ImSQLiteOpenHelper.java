/*
 * Opens and migrates one encrypted SQLite database per user through OrmLite, and hands out its
 * data access objects. getHelper lazily builds a shared instance from the user's database name and
 * password, and the database library then calls onConfigure, followed by onCreate on a new file or
 * onUpgrade when the stored version is below VERSION. Each DAO getter caches its object on first
 * use, and close clears those caches before closing the connection. release closes the shared
 * instance and clears it, so the next getHelper opens a fresh one.
 */
package com.drarezo.im.database;

import android.content.Context;
import android.util.StringBuilderPrinter;

import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.ImOptionListener;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.ImSecurity;
import com.drarezo.im.database.dao.FileDao;
import com.drarezo.im.database.dao.GroupMemberDao;
import com.drarezo.im.database.dao.TeamInfoDao;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteTrace;
import com.tencent.wcdb.repair.RepairKit;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also serves as the IUserHelper, so callers reach the DAOs and the database name and version
 * through that interface.
 */
public class ImSQLiteOpenHelper extends OrmLiteCipherSqliteOpenHelper implements IUserHelper {

    /**
     * Schema version passed by getHelper; raising it makes the library run onUpgrade with the old
     * stored number.
     */
    public static final int VERSION = 29;

    /**
     * Kept after construction because onCreate and onUpgrade both need it again to encrypt the
     * repair backup.
     */
    private String mPassphrase;

    /**
     * Shared instance behind getHelper; null means nothing is open, which is what isRelease
     * reports.
     */
    private static ImSQLiteOpenHelper helper;
    private Dao<IMMessage, Integer> messageDao;
    private Dao<IMSession, Integer> sessionDao;
    private TeamInfoDao teamInfoDao;
    private GroupMemberDao groupMemberDao;
    private Dao<IMSetting, Integer> settingDao;
    private FileDao fileDao;

    /**
     * The passphrase is turned into bytes with the platform default charset, and the same
     * conversion is used for the repair backup, so both use the same key bytes; a null passphrase
     * fails here.
     */
    public ImSQLiteOpenHelper(Context context, String databaseName, String passphrase, int databaseVersion) {
        super(context, databaseName, passphrase.getBytes(),
                new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, databaseVersion, null);
        mPassphrase = passphrase;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Write-ahead logging lets reads go on while a write is in progress, and the async
        // checkpoint moves the merging of the log back into the main file off the writing thread.
        db.enableWriteAheadLogging();
        db.setAsyncCheckpointEnabled(true);
        db.setTraceCallback(new SQLiteTrace() {
            // Makes sure the pool-busy diagnostics are dumped and reported only once for the life
            // of this trace callback.
            final AtomicBoolean dump = new AtomicBoolean();

            @Override
            public void onConnectionObtained(SQLiteDatabase db, String sql, long timestamp, boolean waiting) {

            }

            @Override
            public void onSQLExecuted(SQLiteDatabase db, String sql, int version, long cost) {
                if (MIMClient.isDebug()) {
                    LogManager.get().v("im sql: " + sql);
                }
            }

            @Override
            public void onConnectionPoolBusy(SQLiteDatabase db, String sql, List<String> attachedFilenames, String preparedStmt) {
                // Only the first busy event writes the full database state to the log and reports
                // an exception to every ImOptionListener; later events are ignored, so the log is
                // not flooded.
                if (!dump.get()) {
                    StringBuilder sb = new StringBuilder();
                    db.dump(new StringBuilderPrinter(sb), true);
                    LogManager.get().i(sb.toString());
                    ImListeners.builder().flowable(ImOptionListener.class).io()
                            .subscribe(listener -> listener.report(new Exception("SQL: " + sql + " is waiting for execution" +
                                    " in thread: " + preparedStmt)));
                    dump.getAndSet(true);
                }
            }

            @Override
            public void onDatabaseCorrupted(SQLiteDatabase db) {
                // Corruption is only reported to listeners here; nothing in this callback repairs
                // or reopens the database.
                ImListeners.builder().flowable(ImOptionListener.class).io()
                        .subscribe(imOptionListener -> imOptionListener.report(new Exception("Database corrupted!")));
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            LogManager.get().i("ImSQLiteOpenHelper onCreate");
            // createTableIfNotExists leaves tables that already exist alone, so running this again
            // does not fail.
            TableUtils.createTableIfNotExists(connectionSource, IMMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, TeamInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, FileStateInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, Member.class);
            TableUtils.createTableIfNotExists(connectionSource, IMSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, IMSession.class);
            // Saves the master info to a "-mbak" file next to the database, encrypted with the
            // passphrase; RepairKit can use it later to recover a corrupted database.
            RepairKit.MasterInfo.save(sqLiteDatabase, sqLiteDatabase.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrown as unchecked because the overridden method cannot throw SQLException, so a
            // failed create makes the open fail.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        long start = System.currentTimeMillis();
        try {
            // Each step runs when the stored version is below its number, so steps add up:
            // upgrading from 20 runs every block from 21 through 29 in order.
            if (oldVersion < 2) {
                sqLiteDatabase.execSQL("ALTER TABLE FileStateInfo ADD `error_code` INTEGER;");
            }
            if (oldVersion < 3) {
                sqLiteDatabase.execSQL("ALTER TABLE Message ADD COLUMN `app_key` TEXT;");
                sqLiteDatabase.execSQL("ALTER TABLE Message ADD COLUMN `fApp` TEXT;");
                sqLiteDatabase.execSQL("ALTER TABLE Message ADD `atAppkeys` TEXT;");
                sqLiteDatabase.execSQL("ALTER TABLE Message ADD `readAppkeys` TEXT;");
                sqLiteDatabase.execSQL("ALTER TABLE TeamInfo ADD `ownerApp` VARCHAR;");
                sqLiteDatabase.execSQL("ALTER TABLE Member ADD `accountApp` VARCHAR;");
            }
            if (oldVersion < 6) {
                sqLiteDatabase.execSQL("DELETE FROM Message WHERE type = 3 AND subtype = 3");
                sqLiteDatabase.execSQL("DELETE FROM Message WHERE type = 3 AND subtype = 1");
            }
            if (oldVersion < 8) {
                sqLiteDatabase.execSQL("DELETE FROM Message WHERE type = 3 AND subtype = 2");
            }

            if (oldVersion < 11) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "NickInTeam");
            }
            if (oldVersion < 12) {
                sqLiteDatabase.execSQL("ALTER TABLE TeamInfo ADD `queryMembersTimestamp` INTEGER DEFAULT 0;");
            }
            if (oldVersion < 13) {
                sqLiteDatabase.execSQL("DROP TABLE  IF EXISTS SentMessage");
            }
            if (oldVersion < 16) {
                sqLiteDatabase.execSQL("ALTER TABLE Message ADD `visible` SMALLINT default 1;");
            }
            if (oldVersion < 17) {
                sqLiteDatabase.execSQL("ALTER TABLE Message ADD `flags` INT default 0;");
            }
            if (oldVersion < 18) {
                sqLiteDatabase.execSQL("DROP TABLE  IF EXISTS SentMessage");
            }
            if (oldVersion < 19) {
                sqLiteDatabase.execSQL("DROP INDEX IF EXISTS talkerId");
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Talker");
            }
            if (oldVersion < 20) {
                sqLiteDatabase.execSQL("ALTER TABLE Message ADD `sq` INT default 0;");
            }
            if (oldVersion < 21) {
                sqLiteDatabase.execSQL("ALTER TABLE Message ADD `isAtMe` SMALLINT default 0;");
                // The backfill is skipped when no user name is known, but the new column is still
                // added with its default of 0.
                if (!ImTextUtils.isEmpty(MIMClient.getUsername())) {
                    // Wrapped in % for a substring LIKE match, e.g. user "alice" gives "%alice%".
                    // The same pattern is bound twice: once for atIds, which must contain the
                    // user, and once for readIds, which must not contain the user or must be null.
                    String atWithUser = "%" + MIMClient.getUsername() + "%";
                    sqLiteDatabase.execSQL("update Message set `isAtMe` = 1 where `msgDeliveryState` = 0 and `atIds` " +
                            "like " +
                            "? and (`readIds` not like ? or " +
                            "`readIds` ISNULL)" +
                            " and msgIsDeleted <> 2 AND visible = 1", new String[]{atWithUser, atWithUser});
                }
                //创建索引
                try {
                    // Each index is created in its own try, so a failure here does not stop the
                    // second index or the later steps.
                    sqLiteDatabase.execSQL("CREATE UNIQUE INDEX `Message_mid_idx` ON `Message` ( `mid` );");
                } catch (Exception e) {

                }

                try {
                    sqLiteDatabase.execSQL("CREATE INDEX `Message_sid_idx` ON `Message` ( `sId` )");
                } catch (Exception e) {

                }
            }

            if (oldVersion < 22) {
                TableUtils.createTableIfNotExists(connectionSource, IMSession.class);
            }
            if (oldVersion < 23) {
                try {
                    // Same column as the version 12 step; the try lets the upgrade go on when the
                    // column already exists, logging the error instead of aborting.
                    sqLiteDatabase.execSQL("ALTER TABLE TeamInfo ADD `queryMembersTimestamp` INTEGER DEFAULT 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 24) {
                try {
                    sqLiteDatabase.execSQL("ALTER TABLE TeamInfo ADD `topAccount` TEXT;");
                    sqLiteDatabase.execSQL("ALTER TABLE TeamInfo ADD `topAppkey` TEXT;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion < 25) {
                try {
                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `mute` INTEGER DEFAULT 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion < 26) {
                try {
                    sqLiteDatabase.execSQL("ALTER TABLE TeamInfo ADD `business_type` INT default 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion < 27) {
                try {
                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `weight` INT default 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion < 28) {
                try {
                    sqLiteDatabase.execSQL("ALTER TABLE TeamInfo ADD `client_custom` TEXT;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion < 29) {
                try {
                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `subTitle` TEXT;");
                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `draft` TEXT;");
                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `icon` TEXT;");

                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `msgId` INT default 0;");
                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `msgSendState` INT default 0;");
                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `flags` INT default 0;");
                    sqLiteDatabase.execSQL("ALTER TABLE Session ADD `sidType` INT default 0;");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Saved again after migration so the repair backup matches the new schema.
            RepairKit.MasterInfo.save(sqLiteDatabase, sqLiteDatabase.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (Exception e) {
            LogManager.get().e(e);
            // Any failure is logged, reported to listeners, and rethrown, so the open fails; the
            // cost line below is logged only on success.
            ImListeners.builder().flowable(ImOptionListener.class).io()
                    .subscribe(listener -> listener.report(e));
            throw new RuntimeException(e);
        }
        LogManager.get().d("onUpgrade cost:" + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Synchronized so that concurrent callers share one instance; the name and password come from
     * ImSecurity when the instance is first built.
     */
    public synchronized static ImSQLiteOpenHelper getHelper() {
        if (null == helper) {
            helper = new ImSQLiteOpenHelper(MIMClient.getContext(), ImSecurity.getUserDbName(), ImSecurity
                    .getUserDbPwd(), VERSION);
        }
        return helper;

    }

    public synchronized static boolean isRelease() {
        return helper == null;
    }

    @Override
    public void close() {
        // Clearing the cached DAOs makes each getter call getDao again after a reopen instead of
        // handing back objects bound to the closed connection.
        messageDao = null;
        sessionDao = null;
        teamInfoDao = null;
        groupMemberDao = null;
        settingDao = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            // Any transaction still open is ended before the close so the database can shut down.
            if (sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction();
                LogManager.get().i("close db:endTransaction");
            }
            sqLiteDatabase.close();
        }
        super.close();
    }

    @Override
    public Dao<IMMessage, Integer> getMessageDao() throws SQLException {
        // Lazy cache; the getters are not synchronized, so two threads on first use may each call
        // getDao.
        if (messageDao == null) {
            messageDao = getDao(IMMessage.class);
        }
        return messageDao;
    }

    @Override
    public Dao<IMSession, Integer> getSessionDao() throws SQLException {
        if (sessionDao == null) {
            sessionDao = getDao(IMSession.class);
        }
        return sessionDao;
    }

    @Override
    public TeamInfoDao getTeamInfoDao() throws SQLException {
        if (teamInfoDao == null) {
            // The raw OrmLite DAO is wrapped in TeamInfoDao, which is built once per cache fill.
            teamInfoDao = new TeamInfoDao(getDao(TeamInfo.class));
        }
        return teamInfoDao;
    }

    @Override
    public GroupMemberDao getGroupMemberDao() throws SQLException {
        if (groupMemberDao == null) {
            groupMemberDao = new GroupMemberDao(getDao(Member.class));
        }
        return groupMemberDao;
    }

    @Override
    public Dao<IMSetting, Integer> getSettingDao() throws SQLException {
        if (settingDao == null) {
            settingDao = getDao(IMSetting.class);
        }
        return settingDao;
    }

    @Override
    public FileDao getFileDao() throws SQLException {
        if (fileDao == null) {
            fileDao = new FileDao(getDao(FileStateInfo.class));
        }
        return fileDao;
    }

    @Override
    public String getDatabaseName() {
        // Read from ImSecurity on each call instead of from the name given to the constructor.
        return ImSecurity.getUserDbName();
    }

    @Override
    public String dbName() {
        return getDatabaseName();
    }

    @Override
    public void release() {
        try {
            if (helper != null) {
                // Closes the shared instance, which may be a different object from this one.
                helper.close();
            }
        } catch (Exception e) {
            LogManager.get().e(e.getMessage());
        } finally {
            // Cleared in finally so that getHelper builds a new instance even when close threw.
            helper = null;
        }
    }

    @Override
    public int dbVersion() {
        // Returns the constant schema version, not the version stored in the database file.
        return getVersion();
    }

    public static int getVersion() {
        return VERSION;
    }
}
