/*
 * An ORMLite row for one contact group. Its members come from ContactUserMapTable rows that point
 * back to the group.
 */
package com.branoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/** A group of the user's own contacts, with its members. */
@DatabaseTable(tableName = "ContactGroup")
public class ContactGroup {

    /**
     * The database assigns this key on insert; groupId is a separate column and is not unique.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String name;
    /**
     * eager loads the member rows together with the group, so getContactUserMaps needs no further
     * query.
     */
    @ForeignCollectionField(eager = true)
    private Collection<ContactUserMap> contactUserMaps;
    /** How many members the group shows. */
    private int members;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Collection<ContactUserMap> getContactUserMaps() {
        return contactUserMaps;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }
}
