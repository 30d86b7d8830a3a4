/*
 * ORMLite entity for one row of the LoginHistory table: a username, empId and login time, plus an
 * id the database generates.
 */
package com.drarezo.im.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One login of this device: who and when (common database).
 */
@DatabaseTable(tableName = "LoginHistory")
public class LoginHistory {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String username;
    @DatabaseField
    private String empId;
    @DatabaseField
    private long time;

    /**
     * ORMLite uses the no-argument constructor when it builds objects from rows it reads back.
     */
    public LoginHistory() {
    }

    public LoginHistory(String username, String empId, long time) {
        this.username = username;
        this.empId = empId;
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public String getEmpId() {
        return empId;
    }

    public long getTime() {
        return time;
    }
}
