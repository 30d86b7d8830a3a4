package com.drarezo.mail.activity;

import android.util.Base64;

import com.melletix.k9.mail.Flag;

import java.nio.charset.StandardCharsets;

/**
 * Names one message: account, folder and uid, with an optional flag to set on it. Travels
 * between screens as its identity string.
 */
public class MessageReference {
    private static final String IDENTITY_VERSION = "#:";

    private final String accountUuid;
    private final String folderName;
    private final String uid;
    private final Flag flag;

    public MessageReference(String accountUuid, String folderName, String uid, Flag flag) {
        this.accountUuid = accountUuid;
        this.folderName = folderName;
        this.uid = uid;
        this.flag = flag;
    }

    public static MessageReference parse(String identity) {
        if (identity == null || !identity.startsWith(IDENTITY_VERSION)) {
            return null;
        }
        String[] tokens = identity.substring(IDENTITY_VERSION.length()).split(":", -1);
        if (tokens.length < 3) {
            return null;
        }
        Flag flag = tokens.length > 3 && !tokens[3].isEmpty() ? Flag.valueOf(tokens[3]) : null;
        return new MessageReference(decode(tokens[0]), decode(tokens[1]), decode(tokens[2]), flag);
    }

    public String toIdentityString() {
        return IDENTITY_VERSION + encode(accountUuid) + ":" + encode(folderName) + ":" + encode(uid)
                + (flag == null ? "" : ":" + flag.name());
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private static String decode(String s) {
        return new String(Base64.decode(s, Base64.NO_WRAP | Base64.URL_SAFE), StandardCharsets.UTF_8);
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getUid() {
        return uid;
    }

    public Flag getFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageReference && toIdentityString().equals(((MessageReference) o).toIdentityString());
    }

    @Override
    public int hashCode() {
        return toIdentityString().hashCode();
    }
}
