/*
 * Event whose public param field holds four int values in a nested Param.
 */
package com.huawei.conflogic;

public class HwmConfOnAnonyJoinconfLoginsuccessNotify extends HwmConfNotifyBase{
	public static class Param{
		public int code;
		public int role;
		public int isWebinar;
		public int isVideoConf;
	}
	public Param param;
}
