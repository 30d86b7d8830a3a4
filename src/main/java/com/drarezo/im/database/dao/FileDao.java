/*
 * Reads and writes file transfer state keyed by task id, wrapping an ORMLite DAO whose key type is
 * cast to String.
 */
package com.drarezo.im.database.dao;

import com.drarezo.im.api.model.FileStateInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Transfer state of message files, by task id.
 */
public class FileDao {
    private final Dao<FileStateInfo, String> dao;

    @SuppressWarnings("unchecked")
    public FileDao(Dao<FileStateInfo, ?> dao) {
        this.dao = (Dao<FileStateInfo, String>) dao;
    }

    public FileStateInfo query(String taskId) throws SQLException {
        // A null task id gives null without touching the database.
        return taskId == null ? null : dao.queryForId(taskId);
    }

    public void save(FileStateInfo info) throws SQLException {
        // Inserts a new row or overwrites the one with the same task id.
        dao.createOrUpdate(info);
    }
}
