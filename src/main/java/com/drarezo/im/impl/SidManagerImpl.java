/*
 * Classifies session ids and builds them from accounts and app keys. A sid without the delimiter
 * is a service number (prefix "sn_") or a group chat. A sid with the delimiter is split on the '|'
 * character, and its first part picks the type. Otherwise two equal first parts mean a file
 * transfer and anything else a contact chat. A contact sid may carry a third part holding the
 * other side's app key: getOriginalSid drops it and getCrossDomainAppkey returns it.
 */
package com.drarezo.im.impl;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImSidDelimiter;

/**
 * Session ids as SidManager describes them.
 */
public class SidManagerImpl extends SidManager {
    public static final SidManagerImpl INSTANCE = new SidManagerImpl();
    public static final String SERVICE_NO_PREFIX = "sn_";

    /**
     * The -1 limit keeps trailing empty parts, so "a|" splits into "a" and "" instead of just "a",
     * and parts[1] still exists.
     */
    private static String[] split(String sid) {
        return sid.split("\\|", -1);
    }

    @Override
    public SidType getType(String sid) {
        if (ImTextUtils.isEmpty(sid)) {
            return SidType.UNKNOWN;
        }
        if (!sid.contains(ImSidDelimiter.DELIMITER)) {
            return sid.startsWith(SERVICE_NO_PREFIX) ? SidType.SERVICE_NO : SidType.GROUPCHAT;
        }
        String[] parts = split(sid);
        switch (parts[0]) {
            case "team":
                return SidType.GROUP_NOTICE;
            case "sn_aid":
                return SidType.SN_AID;
            case "group_aid":
                return SidType.GROUP_AID;
            case "group_assistant":
                return SidType.GROUP_ASSISTANT;
            default:
                // When the first two parts match, as in a sid that splits into "alice" and
                // "alice", the chat is with oneself and counts as a file transfer; "alice" and
                // "bob" give a contact chat.
                return ImTextUtils.equals(parts[0], parts[1]) ? SidType.FILE_TRANSFER : SidType.CONTACT;
        }
    }

    @Override
    public String getChatSid(String account, String otherAccount) {
        // Ordering the accounts with String.compareTo lets both sides derive the same sid: ("bob",
        // "alice") and ("alice", "bob") both put "alice" first.
        return account.compareTo(otherAccount) <= 0
                ? ImSidDelimiter.createSidWithDelimiter(account, otherAccount)
                : ImSidDelimiter.createSidWithDelimiter(otherAccount, account);
    }

    @Override
    public String createUniqueSid(String sid, String appKey, String toAppKey) {
        // With no target app key, or one equal to the own app key, the sid stays as is; otherwise
        // the target app key is joined onto its end.
        if (ImTextUtils.isEmpty(toAppKey) || ImTextUtils.equals(appKey, toAppKey)) {
            return sid;
        }
        return ImSidDelimiter.createSidWithDelimiter(sid, toAppKey);
    }

    @Override
    public String getOriginalSid(String sid) {
        if (getType(sid) != SidType.CONTACT) {
            return sid;
        }
        String[] parts = split(sid);
        // Only a contact sid with three or more parts is cut back to its first two; a two-part sid
        // comes back unchanged.
        return parts.length > 2 ? ImSidDelimiter.createSidWithDelimiter(parts[0], parts[1]) : sid;
    }

    @Override
    public String getCrossDomainAppkey(String sid) {
        if (getType(sid) != SidType.CONTACT) {
            return null;
        }
        String[] parts = split(sid);
        return parts.length > 2 ? parts[2] : null;
    }

    @Override
    public boolean isFileTransfer(String sid) {
        return getType(sid) == SidType.FILE_TRANSFER;
    }

    /** What joins an account and the app key of its app (as in a cross-app session id). */
    public static String getDifferentAppSidDelimiter() {
        return ImSidDelimiter.DELIMITER;
    }

    /** The other account of a one-to-one chat of the current user. */
    public static String peer(String sid) {
        String[] parts = split(sid);
        // Returns whichever of the first two parts is not the current username; if neither
        // matches, the first part is returned.
        return ImTextUtils.equals(parts[0], MIMClient.getUsername()) ? parts[1] : parts[0];
    }
}
