/*
 * Opens the per-employee contacts database through an OrmLite helper backed by WCDB, keeping one
 * shared instance per process. getHelper builds that instance once; before that it renames a
 * legacy per-uid database file to the per-employee name and deletes leftover files with the legacy
 * prefix. When the database is first created, onCreate either imports a still older fixed-name
 * file with ATTACH and sqlcipher_export and then runs the version steps on it, or creates the four
 * model tables. onUpgrade applies schema steps keyed on the stored version. close shuts the
 * connection and clears the shared instance so the next getHelper call builds a fresh one.
 */
package com.branoro.database;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.util.StringBuilderPrinter;

import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.drarezo.log.MLog;
import com.branoro.IOrgContext;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@NBSInstrumented
public class OrgDatabaseHelper extends OrmLiteCipherSqliteOpenHelper {
    public static final String TAG = OrgDatabaseHelper.class.getName();
    @Deprecated
    private static final String OLD_DATABASE_NAME = "midea_v4.db";
    @Deprecated
    private static final String DATABASE_NAME = "mc_organization_%s.db";
    /**
     * Current file name, filled with the employee id from the application context; getHelper uses
     * it both as the rename target and to open the database.
     */
    private static final String DATABASE_NAME_V5 = "contacts_%s.db";
    /**
     * Stored as the database user_version; onUpgrade has a step for every version below this one,
     * and the v4 import in onCreate compares against it.
     */
    private static final int DATABASE_VERSION = 34;
    /**
     * Encryption passphrase passed as bytes to the cipher helper in non-debug builds; changing it
     * makes existing encrypted files unreadable.
     */
    private static final String DATABASE_KEY = "drarezo_v4";

    /**
     * Used only by onCreate to locate the legacy v4 file.
     */
    private Context mContext;

    /**
     * Process-wide instance, set under the class lock in getHelper and reset to null by close;
     * volatile so the unlocked first check sees a fully built helper.
     */
    private static volatile OrgDatabaseHelper helper;

    private OrgDatabaseHelper(Context context, String databaseName, boolean isDebug) {
        // Debug builds pass a null key, so the file is opened without encryption; other builds
        // encode the constant key with the platform default charset.
        super(context, databaseName, isDebug ? null : DATABASE_KEY.getBytes(), null, null, DATABASE_VERSION, null);
        this.mContext = context;
    }

