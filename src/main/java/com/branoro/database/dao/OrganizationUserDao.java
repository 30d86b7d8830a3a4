/*
 * Looks up and edits people in the organisation database on this device, through an OrmLite DAO
 * fetched from OrgDatabaseHelper on every call. Lookups by uid fill a thread-safe map keyed by uid
 * and app key. getUserFromCache reads that map first and falls back to the database. Every column
 * update empties the whole map, so later cached reads go back to the database. One instance is
 * kept per application context. Database errors are logged and end in null or in no change.
 */
package com.branoro.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.branoro.commonui.CommonApplication;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.OrganizationUser;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The people of the organisation kept on this device (OrgDatabaseHelper), with a memory cache of
 * those looked up by uid.
 */
public class OrganizationUserDao {
    /**
     * volatile so the unlocked read in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile OrganizationUserDao instance;
    private final Context context;
    private final Map<String, OrganizationUser> cache = new ConcurrentHashMap<>();

    private OrganizationUserDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OrganizationUserDao getInstance() {
        return getInstance(CommonApplication.getAppContext());
    }

    /** The DAO of the application's organisation (a new application gets its own). */
    public static OrganizationUserDao getInstance(Context context) {
        OrganizationUserDao dao = instance;
        // Double-checked: the unlocked test skips the lock in the common case, and the repeated
        // test under the lock stops two threads from both replacing the instance. A different
        // application context also gets a new instance, with an empty cache.
        if (dao == null || dao.context != context.getApplicationContext()) {
            synchronized (OrganizationUserDao.class) {
                if (instance == null || instance.context != context.getApplicationContext()) instance = new OrganizationUserDao(context);
                dao = instance;
            }
        }
        return dao;
    }

    private Dao<OrganizationUser, Integer> dao() throws SQLException {
        return OrgDatabaseHelper.getHelper(context).getDao(OrganizationUser.class);
    }

    private static String key(String uid, String appKey) {
        // Null and empty app keys give the same key: uid "u1" with null or "" both give "u1|".
        // This matches searchUserByUid, which also ignores an empty app key.
        return uid + "|" + (appKey == null ? "" : appKey);
    }

    /** The person with this uid (and app key, when given); null when not kept here. */
    public OrganizationUser searchUserByUid(String uid, String appKey) {
        if (TextUtils.isEmpty(uid)) return null;
        try {
            QueryBuilder<OrganizationUser, Integer> builder = dao().queryBuilder();
            Where<OrganizationUser, Integer> where = builder.where().eq("uid", new SelectArg(uid));
            if (!TextUtils.isEmpty(appKey)) where.and().eq("appkey", new SelectArg(appKey));
            OrganizationUser user = builder.queryForFirst();
            // Misses are not stored, so an unknown uid reaches the database on every
            // getUserFromCache call.
            if (user != null) cache.put(key(uid, appKey), user);
            return user;
        } catch (SQLException e) {
            MLog.e(e);
            return null;
        }
    }

    /** Like searchUserByUid, but answers from memory when the person was looked up before. */
    public OrganizationUser getUserFromCache(String uid, String appKey) {
        OrganizationUser user = uid == null ? null : cache.get(key(uid, appKey));
        return user != null ? user : searchUserByUid(uid, appKey);
    }

    /** The first person whose mobile or telephone number is this one. */
    public OrganizationUser queryForPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return null;
        try {
            Where<OrganizationUser, Integer> where = dao().queryBuilder().where();
            where.or(where.eq("mobile", new SelectArg(phoneNumber)), where.eq("telephonenumber", new SelectArg(phoneNumber)));
            return where.queryForFirst();
        } catch (SQLException e) {
            MLog.e(e);
            return null;
        }
    }

    public void updateUserSignature(String empId, String appKey, String signature) {
        update("employeenumber", empId, appKey, "signature", signature);
    }

    public void updateUserPhoto(String uid, String appKey, String photo) {
        update("uid", uid, appKey, "photo", photo);
    }

    private void update(String keyColumn, String keyValue, String appKey, String column, String value) {
        try {
            UpdateBuilder<OrganizationUser, Integer> builder = dao().updateBuilder();
            builder.updateColumnValue(column, new SelectArg(value));
            Where<OrganizationUser, Integer> where = builder.where().eq(keyColumn, new SelectArg(keyValue));
            if (!TextUtils.isEmpty(appKey)) where.and().eq("appkey", new SelectArg(appKey));
            builder.update();
            // Emptied after any update, even one that matched no row, because the cache holds
            // whole user objects that may now be out of date. A signature update matches by
            // employee number, not by the uid that keys the cache, so a targeted removal would not
            // work.
            clearCache();
        } catch (SQLException e) {
            MLog.e(e);
        }
    }

    public void clearCache() {
        cache.clear();
    }
}
