package com.drarezo.muc.api.model;

/**
 * One department of the user with their position there.
 */
public class UserDeptInfo {
    private String deptId;
    private String deptName;
    private String positionName;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getPositionName() {
        return positionName;
    }
}
