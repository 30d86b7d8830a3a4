/*
 * Opens and upgrades the per-employee, cipher-backed service database and hands out ORMLite DAOs
 * for its four tables. getHelper returns one shared instance and counts its callers. The first
 * time, it moves an older file named after the uid to a name built from the employee id. close
 * shuts the database only when that count falls to zero, and logout forces it shut. onCreate
 * builds the tables if they are absent, and onUpgrade applies each schema step above the stored
 * version in ascending order.
 */
package com.branoro.serviceno.dao.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.branoro.commonui.CommonApplication;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMenuLocalInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;

import io.reactivex.Observable;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

@NBSInstrumented
public class ServiceDatabaseHelper extends OrmLiteCipherSqliteOpenHelper {


    /**
     * Format patterns: the old name takes MucSdk.uid() and the new one MucSdk.empId(); an employee
     * id of 42 gives mc_service_no_42.db.
     */
    private static final String DATABASE_NAME = "mc_service_%s.db";
    private static final String NEW_DATABASE_NAME = "mc_service_no_%s.db";
    private static final String DATABASE_KEY = "<DATABASE_KEY>";
    /**
     * Raising this runs onUpgrade with the stored version as oldVersion, so each new schema step
     * needs its own oldVersion guard below.
     */
    private static final int DATABASE_VERSION = 26;
    private Dao<ServiceInfo, Integer> serviceDao;
    private Dao<ServiceMessageInfo, Integer> serviceMessageDao;
    private Dao<ServicePushInfo, Integer> servicePushDao;
    private Dao<ServiceMenuLocalInfo, String> serviceMenuLocalDao;

