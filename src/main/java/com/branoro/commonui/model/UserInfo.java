/*
 * A plain mutable contact holder for the shared UI modules: uid, cn, department name and position
 * name. Each field starts null and its setter stores the value unchecked, so readers must allow
 * for null.
 */
package com.branoro.commonui.model;

/** A contact as the shared UI modules see it. */
public class UserInfo {
    private String uid;
    private String cn;
    private String departmentName;
    private String positionName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
