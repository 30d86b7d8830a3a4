package com.branoro.database.factory;

import android.content.Context;

import com.branoro.database.dao.OrganizationUserDao;

/** Hands out the DAOs of the organisation database. */
public final class OrgDaoFactory {
    private OrgDaoFactory() {
    }

    public static OrganizationUserDao getUserDao(Context context) {
        return OrganizationUserDao.getInstance(context);
    }
}
