package com.drarezo.aop;

/**
 * The signed-in user as ConnectApplication hands it to the aspects after a login.
 */
public class AOPUserInfo {
    public String accessToken;
    public String uid;
    public String name;
    public String password;
    public String employeenumber;
    public String positionName;
}
