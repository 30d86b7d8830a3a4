/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;

import java.util.List;

public class Conference {
    public static boolean IsOpenLogPrint;
    private int logMaxFileSize;
    public void SetLocalIp(String arg0) {
    }
    public void confRenderDraw(int arg0, int arg1, float arg2, int arg3, int arg4, int arg5) {
    }
    public void confRenderInit() {
    }
    public void confRenderResize(int arg0, int arg1, int arg2, int arg3) {
    }
    public void confStopStgNet() {
    }
    public void exitSDK() {
    }
    private static final Conference INSTANCE = new Conference();

    public static Conference getInstance() {
        return INSTANCE;
    }
    public void initSDK(boolean arg0, int arg1) {
    }
    public int pingIpList(String[] arg0, int arg1, int arg2, int arg3) {
        return 0;
    }
    public void setDpi(int arg0, int arg1) {
    }
    public void setLogLevel(int arg0, int arg1) {
    }
    public void setLogMaxFileSize(int arg0) {
        this.logMaxFileSize = arg0;
    }
    public void setPath(String arg0, String arg1) {
    }
}
