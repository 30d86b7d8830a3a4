package com.huawei.hwmbiz.contact.cache.model;

/**
 * A group as stored in the private database (read and written as JSON).
 */
public class GroupInfoDaoModel {
    private String groupid;

    public String getGroupid() {
        return groupid;
    }
}
