/*
 * Maps one department to a row of OrganizationDepartTable through ORMLite annotations and exposes
 * it as an OrganizationNode, so a tree can hold departments beside people. Two ids coexist: id is
 * the local row key, while deptId is the department's own id and also serves as its organisation
 * id.
 */
package com.branoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A department of the organisation, as the contacts server sends it and the local database keeps it. */
@DatabaseTable(tableName = "OrganizationDepartTable")
public class OrganizationDepart extends OrganizationNode {

    /**
     * Assigned by the database when the row is inserted, so it identifies the row locally but not
     * the department on the server.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Indexed so that queries filtering on deptId can use the index instead of scanning the table.
     */
    @DatabaseField(index = true)
    private String deptId;
    @DatabaseField
    private String parentId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String nameEn;
    @DatabaseField
    private int userCount;

    @Override
    public int getId() {
        return id;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getUserCount() {
        return userCount;
    }

    /**
     * Returns the same field as getDeptId, so a value set through setDeptId is seen by both calls.
     */
    @Override
    public String getOrgId() {
        return deptId;
    }
}
