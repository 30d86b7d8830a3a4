/*
 * Opens a per-employee database encrypted with SQLCipher and hands out cached ORMLite DAOs for the
 * same four tables. getByEmpId returns one shared instance whose file name contains the empId.
 * Outside debug mode the empId is also the passphrase. When the database is first created, the
 * files of the older per-uid database in the same directory are deleted. onCreate and each upgrade
 * end by saving RepairKit master info beside the database file, and close() clears the shared
 * instance.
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

import java.io.File;
import java.sql.SQLException;

@NBSInstrumented
public class MamOpenHelper extends OrmLiteCipherSqliteOpenHelper {
    /**
     * The empId replaces %s; for example, empId E100 gives mam_E100.db.
     */
    private static final String DEF_DATABASE_NAME = "mam_%s.db";
    /**
     * A database at 1 gains appDownloadUrl and then the four card columns. A database at 2 gains
     * only the card columns.
     */
    private static final int VERSION = 3;
    /**
     * Set by getByEmpId and cleared by close(). Until then, any empId gets this same instance.
     */
    private static MamOpenHelper helper;
    /**
     * Kept so the RepairKit master info is saved with the key bytes the database was opened with.
     */
    private String mPassphrase;
    private Dao<ModuleInfo, String> newModuleDao;
    private Dao<CategoryInfo, String> newCategoryDao;
    private Dao<MapUserInfo, String> userDao;
    private Dao<ModuleHistoryInfo, Integer> moduleHistoryDao;

    private MamOpenHelper(Context context, String databaseName, String passphrase) {
        super(context, databaseName, passphrase.getBytes(), new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, VERSION, null);
        mPassphrase = passphrase;
    }

    /**
     * Builds the helper on the first call only. Debug mode uses an empty passphrase; otherwise the
     * empId is the passphrase.
     */
    public static MamOpenHelper getByEmpId(Context context, String empId) {
        if (helper == null) {
            synchronized (MamOpenHelper.class) {
                if (MapSDK.isDebug()) {
                    helper = new MamOpenHelper(context, String.format(DEF_DATABASE_NAME, empId), "");
                } else {
                    helper = new MamOpenHelper(context, String.format(DEF_DATABASE_NAME, empId), empId);
                }
            }
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CategoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, MapUserInfo.class);

            // Saves the schema master info to "<database path>-mbak" for RepairKit recovery.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
            // remove the database files of the older helper
            File dir = new File(database.getPath()).getParentFile();
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    String fileName = file.getName();
                    // A prefix match, so any journal or -mbak file named after the older database
                    // is removed along with it.
                    if (fileName.startsWith("midea_map_")) {
                        file.delete();
                    }
                }

            }
        } catch (SQLException e) {
            // Only logged, so onCreate still returns normally.
            MLog.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {

            // There is no table rebuild here, so each ALTER runs against the ModuleTable that
            // onCreate built at version 1.
            if (oldVersion < 2) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER TABLE ModuleTable ADD `appDownloadUrl` VARCHAR;");
                } else {
                    database.execSQL("ALTER TABLE ModuleTable ADD `appDownloadUrl` VARCHAR;");
                }
            }

            if (oldVersion < 3) {
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    // The integer card columns default to 0, so existing rows read 0.
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER TABLE ModuleTable ADD `cardStatus` INTEGER default 0;");
                } else {
                    database.execSQL("ALTER TABLE ModuleTable ADD `cardStatus` INTEGER default 0;");
                }
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER TABLE ModuleTable ADD `widgetId` INTEGER default 0;");
                } else {
                    database.execSQL("ALTER TABLE ModuleTable ADD `widgetId` INTEGER default 0;");
                }
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER TABLE ModuleTable ADD `cardSeq` INTEGER default 0;");
                } else {
                    database.execSQL("ALTER TABLE ModuleTable ADD `cardSeq` INTEGER default 0;");
                }
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) database), "ALTER TABLE ModuleTable ADD `showCard` INTEGER default 0;");
                } else {
                    database.execSQL("ALTER TABLE ModuleTable ADD `showCard` INTEGER default 0;");
                }
            }


            // Saved again so the RepairKit backup matches the upgraded schema.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (Exception e) {
            // Errors are logged and rethrown, so the upgrade is rolled back and runs again on the next open.
            MLog.e("Can't drop databases:" + e.getMessage());
            // Wrapped in the platform's unchecked android.database.SQLException, with the original
            // exception kept as the cause.
            throw (android.database.SQLException) new android.database.SQLException(e.getMessage()).initCause(e);
        }
    }

    @Override
    public void close() {
        // Ends any open transaction, which rolls it back, before closing the handle.
        SQLiteDatabase database = getReadableDatabase();
        if (database != null && database.isOpen()) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.close();
        }
        super.close();
        // Lets the next getByEmpId call build a fresh helper.
        helper = null;
    }

    /**
     * Created on first use and cached. On failure the stack trace is printed, null is returned,
     * and the next call retries.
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
     * Failures are logged through MLog, and null is returned until a call succeeds.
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
     * Returns a verbose dump of the readable database, collected through a StringBuilderPrinter.
     */
    public String dump() {
        StringBuilder builder = new StringBuilder();
        Printer pr = new StringBuilderPrinter(builder);
        getReadableDatabase().dump(pr, true);
        return builder.toString();
    }
}