    /**
     * Number of getHelper calls not yet matched by close, shared by every holder of the singleton.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static ServiceDatabaseHelper helper = null;

    public ServiceDatabaseHelper(Context context, String databaseName) {
        // Debug-type builds pass no key. Other builds use the fixed key with SQLCipher version 3
        // settings and 1024-byte pages.
        super(context, databaseName, isDebug() ? null : DATABASE_KEY.getBytes(), new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, DATABASE_VERSION, null);
    }

    private static boolean isDebug() {
        final String packageName = CommonApplication.getApp().getPackageName();
        // Plain suffix match on the package name, so any package ending in dev, for example,
        // counts as debug.
        return packageName.endsWith("test") || packageName.endsWith("uat") || packageName.endsWith("poc") || packageName.endsWith("dev") || packageName.endsWith("exdemo");
    }

    public static synchronized ServiceDatabaseHelper getHelper(@NonNull Context context) {
        if (helper == null) {
            // A missing employee id is reported and logged but does not stop the open. The name is
            // then formatted with whatever empId returns, so null gives mc_service_no_null.db.
            if (TextUtils.isEmpty(MucSdk.empId())) {
                RuntimeException runtimeException = new RuntimeException("MucSdk.empId is null !!");
                CommonApplication.getApp().reportError(runtimeException);
                MLog.e(runtimeException);
            }
            final String NEW_DATABASE_NAME = String.format(ServiceDatabaseHelper.NEW_DATABASE_NAME, MucSdk.empId());
            //同步旧版数据库数据，完成下线检查
            try {
                String OLD_DATABASE_NAME = String.format(ServiceDatabaseHelper.DATABASE_NAME, MucSdk.uid());
                File NewDatabaseFile = context.getDatabasePath(NEW_DATABASE_NAME);
                // Migration runs only while the new file is absent. The uid-named file is renamed
                // to the new name, then each mc_service_ file without the mc_service_no_ prefix in
                // the same folder is deleted. Errors here are only logged, and the helper is still
                // built.
                if (!NewDatabaseFile.exists()) {//新的不存在
                    File OldDatabaseFile = context.getDatabasePath(OLD_DATABASE_NAME);
                    if (OldDatabaseFile.exists()) {
                        OldDatabaseFile.renameTo(NewDatabaseFile);
                    }
                    String path = new File(NewDatabaseFile.getPath()).getParent();
                    File file = new File(path);
                    if (file.exists()) {
                        Observable.fromArray(file.listFiles())
                                .filter(f -> f.getName().startsWith("mc_service_") && !f.getName().contains("mc_service_no_"))
                                .doOnNext(File::delete).subscribe();
                    }
                }
            } catch (Exception e) {
                MLog.e(e);
            }
            helper = new ServiceDatabaseHelper(context, NEW_DATABASE_NAME);
        }
        // Counted on every call, including the one that builds the helper, so each getHelper needs
        // a matching close.
        usageCounter.incrementAndGet();
        return helper;
    }

    public static void logout() {
        if (helper != null) {
            // close() decrements first, so the count is set to one to make it close for real
            // whatever the number of holders.
            usageCounter.set(1);
            helper.close();
        }
        // Clearing the reference and zeroing the count makes the next getHelper build a fresh
        // helper for whatever empId is current then.
        helper = null;
        usageCounter.set(0);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            MLog.d("onCreate");
            // createTableIfNotExists leaves existing tables alone; any failure is rethrown
            // unchecked.
            TableUtils.createTableIfNotExists(connectionSource, ServiceInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ServiceMessageInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ServicePushInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ServiceMenuLocalInfo.class);
        } catch (Exception e) {
            MLog.e("Can't create database:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            MLog.i("onUpgrade");
            // Steps add up: a version 10 database runs every block below in order, while a version
            // 25 one runs only the last. A plain ALTER TABLE throws if the column already exists,
            // which ends the whole upgrade through the outer catch.
            if (oldVersion < 11) {
                sqLiteDatabase.execSQL("alter table ServiceMessageTable ADD `msgType` INTEGER;");
            }
            if (oldVersion < 12) {
                sqLiteDatabase.execSQL("alter table ServiceInfo ADD `isBlock` INTEGER;");
                sqLiteDatabase.execSQL("alter table ServiceInfo ADD `isDeleted` INTEGER;");
            }
            if (oldVersion < 13) {
                // Dropping and recreating the message and push tables discards all their rows.
                TableUtils.dropTable(connectionSource, ServiceMessageInfo.class, true);
                TableUtils.createTable(connectionSource, ServiceMessageInfo.class);
                TableUtils.dropTable(connectionSource, ServicePushInfo.class, true);
                TableUtils.createTable(connectionSource, ServicePushInfo.class);
            }
            if (oldVersion < 14) {
                sqLiteDatabase.execSQL("alter table ServicePushInfo ADD `pushId` INTEGER;");
            }
            if (oldVersion < 15) {
                sqLiteDatabase.execSQL("alter table ServiceMessageTable ADD `pushId` INTEGER;");
                sqLiteDatabase.execSQL("alter table ServiceMessageTable ADD `sid` INTEGER;");
            }
            if (oldVersion < 17) {
                sqLiteDatabase.execSQL("alter table ServicePushInfo ADD `sourceType` VARCHAR;");
            }

            if (oldVersion < 18) {
                sqLiteDatabase.execSQL("alter table ServiceMessageTable ADD `mc_widget_identifier` VARCHAR;");
                sqLiteDatabase.execSQL("alter table ServiceMessageTable ADD `extras` VARCHAR;");
            }

            if (oldVersion < 19) {
                sqLiteDatabase.execSQL("alter table ServiceMessageTable ADD `openType` INTEGER;");
            }

            if (oldVersion < 20) {// 清理 pushId 重复的通知消息，只保留最后一条
                // Keeps the newest row, the highest rowid, for each pushId; rows with pushId 0 or
                // below are not touched. Three rows with pushId 7 leave only the last one
                // inserted.
                sqLiteDatabase.execSQL("DELETE FROM ServiceMessageTable where rowid not in (select max(rowid) from ServiceMessageTable group by pushId) and pushId > 0;");
            }

            if (oldVersion < 21) {
                sqLiteDatabase.execSQL("alter table ServicePushInfo ADD `contentEn` VARCHAR;");
                sqLiteDatabase.execSQL("alter table ServicePushInfo ADD `contentJp` VARCHAR;");
            }

            if (oldVersion < 22) {
                sqLiteDatabase.execSQL("alter table ServiceMessageTable ADD `languageType` INTEGER;");
            }
            if (oldVersion < 23) {
                try {
                    // Caught on its own, so an existing businessType column does not end the rest
                    // of the upgrade.
                    sqLiteDatabase.execSQL("alter table ServiceInfo ADD `businessType` INTEGER DEFAULT 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion < 24) {
                sqLiteDatabase.execSQL("alter table ServicePushInfo ADD `msgMika` VARCHAR;");
            }

            if (oldVersion < 25) {
                /*
                 * 服务号推送表添加唯一约束
                 */
                final long startDeleteRepeatedData = System.currentTimeMillis();
                // 1.清理重复数据， 只保留最后一条
                sqLiteDatabase.execSQL("DELETE FROM ServicePushInfo \n" +
                        "WHERE\n" +
                        "\t( pid NOT IN ( SELECT max( pid ) FROM ServicePushInfo GROUP BY pushId ) )");
                // 2. 修改原表表名
                String old_table_name = "ServicePushInfo_old_" + System.currentTimeMillis();
                sqLiteDatabase.execSQL("ALTER TABLE ServicePushInfo RENAME TO " + old_table_name + ";");
                // 3.创建新表
                TableUtils.createTableIfNotExists(connectionSource, ServicePushInfo.class);
                // 4.迁移数据
                sqLiteDatabase.execSQL("INSERT INTO ServicePushInfo SELECT * FROM " + old_table_name + ";");

