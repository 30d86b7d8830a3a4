package com.branoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A member of a contact group: the person's uid and app key, and the person. */
@DatabaseTable(tableName = "ContactUserMapTable")
public class ContactUserMap {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uid;
    @DatabaseField
    private String appKey;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private OrganizationUser user;
    @DatabaseField(foreign = true)
    private transient ContactGroup group;

    public String getUid() {
        return uid;
    }

    public String getAppKey() {
        return appKey;
    }

    public OrganizationUser getUser() {
        return user;
    }
}
