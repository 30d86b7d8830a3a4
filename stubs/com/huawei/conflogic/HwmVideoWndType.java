/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public enum HwmVideoWndType {
    VIDEO_WND_TYPE_LOCAL, VIDEO_WND_TYPE_REMOTE;
}
