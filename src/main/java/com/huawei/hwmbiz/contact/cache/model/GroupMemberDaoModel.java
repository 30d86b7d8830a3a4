package com.huawei.hwmbiz.contact.cache.model;

/**
 * A member of a group as stored in the private database (read and written as JSON).
 */
public class GroupMemberDaoModel {
    private String account;

    private String showaccount;

    public String getAccount() {
        return account;
    }

    public String getShowaccount() {
        return showaccount;
    }
}
