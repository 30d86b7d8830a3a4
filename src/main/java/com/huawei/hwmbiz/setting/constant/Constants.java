/*
 * Holds shared setting constants: switch values in int and string form, a preference key, and the
 * key names used to read result fields. The int switch values are marked deprecated and the string
 * forms are not.
 */
package com.huawei.hwmbiz.setting.constant;

public class Constants {
    @Deprecated
    public static final int SWITCH_OFF = 0;
    @Deprecated
    public static final int SWITCH_ON = 1;
    @Deprecated
    public static final int SWITCH_NOT_SET = -1;
    /**
     * String forms of the switch states, matching the deprecated int values above: off, on and not
     * set.
     */
    public static final String SWITCH_OFF_STR = "0";
    public static final String SWITCH_ON_STR = "1";
    public static final String SWITCH_NOT_SET_STR = "-1";
    public static final String PREF_AUTO_CONNECT_LOG = "pref_auto_connect_log";

    public static final String RESULT_STR_PARAM = "param";
    public static final String RESULT_STR_VALUE = "strvalue";
    public static final String RESULT_STR_RET_LENGTH = "_retlen";
    public static final String RESULT_STR_SYSCONFIG_LIST = "_sysconfiglist";
}
