package com.drarezo.im.api.manager;

import com.drarezo.im.api.type.SidType;
import com.drarezo.im.impl.SidManagerImpl;

/**
 * Session ids: what kind of conversation an id names, and how chat ids are made.
 * <ul>
 * <li>group chat: the group id (no "|")</li>
 * <li>service number: "sn_" + its id</li>
 * <li>one-to-one chat: the two accounts sorted and joined by "|", plus "|" + the peer's app key
 * when the peer is in another domain; a chat with oneself is the file-transfer assistant</li>
 * <li>folded lists of the user: "team|", "sn_aid|", "group_aid|", "group_assistant|" + account</li>
 * </ul>
 */
public abstract class SidManager {

    public static SidManager get() {
        return SidManagerImpl.INSTANCE;
    }

    public abstract SidType getType(String sid);

    public abstract String getChatSid(String account, String otherAccount);

    public abstract String createUniqueSid(String sid, String appKey, String toAppKey);

    /** The sid without a cross-domain app key. */
    public abstract String getOriginalSid(String sid);

    /** The peer's app key of a cross-domain chat, or null. */
    public abstract String getCrossDomainAppkey(String sid);

    public abstract boolean isFileTransfer(String sid);
}
