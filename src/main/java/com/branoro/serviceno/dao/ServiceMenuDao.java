/*
 * Caches each service's menu list as one JSON row in a local ORMLite table, keyed by the service
 * id in text form. cache serializes the list with Gson and upserts the row that queryForServiceId
 * finds. get reads the same row back and deserializes it, returning null when there is no row or
 * reading fails.
 */
package com.branoro.serviceno.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.branoro.serviceno.dao.db.ServiceDatabaseHelper;
import com.branoro.serviceno.info.ServiceMenuInfo;
import com.branoro.serviceno.info.ServiceMenuLocalInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

@NBSInstrumented
public class ServiceMenuDao extends BaseDao<ServiceMenuLocalInfo, String> {

    private Context context;

    public ServiceMenuDao(Context context) {
        this.context = context;
    }

    @Override
    public Dao<ServiceMenuLocalInfo, String> getDao() {
        // Each call goes through ServiceDatabaseHelper.getHelper, which also raises that helper's
        // usage count.
        return ServiceDatabaseHelper.getHelper(context).getServiceMenuLocalDao();
    }

    public ServiceMenuLocalInfo queryForServiceId(String serviceId) throws SQLException {
        QueryBuilder<ServiceMenuLocalInfo, String> builder = getDao().queryBuilder();
        // Matches the sid column; queryForFirst gives null when no row matches, and the first row
        // when several do.
        builder.where().eq("sid", serviceId);
        return builder.queryForFirst();
    }

    public void cache(Integer serviceId, List<ServiceMenuInfo> list) {
        try {
            // The Integer is turned into text by concatenation, so 42 becomes "42" and a null id
            // becomes "null".
            ServiceMenuLocalInfo info = queryForServiceId(serviceId + "");
            if (info == null) {
                info = new ServiceMenuLocalInfo();
                info.setServiceId(serviceId + "");
            }
            //存储数据
            String content = NBSGsonInstrumentation.toJson(new Gson(), list);
            info.setContent(content);
            // createOrUpdate inserts a new row or overwrites the content of the existing one. SQL
            // errors are only printed, so a failed write leaves any earlier row as it was.
            getDao().createOrUpdate(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public List<ServiceMenuInfo> get(Integer serviceId) {
        List<ServiceMenuInfo> list = null;
        try {
            ServiceMenuLocalInfo info = queryForServiceId(serviceId + "");
            // The TypeToken keeps the generic element type, so Gson builds ServiceMenuInfo objects
            // rather than maps.
            Type type = new TypeToken<List<ServiceMenuInfo>>() {
            }.getType();
            if (info != null) {
                list = NBSGsonInstrumentation.fromJson(new Gson(), info.getContent(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
