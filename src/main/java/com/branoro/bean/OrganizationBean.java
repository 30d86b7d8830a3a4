/*
 * Looks up people of the organisation stored on this device by their uids, using the ORMLite DAO
 * of the organisation database. Any failure is logged and gives an empty list, so callers never
 * get null.
 */
package com.branoro.bean;

import com.branoro.commonui.CommonApplication;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.OrganizationUser;
import com.drarezo.log.MLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.List;

/** The organisation kept on this device, looked up in bulk. */
public final class OrganizationBean {
    private static final OrganizationBean INSTANCE = new OrganizationBean();

    private OrganizationBean() {
    }

    public static OrganizationBean getInstance() {
        return INSTANCE;
    }

    /** The people of these uids kept here (unknown uids are left out). */
    public List<OrganizationUser> getUsersByIds(String... uids) {
        // Null or no uids return an empty list at once, without opening the database.
        if (uids == null || uids.length == 0) return new ArrayList<>();
        try {
            Dao<OrganizationUser, Integer> dao = OrgDatabaseHelper.getHelper(CommonApplication.getAppContext()).getDao(OrganizationUser.class);
            Object[] args = new Object[uids.length];
            // Each uid is bound as a SelectArg, so it goes to the query as an argument instead of
            // being pasted into the SQL text.
            for (int i = 0; i < uids.length; i++) args[i] = new SelectArg(uids[i]);
            return dao.queryBuilder().where().in("uid", args).query();
        } catch (Exception e) {
            MLog.e(e);
            return new ArrayList<>();
        }
    }
}
