package com.drarezo.mail.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * An account's id comes from its address, so the same address always gives the same account.
 */
public class MailUUIDHelper {
    public static String getUUid(String email) {
        String key = email == null ? "" : email.trim().toLowerCase(Locale.US);
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
