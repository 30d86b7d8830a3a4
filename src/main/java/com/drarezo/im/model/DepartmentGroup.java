package com.drarezo.im.model;

/**
 * A department of the user and the id of its group, if the group exists yet.
 */
public class DepartmentGroup {
    public String deptId;
    public String deptName;
    public String groupId;
}
