/*
 * One ORMLite row per user, keyed by uid. The record has no setters, so it is filled only by
 * reflection, such as ORMLite or a JSON parser.
 */
package com.branoro.map.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in user as the module server knows them.
 */
@DatabaseTable(tableName = "MapUserInfo")
public class MapUserInfo {
    /**
     * Primary key, so data saved for the same uid lands on one row.
     */
    @DatabaseField(id = true)
    private String uid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String fullDeptName;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getFullDeptName() {
        return fullDeptName;
    }
}
