package com.branoro.serviceno.dao;

import com.j256.ormlite.dao.Dao;

/** Base of the service-account DAOs: each names the ORMLite DAO of its table. */
public abstract class BaseDao<T, ID> {
    public abstract Dao<T, ID> getDao();
}
