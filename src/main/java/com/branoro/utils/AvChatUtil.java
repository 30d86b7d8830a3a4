package com.branoro.utils;

import android.content.Context;

import com.drarezo.log.MLog;

/**
 * The app's side of the audio/video-call engine (outside code, not in this build): the engine
 * is set up at start, the signed-in account is handed to it on login and taken back on logout.
 * With no engine present a redial only reaches the log.
 */
public final class AvChatUtil {
    private static Context context;
    private static String account;

    private AvChatUtil() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void login(Context appContext, String username, String empId) {
        if (context == null) init(appContext);
        account = username;
    }

    public static void logout() {
        account = null;
    }

    /** Calls back the other party of a call message of the session (chatType: single or group). */
    public static void redial(String sid, String uid, int chatType, String employeeNumber) {
        MLog.i("av call to %s (%s) in %s, type %d, as %s: no call engine", uid, employeeNumber, sid, chatType, account);
    }
}
