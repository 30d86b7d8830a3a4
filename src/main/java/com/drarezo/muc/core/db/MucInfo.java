/*
 * Maps one row of the muc_info table, keyed by its key column and holding a single stored string
 * value.
 */
package com.drarezo.muc.core.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored login value under its key.
 */
@DatabaseTable(tableName = "muc_info")
public class MucInfo {
    @DatabaseField(id = true)
    private String key;
    @DatabaseField
    private String value;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    MucInfo() {
    }

    public MucInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
