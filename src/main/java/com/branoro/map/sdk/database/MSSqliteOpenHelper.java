/*
 * Opens a per-user database encrypted with SQLCipher version-3 settings and 1024-byte pages, and
 * hands out cached ORMLite DAOs for the category, module, module-history and user tables. Callers
 * get one shared instance from getHelperWithUid. close() shuts the database and clears that
 * instance, so the next call builds a fresh helper. onCreate builds the four tables and onUpgrade
 * migrates older schemas step by step up to VERSION. Both then save RepairKit master info to a
 * "-mbak" file beside the database, keyed with the same passphrase.
 */
package com.branoro.map.sdk.database;

import android.content.Context;
import android.util.Printer;
import android.util.StringBuilderPrinter;

import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.drarezo.log.MLog;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.repair.RepairKit;

import java.sql.SQLException;

@Deprecated
@NBSInstrumented
public class MSSqliteOpenHelper extends OrmLiteCipherSqliteOpenHelper {

    /**
     * The uid replaces %s, so each uid gets its own database file. MamOpenHelper.onCreate later
     * deletes files whose names start with this prefix.
     */
    private static final String DEF_DATABASE_NAME = "midea_map_%s.db";
    //数据库版本
    private static final int VERSION = 14;
    /**
     * Set by getHelperWithUid and cleared by close(). While it is set, every call returns this
     * instance whatever uid is passed, so a different uid only takes effect after close().
     */
    private static MSSqliteOpenHelper helper;
    /**
     * Kept so the RepairKit master info can be saved with the same key bytes the database was
     * opened with.
     */
    private String mPassphrase;
    /**
     * Each DAO field stays null until its getter's first successful getDao call and is then
     * reused.
     */
    private Dao<ModuleInfo, String> newModuleDao;
    private Dao<CategoryInfo, String> newCategoryDao;
    private Dao<MapUserInfo, String> userDao;
    private Dao<ModuleHistoryInfo, Integer> moduleHistoryDao;

    private MSSqliteOpenHelper(Context context, String databasePath, String passphrase) {
        // The cipher spec must match the one the existing file was encrypted with, or it cannot be
        // read. The passphrase is turned into bytes with the platform default charset.
        super(context, databasePath, passphrase.getBytes(), new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, VERSION, null);
        mPassphrase = passphrase;
    }

    /**
     * Returns the shared helper, building it on the first call. The uid fills in the file name. In
     * debug mode the passphrase is empty; otherwise it is a fixed prefix followed by the uid.
     */
    public static MSSqliteOpenHelper getHelperWithUid(Context context, String uid) {
        if (helper == null) {
            synchronized (MSSqliteOpenHelper.class) {
                if (MapSDK.isDebug()) {
                    helper = new MSSqliteOpenHelper(context, String.format(DEF_DATABASE_NAME, uid), "");
                } else {
                    helper = new MSSqliteOpenHelper(context, String.format(DEF_DATABASE_NAME, uid), "test" + uid);
                }
            }
        }
        return helper;
    }

    @Override
    public void close() {
        // A transaction left open is ended before the handle is closed. Ending it without marking
        // it successful rolls its changes back.
        SQLiteDatabase database = getReadableDatabase();
        if (database != null && database.isOpen()) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.close();
        }
        super.close();
        // Clearing the static lets the next getHelperWithUid call build a new helper, for example
        // for another uid.
        helper = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves any existing table untouched.
            TableUtils.createTableIfNotExists(connectionSource, CategoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, MapUserInfo.class);

