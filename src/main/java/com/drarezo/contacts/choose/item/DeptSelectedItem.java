/*
 * Wraps an organisation department as a pick. Its id, name and user count are copied into
 * serializable fields, so uniqueKey, name and count still work after the item has travelled in an
 * intent. The department object is transient and reads as null by then. One department pick counts
 * as its user count of people.
 */
package com.drarezo.contacts.choose.item;

import android.support.annotation.NonNull;

import com.branoro.model.OrganizationDepart;

/** A department; it stands for all of its people. */
public class DeptSelectedItem extends SelectedItem {
    private final String deptId;
    private final String name;
    private final int userCount;
    private transient OrganizationDepart depart;

    public DeptSelectedItem(@NonNull OrganizationDepart depart) {
        this.deptId = depart.getDeptId();
        this.name = depart.getName();
        this.userCount = depart.getUserCount();
        this.depart = depart;
    }

    /** The department, while the item has not travelled in an intent. */
    public OrganizationDepart getDepart() {
        return depart;
    }

    public String getDeptId() {
        return deptId;
    }

    @NonNull
    @Override
    public String uniqueKey() {
        // A null id becomes an empty key, so equals and hashCode never see null.
        return deptId == null ? "" : deptId;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public int count() {
        return userCount;
    }

    @Override
    public int getGroupType() {
        return GROUP_TYPE_DEPT;
    }
}
