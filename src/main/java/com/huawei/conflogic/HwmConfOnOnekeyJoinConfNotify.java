/*
 * Event with six int values in a nested Param, reached through a public param field that stays
 * null until assigned.
 */
package com.huawei.conflogic;

public class HwmConfOnOnekeyJoinConfNotify extends HwmConfNotifyBase{
	public static class Param{
        public int result;
        public int callId;
        public int isVideoConf;
        public int confServerType;
        public int role;
        public int isWebinar;
    }
    public Param param;
}