            // Writes the schema master info to "<database path>-mbak", encrypted with the same
            // passphrase bytes. RepairKit can use this file to recover data from a damaged
            // database.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (SQLException e) {
            // Failures here are logged and not rethrown, so onCreate returns normally.
            MLog.e(e);
        }
    }

    /**
     * Each block runs when oldVersion is below its number. They fall through in order, so a
     * database at version 11 runs the <12, <13 and <14 steps. ModuleTable ALTER steps are skipped
     * when the version-5 rebuild already created the table. New columns must go in a new block
     * guarded by the new VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {

            // For example, a database stored at version 6 skips every block up to the <6 one. It
            // then runs the <7 through <14 blocks, plus the history-table rebuild at <11.
            if (oldVersion < 2) {
                TableUtils.<ModuleInfo, String>dropTable(connectionSource, ModuleInfo.class, false);
                TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
            }

            if (oldVersion < 3) {
                // Each statement goes through the instrumentation wrapper only when the handle is
                // a platform android.database.sqlite.SQLiteDatabase. Otherwise execSQL runs on the
                // handle directly. Every ALTER below repeats this pattern.
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table MapUserInfo ADD `fullDeptName` VARCHAR;");
                } else {
                    database.execSQL("ALTER table MapUserInfo ADD `fullDeptName` VARCHAR;");
                }
            }

            if (oldVersion >= 2 && oldVersion < 4) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `taskCountUrl` VARCHAR;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `taskCountUrl` VARCHAR;");
                }
            }

            // Every database older than 5 gets ModuleTable recreated from the current ModuleInfo
            // mapping, so its rows are lost. Because the new table already has every mapped
            // column, the later ALTER blocks must keep the oldVersion >= 5 guard, or SQLite would
            // reject them as duplicate columns.
            if (oldVersion < 5) {
                TableUtils.<ModuleInfo, String>dropTable(connectionSource, ModuleInfo.class, false);
                TableUtils.createTableIfNotExists(connectionSource, ModuleInfo.class);
            }

            // Only a database stored at exactly version 5 runs this block.
            if (oldVersion >= 5 && oldVersion < 6) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `summary` VARCHAR;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `summary` VARCHAR;");
                }

            }

            // Six columns are added together for databases at version 5 or 6. The integer columns
            // get DEFAULT 0, so existing rows read 0 rather than NULL.
            if (oldVersion >= 5 && oldVersion < 7) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `frequent` INTEGER DEFAULT 0;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `frequent` INTEGER DEFAULT 0;");
                }
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `cornerPicAvailable` INTEGER DEFAULT 0;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `cornerPicAvailable` INTEGER DEFAULT 0;");
                }
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `cornerPic` VARCHAR;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `cornerPic` VARCHAR;");
                }
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `modType` INTEGER DEFAULT 0;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `modType` INTEGER DEFAULT 0;");
                }
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `foreignUrl` VARCHAR;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `foreignUrl` VARCHAR;");
                }
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `androidPackage` VARCHAR;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `androidPackage` VARCHAR;");
                }
            }

            if (oldVersion >= 5 && oldVersion < 8) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `taskCount` INTEGER DEFAULT 0;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `taskCount` INTEGER DEFAULT 0;");
                }
            }

            if (oldVersion >= 5 && oldVersion < 9) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `h5GuideUrl` VARCHAR;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `h5GuideUrl` VARCHAR;");
                }
            }

            if (oldVersion >= 5 && oldVersion < 10) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `seqShopping` INTEGER DEFAULT 0;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `seqShopping` INTEGER DEFAULT 0;");
                }
            }

            // Runs for every version below 11, including databases just rebuilt above. The history
            // table is dropped with plain SQL and recreated from ModuleHistoryInfo, discarding its
            // rows.
            if (oldVersion < 11) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "DROP TABLE ModuleHistoryTable;");
                } else {
                    database.execSQL("DROP TABLE ModuleHistoryTable;");
                }
                TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
            }

            if (oldVersion >= 5 && oldVersion < 12) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `extras` VARCHAR;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `extras` VARCHAR;");
                }
            }
            if (oldVersion >= 5 && oldVersion < 13) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `upgrade` INTEGER DEFAULT 0;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `upgrade` INTEGER DEFAULT 0;");
                }
            }
            if (oldVersion >= 5 && oldVersion < 14) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    // Existing rows get -1 here, not 0.
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER table ModuleTable ADD `widgetType` INTEGER DEFAULT -1;");
                } else {
                    database.execSQL("ALTER table ModuleTable ADD `widgetType` INTEGER DEFAULT -1;");
                }
            }
            // Saved again after the schema changes so the RepairKit backup describes the upgraded
            // tables.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (Exception e) {
            // Any failure is logged and rethrown, so the upgrade transaction is rolled back and
            // the stored version is not advanced.
            MLog.e("Can't drop databases:" + e.getMessage());
            throw new RuntimeException(e);
        }

    }

    /**
     * Creates the DAO on first use and caches it. If getDao throws, the stack trace is printed and
     * null is returned, and the next call tries again.
     */
    public Dao<ModuleHistoryInfo, Integer> getModuleHistoryDao() {
        if (moduleHistoryDao == null) {
            try {
                moduleHistoryDao = getDao(ModuleHistoryInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return moduleHistoryDao;
    }

    /**
     * Same lazy caching, but failures are logged through MLog, and null is returned until a later
     * call succeeds.
     */
    public Dao<ModuleInfo, String> getNewModuleDao() {
        if (newModuleDao == null) {
            try {
                newModuleDao = getDao(ModuleInfo.class);
            } catch (SQLException e) {
                MLog.e(e);
            }
        }
        return newModuleDao;
    }

    /**
     * Same lazy caching as getNewModuleDao. Returns null if getDao failed.
     */
    public Dao<CategoryInfo, String> getNewCategoryDao() {
        if (newCategoryDao == null) {
            try {
                newCategoryDao = getDao(CategoryInfo.class);
            } catch (SQLException e) {
                MLog.e(e);
            }
        }
        return newCategoryDao;
    }

    /**
     * Same lazy caching as getModuleHistoryDao, with the failure printed and null returned.
     */
    public Dao<MapUserInfo, String> getUserDao() {
        if (userDao == null) {
            try {
                userDao = getDao(MapUserInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return userDao;
    }

    /**
     * Writes a description of the readable database into a string through a StringBuilderPrinter.
     * The true argument asks for verbose output.
     */
    public String dump() {
        StringBuilder builder = new StringBuilder();
        Printer pr = new StringBuilderPrinter(builder);
        getReadableDatabase().dump(pr, true);
        return builder.toString();
    }
}
