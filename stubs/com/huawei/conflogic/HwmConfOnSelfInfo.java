/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfOnSelfInfo {
    private int handState;
    private int userId;
    public int getHandState() {
        return handState;
    }
    public int getUserId() {
        return userId;
    }
}
