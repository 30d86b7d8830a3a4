package com.drarezo.im.api.model;

/**
 * Answer to creating a face-to-face group: the digit code others join with.
 */
public class PrivateCreateResult {
    private String group_id;
    private java.util.List<String> account;

    /** Who gathered under the code so far. */
    public java.util.List<String> getAccount() {
        return account;
    }

    public String getGroup_id() {
        return group_id;
    }
}
