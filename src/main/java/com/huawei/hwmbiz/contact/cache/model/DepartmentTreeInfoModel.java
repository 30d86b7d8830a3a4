/*
 * Keeps the company's department tree: the root and own department codes, every department by
 * code, and the members downloaded so far by department code. The getters return the live maps, so
 * callers that change them change this model directly.
 */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.HashMap;

/**
 * The department tree of the company: every department by code, the root and the user's own
 * department, and the members downloaded so far by department code.
 */
public class DepartmentTreeInfoModel {
    /**
     * Both codes start as empty strings rather than null, so they can be compared before they are
     * set.
     */
    private String rootDepartmentCode = "";

    private String myDepartmentCode = "";

    private HashMap<String, DepartmentInfoModel> departmentInfoModelHashMap = new HashMap<>();

    /**
     * Keyed by department code; a department appears only once its members have been stored here.
     */
    private HashMap<String, DepartmentContactInfoModel> contactMap = new HashMap<>();

    public String getRootDepartmentCode() {
        return rootDepartmentCode;
    }

    public void setRootDepartmentCode(String rootDepartmentCode) {
        this.rootDepartmentCode = rootDepartmentCode;
    }

    public String getMyDepartmentCode() {
        return myDepartmentCode;
    }

    public void setMyDepartmentCode(String myDepartmentCode) {
        this.myDepartmentCode = myDepartmentCode;
    }

    public HashMap<String, DepartmentInfoModel> getDepartmentInfoModelHashMap() {
        return departmentInfoModelHashMap;
    }

    public void setDepartmentInfoModelHashMap(HashMap<String, DepartmentInfoModel> departmentInfoModelHashMap) {
        this.departmentInfoModelHashMap = departmentInfoModelHashMap;
    }

    public HashMap<String, DepartmentContactInfoModel> getContactMap() {
        return contactMap;
    }

    public void setContactMap(HashMap<String, DepartmentContactInfoModel> contactMap) {
        this.contactMap = contactMap;
    }
}
