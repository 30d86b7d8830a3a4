/*
 * Defines 43 string identifiers for conference SDK operations. Each value is spelled exactly like
 * its own field name, so any identifier seen at run time maps straight back to one constant.
 */
package com.huawei.hwmconf.sdk.constant;

/**
 * All fields are static final Strings set from literals, so Java treats them as compile-time
 * constants. They are inlined into the classes that reference them and may serve as switch case
 * labels, so a changed value reaches callers only once those callers are recompiled.
 */
public class ApiConstants {
    /**
     * Operations on a whole conference or meeting room come first. No value repeats another in
     * this class, which keeps any lookup or switch keyed on these strings unambiguous.
     */
    public static final String HWMCONF_API_GET_VMR_LIST = "HWMCONF_API_GET_VMR_LIST";
    public static final String HWMCONF_API_MODIFY_CONF = "HWMCONF_API_MODIFY_CONF";
    public static final String HWMCONF_API_MUTE_CONF = "HWMCONF_API_MUTE_CONF";
    public static final String HWMCONF_API_END_CONF = "HWMCONF_API_END_CONF";
    public static final String HWMCONF_API_CANCEL_CONF = "HWMCONF_API_CANCEL_CONF";
    public static final String HWMCONF_API_LOCK_CONF = "HWMCONF_API_LOCK_CONF";
    public static final String HWMCONF_API_LOCK_SHARE = "HWMCONF_API_LOCK_SHARE";
    /**
     * Per-attendee controls follow, from muting and renaming to calling, hanging up, adding and
     * removing.
     */
    public static final String HWMCONF_API_MUTE_ATTENDEE = "HWMCONF_API_MUTE_ATTENDEE";
    public static final String HWMCONF_API_MUTE_MESSAGE = "HWMCONF_API_MUTE_MESSAGE";
    public static final String HWMCONF_API_CHANGE_ATTENDEE_NICK_NAME = "HWMCONF_API_CHANGE_ATTENDEE_NICK_NAME";
    public static final String HWMCONF_API_ALLOW_ATTENDEE_UNMUTE = "HWMCONF_API_ALLOW_ATTENDEE_UNMUTE";
    public static final String HWMCONF_API_TRANSFER_CHAIRMAN = "HWMCONF_API_TRANSFER_CHAIRMAN";
    public static final String HWMCONF_API_HANGUP_ATTENDEE = "HWMCONF_API_HANGUP_ATTENDEE";
    public static final String HWMCONF_API_CALL_ATTENDEE = "HWMCONF_API_CALL_ATTENDEE";
    public static final String HWMCONF_API_INVITE_HARD_TERMINAL = "HWMCONF_API_INVITE_HARD_TERMINAL";
    public static final String HWMCONF_API_REMOVE_ATTENDEE = "HWMCONF_API_REMOVE_ATTENDEE";
    public static final String HWMCONF_API_ADD_ATTENDEE = "HWMCONF_API_ADD_ATTENDEE";
    public static final String HWMCONF_API_NEED_SLIDER_AUTH = "HWMCONF_API_NEED_SLIDER_AUTH";
    public static final String HWMCONF_API_REQUEST_VERIFY_CODE = "HWMCONF_API_REQUEST_VERIFY_CODE";
    public static final String HWMCONF_API_QR_CODE_PAIR = "HWMCONF_API_QR_CODE_PAIR";
    public static final String HWMCONF_API_QR_CODE_FORCE_PAIR = "HWMCONF_API_QR_CODE_FORCE_PAIR";
    public static final String HWMCONF_API_END_QR_CODE_PAIR = "HWMCONF_API_END_QR_CODE_PAIR";
    public static final String HWMCONF_API_CHANGE_VMR_INFO = "HWMCONF_API_CHANGE_VMR_INFO";
    public static final String HWMCONF_API_BROADCAST_ATTENDEE = "HWMCONF_API_BROADCAST_ATTENDEE";
    public static final String HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE = "HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE";
    public static final String HWMCONF_API_LINK_JOIN_CONF = "HWMCONF_API_LINK_JOIN_CONF";
    /**
     * HWMCONF_API_ANONYMOUS_JOIN_CONF is a prefix of
     * HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE, so code telling them apart has to compare
     * whole values with equals, not startsWith.
     */
    public static final String HWMCONF_API_ANONYMOUS_JOIN_CONF = "HWMCONF_API_ANONYMOUS_JOIN_CONF";
    public static final String HWMCONF_API_JOIN_PAIR_CONF = "HWMCONF_API_JOIN_PAIR_CONF";
    public static final String HWMCONF_API_RAISE_HANDS_UP = "HWMCONF_API_RAISE_HANDS_UP";
    public static final String HWMCONF_API_JOIN_CONF_BY_ID = "HWMCONF_API_JOIN_CONF_BY_ID";
    public static final String HWMCONF_API_JOIN_CONF_ONE_KEY = "HWMCONF_API_JOIN_CONF_ONE_KEY";
    public static final String HWMCONF_API_REQUEST_CHAIRMAN = "HWMCONF_API_REQUEST_CHAIRMAN";
    public static final String HWMCONF_API_GET_CONF_DETAIL_BY_ID = "HWMCONF_API_GET_CONF_DETAIL_BY_ID";
    public static final String HWMCONF_API_REFRESH_SLIDER = "HWMCONF_API_REFRESH_SLIDER";
    /**
     * Creating and booking identifiers follow; HWMCONF_API_BOOK_CTD_CONF and HWMCONF_API_BOOK_CONF
     * are separate values and are not interchangeable.
     */
    public static final String HWMCONF_API_CREATE_CONF = "HWMCONF_API_CREATE_CONF";
    public static final String HWMCONF_API_JOIN_CONF_IN_CONF_LIST = "HWMCONF_API_JOIN_CONF_IN_CONF_LIST";
    public static final String HWMCONF_API_BOOK_CTD_CONF = "HWMCONF_API_BOOK_CTD_CONF";
    public static final String HWMCONF_API_BOOK_CONF = "HWMCONF_API_BOOK_CONF";
    public static final String HWMCONF_API_AI_CONF_RECORD = "HWMCONF_API_AI_CONF_RECORD";
    public static final String HWMCONF_API_ACCEPT_CONF = "HWMCONF_API_ACCEPT_CONF";
    public static final String HWMCONF_API_RELEASE_CHAIRMAN = "HWMCONF_API_RELEASE_CHAIRMAN";
    public static final String HWMCONF_API_REJECT_CONF = "HWMCONF_API_REJECT_CONF";
    public static final String HWMCONF_API_CHANGE_AUDIO_ROUTER = "HWMCONF_API_CHANGE_AUDIO_ROUTER";
}
