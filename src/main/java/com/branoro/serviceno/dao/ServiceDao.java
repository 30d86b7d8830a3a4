/*
 * Wraps the ORMLite DAOs of the service-account database: accounts keyed by sid, and messages with
 * their articles. The database helper is looked up from the context on every call.
 */
package com.branoro.serviceno.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.branoro.serviceno.dao.db.ServiceDatabaseHelper;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;

import java.sql.SQLException;
import java.util.List;

/** The service accounts kept on the device, and their messages. */
public class ServiceDao extends BaseDao<ServiceInfo, Integer> {
    private final Context context;

    public ServiceDao(Context context) {
        this.context = context;
    }

    @Override
    public Dao<ServiceInfo, Integer> getDao() {
        return ServiceDatabaseHelper.getHelper(context).getServiceDao();
    }

    /** The subscribed accounts. */
    public List<ServiceInfo> querySubed() throws SQLException {
        return getDao().queryBuilder().where().eq("hasSubed", new SelectArg(true)).query();
    }

    public ServiceInfo queryForSid(Integer sid) throws SQLException {
        return sid == null ? null : getDao().queryForId(sid);
    }

    /** Keeps these accounts as the subscribed ones; the others stay known but unsubscribed. */
    public void saveSubscribed(List<ServiceInfo> list) throws SQLException {
        // First pass: each stored subscribed account missing from the new list is marked
        // unsubscribed; contains compares by sid through ServiceInfo.equals.
        for (ServiceInfo info : querySubed()) {
            if (!list.contains(info)) {
                info.setHasSubed(false);
                getDao().update(info);
            }
        }
        // Second pass upserts every listed account as subscribed. Example: stored 1 and 2, new
        // list 2 and 3 gives 1 unsubscribed, 2 updated, 3 created; an empty list unsubscribes all.
        for (ServiceInfo info : list) {
            info.setHasSubed(true);
            getDao().createOrUpdate(info);
        }
    }

    /** Stores a message of the account (with its articles), as read or not, and returns it. */
    public ServicePushInfo savePush(ServicePushInfo push) throws SQLException {
        Dao<ServicePushInfo, Integer> pushDao = ServiceDatabaseHelper.getHelper(context).getServicePushDao();
        // Links the message to its stored account when only the sid is set; an unknown sid leaves
        // it null.
        if (push.getSubscribe() == null && push.getSid() != null) {
            push.setSubscribe(queryForSid(push.getSid()));
        }
        // The message row is created first, then each article is pointed at it and created.
        pushDao.create(push);
        if (push.getMsgCollection() != null) {
            Dao<ServiceMessageInfo, Integer> messageDao = ServiceDatabaseHelper.getHelper(context).getServiceMessageDao();
            for (ServiceMessageInfo message : push.getMsgCollection()) {
                message.setServicePush(push);
                messageDao.create(message);
            }
        }
        return push;
    }

    /** The account's messages, oldest first. */
    public List<ServicePushInfo> queryPushes(Integer sid) throws SQLException {
        // Ascending pushTime puts the oldest message first.
        return ServiceDatabaseHelper.getHelper(context).getServicePushDao().queryBuilder()
                .orderBy("pushTime", true).where().eq("sid", new SelectArg(sid)).query();
    }
}