    /**
     * Double-checked locking: only the first caller, or the first caller after close, takes the
     * lock and builds the helper. The application context must implement IOrgContext, and that
     * cast runs before the try, so a failing cast escapes as an exception and leaves helper null.
     */
    public static OrgDatabaseHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (OrgDatabaseHelper.class) {
                if (helper == null) {
                    final IOrgContext appContext = (IOrgContext) context.getApplicationContext();
                    try {
                        // Migration only runs while the per-employee file is absent, so once it
                        // exists later calls skip straight to construction.
                        File newDb = context.getDatabasePath(String.format(DATABASE_NAME_V5, appContext.getEmpId()));
                        if (!newDb.exists()) {
                            // The legacy file was keyed by uid rather than employee id, so the
                            // same user maps to two different names.
                            File oldDb = context.getDatabasePath(String.format(DATABASE_NAME, appContext.getUid()));
                            if (oldDb.exists()) {
                                // The return value of renameTo is not checked; if the rename does
                                // not happen, the helper simply creates an empty file under the
                                // new name.
                                oldDb.renameTo(newDb);
                            }
                            // The database directory that holds both names, taken from the parent
                            // of the new file's path.
                            File cacheDir = new File(newDb.getPath()).getParentFile();
                            if (cacheDir.exists()) {
                                // Deletes every file in that directory whose name carries the
                                // legacy prefix, such as a file left behind by a rename that did
                                // not happen or journal side files of the old name. A file just
                                // renamed to the new name no longer matches, so it is kept.
                                Observable.fromArray(cacheDir.listFiles())
                                        .filter(new Predicate<File>() {
                                            @Override
                                            public boolean test(File file) {
                                                return file.getName().startsWith("mc_organization_");
                                            }
                                        }).doOnNext(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        file.delete();
                                    }
                                }).subscribe();
                            }
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                    } finally {
                        // Runs in finally, so the helper is built even when migration throws, for
                        // example on a failed listing or delete. The constructor only records the
                        // name; opening and migrating the file happen on first database access.
                        helper = new OrgDatabaseHelper(context.getApplicationContext(), String.format(DATABASE_NAME_V5, appContext.getEmpId()), appContext.isDebug());
                    }
                }
            }
        }
        return helper;
    }

    /**
     * Runs before onCreate and onUpgrade on each open. It turns on write-ahead logging and lets
     * WCDB checkpoint the log in the background.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.enableWriteAheadLogging();
        db.setAsyncCheckpointEnabled(true);
    }

    /**
     * Called inside the transaction the open helper starts for a new database. A v4 file is
     * attached and exported into the new file, its user_version is read, the file is detached and
     * deleted, and the version steps run from that number. With no v4 file, the four model tables
     * are created, and any failure is logged and rethrown so the open fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource sqLiteDatabase) {
        // migrate old v4 db to v5
        File oldDBFile = mContext.getDatabasePath(OLD_DATABASE_NAME);
        if (oldDBFile.exists()) {
            // SQLite refuses ATTACH inside a transaction, so the surrounding transaction is ended
            // first and reopened later.
            db.endTransaction();
            //Attach the old database with an empty key
            String attachSQL = String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(oldDBFile.getPath()));
            // Both branches run the same SQL; when the connection object is the platform
            // SQLiteDatabase, the call goes through the instrumentation wrapper instead of
            // straight to execSQL.
            boolean notAndroidDatabase = !((Object) db instanceof android.database.sqlite.SQLiteDatabase);
            if (notAndroidDatabase) {
                db.execSQL(attachSQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), attachSQL);
            }
            // The export gets its own transaction so the copy into main is committed as one unit
            // before the old schema version is read.
            db.beginTransaction();
            // sqlcipher_export copies the schema and rows of the attached database into main, and
            // main carries this helper's own key. The result string is ignored.
            DatabaseUtils.stringForQuery(db, "SELECT sqlcipher_export('main', 'old');", null);
            db.setTransactionSuccessful();
            db.endTransaction();
            int oldVersion = (int) DatabaseUtils.longForQuery(db, "PRAGMA old.user_version;", null);
            if (notAndroidDatabase) {
                db.execSQL("DETACH DATABASE old;");
            } else {
                NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DETACH DATABASE old;");
            }
            // Deleted only after the export, so a throw in the steps above leaves the v4 file for
            // the next attempt.
            oldDBFile.delete();
            // Reopens a transaction so the open helper's own commit and endTransaction after
            // onCreate stay balanced; the upgrade steps below run inside it.
            db.beginTransaction();
            //migrate done ,then upgrade table.
            if (oldVersion > DATABASE_VERSION) {
                // A v4 file newer than this helper's version goes to the downgrade path; an equal
                // version needs neither call.
                onDowngrade(db, oldVersion, DATABASE_VERSION);
            } else if (oldVersion < DATABASE_VERSION) {
                onUpgrade(db, oldVersion, DATABASE_VERSION);
            }
        } else {
            try {
                TableUtils.createTableIfNotExists(sqLiteDatabase, OrganizationUser.class);
                TableUtils.createTableIfNotExists(sqLiteDatabase, OrganizationDepart.class);
                TableUtils.createTableIfNotExists(sqLiteDatabase, ContactGroup.class);
                TableUtils.createTableIfNotExists(sqLiteDatabase, ContactUserMap.class);
            } catch (Exception e) {
                MLog.e("Can't create database:" + e.getMessage());
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Each condition compares the starting version only, so one call can run many steps in order.
     * Every start below 30 ends in the 30 step, which drops and rebuilds the user, department and
     * contact map tables from the model classes and returns. The steps for 31 to 34 therefore only
     * run for starts of 30 to 33; for example, a start of 31 runs the 32, 33 and 34 steps. Any
     * exception not caught by an inner try is logged and rethrown, which fails the open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            // Steps are cumulative and are run in version order. The first two are an if/else-if
            // pair, and the steps from 16 to 22 (except 21) require 9 or newer, so a database older
            // than 9 does not also get them, because those tables are recreated from the model classes.
            if (oldVersion < 9) {
                // Drops two spellings of the user table plus the department table, then recreates
                // both from the model classes, so no column steps are needed for these starts.
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS OrganiztionUserTable");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS OrganiztionUserTable");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS OrganizationUserTable");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS OrganizationUserTable");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS OrganizationDepartTable");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS OrganizationDepartTable");
                }
                TableUtils.createTableIfNotExists(sqLiteDatabase, OrganizationUser.class);
                TableUtils.createTableIfNotExists(sqLiteDatabase, OrganizationDepart.class);
            } else if (oldVersion < 14) {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER table " + "OrganizationUserTable" + " ADD `positionnameEn` VARCHAR;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER table " + "OrganizationUserTable" + " ADD `positionnameEn` VARCHAR;");
                }
            }
            // Starts from 9 to 15 add positionIdx here; the step for below 21 adds it again and
            // ignores the error it throws for a duplicate column.
            if (oldVersion >= 9 && oldVersion < 16) {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER table " + "OrganizationUserTable" + " ADD `positionIdx` INTEGER;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER table " + "OrganizationUserTable" + " ADD `positionIdx` INTEGER;");
                }
                TableUtils.createTableIfNotExists(sqLiteDatabase, ContactGroup.class);
                TableUtils.createTableIfNotExists(sqLiteDatabase, ContactUserMap.class);
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS ContactTable");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS ContactTable");
                }
            }
            if (oldVersion >= 9 && oldVersion < 17) {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + "OrganizationUserTable" + " ADD `photo` VARCHAR;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationUserTable" + " ADD `photo` VARCHAR;");
                }
            }
            if (oldVersion >= 9 && oldVersion < 18) {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + "OrganizationDepartTable" + " ADD `queryUserTimestamp` INTEGER DEFAULT 0;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationDepartTable" + " ADD `queryUserTimestamp` INTEGER DEFAULT 0;");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + "OrganizationDepartTable" + " ADD `queryDeptTimestamp` INTEGER DEFAULT 0;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationDepartTable" + " ADD `queryDeptTimestamp` INTEGER DEFAULT 0;");
                }
            }
            if (oldVersion >= 9 && oldVersion < 19) {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + "OrganizationDepartTable" + " ADD `empCount` INTEGER DEFAULT 0;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationDepartTable" + " ADD `empCount` INTEGER DEFAULT 0;");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + "OrganizationDepartTable" + " ADD `hasSubs` INTEGER DEFAULT 0;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationDepartTable" + " ADD `hasSubs` INTEGER DEFAULT 0;");
                }
            }
            if (oldVersion >= 9 && oldVersion < 20) {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + "OrganizationUserTable" + " ADD `signature` VARCHAR;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationUserTable" + " ADD `signature` VARCHAR;");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + "OrganizationUserTable" + " ADD `lastQueryHeader` VARCHAR;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationUserTable" + " ADD `lastQueryHeader` VARCHAR;");
                }
            }
            // Covers starts below 9, whose rebuilt table may lack the column, as well as starts 16
            // to 20. The catch swallows the duplicate-column error when the column already exists.
            if (oldVersion < 21) {
                try {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER table " + "OrganizationUserTable" + " ADD `positionIdx` INTEGER;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER table " + "OrganizationUserTable" + " ADD `positionIdx` INTEGER;");
                    }
                } catch (Exception e) {
                    // Ignore.
                }
            }
            // CREATE INDEX has no IF NOT EXISTS here, so it assumes the index is absent for these
            // starts; an error here reaches the outer catch and fails the upgrade.
            if (oldVersion >= 9 && oldVersion < 22) {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("CREATE INDEX `index_uid_appkey` ON `OrganizationUserTable` ( `uid` ASC, `appkey` )");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "CREATE INDEX `index_uid_appkey` ON `OrganizationUserTable` ( `uid` ASC, `appkey` )");
                }
            }
            // Repeats the contact table setup for starts below 9, which the 9 to 15 step skipped;
            // createTableIfNotExists makes the repeat harmless for the others.
            if (oldVersion < 23) {
                TableUtils.createTableIfNotExists(sqLiteDatabase, ContactGroup.class);
                TableUtils.createTableIfNotExists(sqLiteDatabase, ContactUserMap.class);
                try {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("DROP TABLE IF EXISTS ContactTable");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS ContactTable");
                    }
                } catch (Exception e) {

                }
            }
            // Rebuilds the organization and group-binding tables; the new tables already contain
            // the later columns.
            if (oldVersion < 30) {// 重建组织表和绑群表，新表已含后续字段
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS OrganizationUserTable");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS OrganizationUserTable");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS OrganizationDepartTable");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS OrganizationDepartTable");
                }
                TableUtils.createTableIfNotExists(sqLiteDatabase, OrganizationUser.class);
                TableUtils.createTableIfNotExists(sqLiteDatabase, OrganizationDepart.class);

                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS ContactUserMapTable");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS ContactUserMapTable");
                }

                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS ContactGroup");
                } else {
                    NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "DROP TABLE IF EXISTS ContactGroup");
                }
                TableUtils.createTableIfNotExists(sqLiteDatabase, ContactUserMap.class);
                TableUtils.createTableIfNotExists(sqLiteDatabase, ContactGroup.class);

                // Returning here skips the steps for 31 and up, because the tables just rebuilt
                // already carry those columns.
                return;
            }
            // Adds a flag for whether the user row is the root organization of this identity. Each
            // step from here on has its own catch, so a failed ALTER is logged and the later steps
            // still run.
            if (oldVersion < 31) {// 新增字段 是否是此身份的根组织
                try {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "OrganizationUserTable" + " ADD `isLocalRoot` INTEGER DEFAULT 0;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationUserTable" + " ADD `isLocalRoot` INTEGER DEFAULT 0;");
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
            }

            // Adds extras to the group-binding table.
            if (oldVersion < 32) {// 绑群表新增extras
                try {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "ContactUserMapTable" + " ADD `extras` VARCHAR;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "ContactUserMapTable" + " ADD `extras` VARCHAR;");
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
            }

            // Adds the source data id column.
            if (oldVersion < 33) {// 新增字段 源数据id
                try {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "OrganizationUserTable" + " ADD `sourceId` VARCHAR;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationUserTable" + " ADD `sourceId` VARCHAR;");
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
            }

            if (oldVersion < 34) {
                // One try spans all six ALTERs, so the first failure is logged and the remaining
                // columns of this step are not added.
                try {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "OrganizationUserTable" + " ADD `multiLang` TEXT;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationUserTable" + " ADD `multiLang` TEXT;");
                    }
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "OrganizationDepartTable" + " ADD `multiLang` TEXT;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationDepartTable" + " ADD `multiLang` TEXT;");
                    }

                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "OrganizationUserTable" + " ADD `departmentPathNameEn` VARCHAR;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationUserTable" + " ADD `departmentPathNameEn` VARCHAR;");
                    }

                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "OrganizationDepartTable" + " ADD `departmentNameEn` VARCHAR;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationDepartTable" + " ADD `departmentNameEn` VARCHAR;");
                    }
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "OrganizationDepartTable" + " ADD `departmentPathName` VARCHAR;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationDepartTable" + " ADD `departmentPathName` VARCHAR;");
                    }
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE " + "OrganizationDepartTable" + " ADD `departmentPathNameEn` VARCHAR;");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(((android.database.sqlite.SQLiteDatabase) (Object) db), "ALTER TABLE " + "OrganizationDepartTable" + " ADD `departmentPathNameEn` VARCHAR;");
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        } catch (Exception e) {
            MLog.e("Can't drop databases:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the database, which opens it if it is not already open, ends any open transaction
     * without marking it successful so its changes are rolled back, and closes it before the base
     * close. Clearing helper afterwards makes the next getHelper call build a new instance, while
     * callers still holding this one keep a closed helper.
     */
    @Override
    public void close() {
        SQLiteDatabase db = getReadableDatabase();
        if (db != null && db.isOpen()) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
        super.close();
        helper = null;
    }

    /**
     * Returns the connection's diagnostic dump as text; the true argument requests the verbose
     * form. getReadableDatabase opens the database if needed, so a call on a closed helper reopens
     * the file.
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        StringBuilderPrinter pw = new StringBuilderPrinter(sb);
        SQLiteDatabase db = getReadableDatabase();
        db.dump(pw, true);
        return sb.toString();
    }
}
