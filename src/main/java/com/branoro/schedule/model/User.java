/*
 * Holds one attendee as three strings, set once by the constructor and only read afterwards. The
 * fields match UserInfoBean's, and Serializable lets a User be passed whole.
 */
package com.branoro.schedule.model;

import java.io.Serializable;

/** An attendee of a schedule entry. */
public class User implements Serializable {
    private String userId;
    private String cn;
    private String positionname;

    public User(String userId, String cn, String positionname) {
        this.userId = userId;
        this.cn = cn;
        this.positionname = positionname;
    }

    public String getUserId() {
        return userId;
    }

    public String getCn() {
        return cn;
    }

    public String getPositionname() {
        return positionname;
    }
}
