package com.branoro.commonui.util;

/** Which optional modules this build holds. */
public final class ClassUtil {

    private ClassUtil() {
    }

    /** Whether the mail module is in the app. */
    public static boolean isMailPresent() {
        try {
            Class.forName("com.drarezo.mail.activity.NewMessageList");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
