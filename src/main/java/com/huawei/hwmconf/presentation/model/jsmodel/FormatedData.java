package com.huawei.hwmconf.presentation.model.jsmodel;

/**
 * An attendee picked in the H5 contact picker: name, number, account, e-mail, department.
 */
public class FormatedData {
    private String name;
    private String number;
    private String account;
    private String email;
    private String orgId;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public String getOrgId() {
        return orgId;
    }
}
