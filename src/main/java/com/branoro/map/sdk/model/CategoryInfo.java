/*
 * One ORMLite row per store category. The name is the primary key, so two rows cannot share a
 * name, and seq is kept beside it as read.
 */
package com.branoro.map.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A category of the module store; modules name theirs in categoryName.
 */
@DatabaseTable(tableName = "CategoryTable")
public class CategoryInfo {
    /**
     * Primary key of CategoryTable, so writing a category with an existing name targets that same
     * row.
     */
    @DatabaseField(id = true)
    private String name;
    @DatabaseField
    private int seq;

    /**
     * ORMLite needs this empty constructor to build rows when it reads them.
     */
    public CategoryInfo() {
    }

    public CategoryInfo(String name, int seq) {
        this.name = name;
        this.seq = seq;
    }

    public String getName() {
        return name;
    }

    public int getSeq() {
        return seq;
    }
}
