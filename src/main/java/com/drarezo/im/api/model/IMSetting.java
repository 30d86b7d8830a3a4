/*
 * Maps one key-value pair to a row of the IMSetting table; the unique key allows one row per key,
 * and only the value can change afterwards.
 */
package com.drarezo.im.api.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One IM setting by key (the user's own database and the common one share the shape).
 */
@DatabaseTable(tableName = "IMSetting")
public class IMSetting {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(unique = true)
    private String key;
    @DatabaseField
    private String value;

    public IMSetting() {
    }

    /**
     * Leaves id at 0 until ORMLite assigns it when the row is created.
     */
    public IMSetting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
