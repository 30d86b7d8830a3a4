package com.drarezo.im.api.type;

/**
 * What kind of conversation a session id names.
 */
public enum SidType {
    CONTACT, GROUPCHAT, SERVICE_NO, SN_AID, GROUP_AID, GROUP_NOTICE, GROUP_ASSISTANT, FILE_TRANSFER, UNKNOWN
}
