/*
 * Holds integer codes for data-conference state events and their result, plus three string
 * constants.
 */
package com.huawei.hwmconf.sdk.constant;

public class UTConstants {
    public static class DATA_CONF_STATE_TYPE {
        public static final int HWMReceiveScreenShare = 0; //接收共享
        public static final int HWMStartScreenShare = 1; //开始共享
        public static final int HWMJoinDataConf = 2; //加入数据会议
        public static final int HWMDataConfReconnect = 3; //数据会议重入
        public static final int HWMDataConfDisconnect = 4; //数据会议异常断开链接
    }

    /**
     * SUCCESS is 0 and FAILED is 1, so a nonzero result means failure here.
     */
    public static class DATA_CONF_STATE_RESULT {
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;
    }

    public static final String UT_JOIN_DATA_CONF = "ut_event_join_data_conf";
    public static final String UT_INDEX_JOIN_DATA_CONF = "ut_index_join_data_conf";
    /**
     * Held as the string "1", not an int, so compare it with equals.
     */
    public static final String UT_EVENT_ID_CALL_CONF = "1";

}