                MLog.i("建立唯一字段 pushId , 重建表+数据迁移耗时 : " + (System.currentTimeMillis() - startDeleteRepeatedData) + " ms");

            }
            if (oldVersion < 26) {
                try {
                    // Both columns share one try. If the first already exists, the second is
                    // skipped and the error is only logged.
                    sqLiteDatabase.execSQL("ALTER TABLE ServiceInfo ADD `titleAll` TEXT;");
                    sqLiteDatabase.execSQL("ALTER TABLE ServiceInfo ADD `summaryAll` TEXT;");
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        } catch (Exception e) {
            MLog.e("Can't drop databases:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        // Only the holder that brings the count to zero really closes the database. It then drops
        // the cached DAOs and the static reference, so getHelper builds a new instance.
        if (usageCounter.decrementAndGet() == 0) {
            super.close();
            this.serviceMessageDao = null;
            this.servicePushDao = null;
            this.serviceMenuLocalDao = null;
            helper = null;
        }
    }

    /**
     * Created on first use and cached. On SQLException the error is printed and null is returned,
     * and the next call tries again.
     */
    public Dao<ServiceInfo, Integer> getServiceDao() {
        if (this.serviceDao == null) {
            try {
                this.serviceDao = getDao(ServiceInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.serviceDao;
    }

    /**
     * Same lazy, cached pattern as getServiceDao, returning null if creation fails.
     */
    public Dao<ServicePushInfo, Integer> getServicePushDao() {
        if (this.servicePushDao == null) {
            try {
                this.servicePushDao = getDao(ServicePushInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.servicePushDao;
    }

    /**
     * Same lazy, cached pattern as getServiceDao, returning null if creation fails.
     */
    public Dao<ServiceMessageInfo, Integer> getServiceMessageDao() {
        if (this.serviceMessageDao == null) {
            try {
                this.serviceMessageDao = getDao(ServiceMessageInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.serviceMessageDao;
    }

    /**
     * Same lazy, cached pattern, reached through ServiceMenuDao.getDao on each of its queries.
     */
    public Dao<ServiceMenuLocalInfo, String> getServiceMenuLocalDao() {
        if (this.serviceMenuLocalDao == null) {
            try {
                this.serviceMenuLocalDao = getDao(ServiceMenuLocalInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.serviceMenuLocalDao;
    }
}
