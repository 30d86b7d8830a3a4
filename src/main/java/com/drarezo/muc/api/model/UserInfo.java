/*
 * Plain data holder for the user-centre profile, filled by deserialisation and read through
 * getters. The only derived value is isMale.
 */
package com.drarezo.muc.api.model;

import java.util.List;

/**
 * The logged-in user as the user centre knows them.
 */
public class UserInfo {
    private String uid;
    private String empId;
    private String name;
    private String employeeNumber;
    /**
     * Kept as the raw string sent by the server, with no parsing.
     */
    private String empstatus;
    private String gender;
    private String mobile;
    private List<UserDeptInfo> userDeptInfoList;

    public String getUid() {
        return uid;
    }

    public String getEmpId() {
        return empId;
    }

    public String getName() {
        return name;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public String getEmpstatus() {
        return empstatus;
    }

    public String getGender() {
        return gender;
    }

    public boolean isMale() {
        // Only the string "1" counts as male; null or any other value gives false.
        return "1".equals(gender);
    }

    public String getMobile() {
        return mobile;
    }

    public List<UserDeptInfo> getUserDeptInfoList() {
        return userDeptInfoList;
    }
}
