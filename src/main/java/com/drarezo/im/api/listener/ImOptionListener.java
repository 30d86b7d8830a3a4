package com.drarezo.im.api.listener;

/**
 * What the IM client asks of the app: error reports and the current user.
 */
public interface ImOptionListener {
    void report(Exception e);

    String nickName();

    /** True when a session may be prepared (a user is logged in). */
    boolean prepareSession();

    String currentUsername();
}
