/*
 * Loads the native SDK library on first use and keeps one shared instance: CallCMD carries JSON
 * requests into native code, and processNotifyCallback routes notifications back out. It
 * Base64-decodes the payload when flagged, then sends command 15 to the media notify manager if
 * one is registered and everything else to the general callback.
 */
package com.huawei.tup;

import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.tup.openmedia.OpenmediaNotifyCallback;
import com.huawei.tup.openmedia.OpenmediaNotifyManager;

public class TUPInterfaceService {

    static {

        System.loadLibrary("hwm_sdk");
    }

    private static TUPInterfaceService interfaceServiceIns = new TUPInterfaceService();
    private NotifyCallback callback;
    private OpenmediaNotifyManager mediaManager;

    public static TUPInterfaceService getInstance() {
        return interfaceServiceIns;
    }

    public void setCallback(NotifyCallback callback) {
        this.callback = callback;
    }

    public void setOpenmediaCallback(OpenmediaNotifyCallback callback) {
        // Only the first registration creates the manager; later calls, even with another
        // callback, leave it unchanged.
        if (mediaManager == null) {
            mediaManager = new OpenmediaNotifyManager(callback);
        }
    }

    public void processNotifyCallback(int cmd, String requestInfo, int decoded) {

        try {
            // Only a flag of 1 means Base64; the decoded bytes become text in the platform default
            // charset.
            if (decoded == 1) {
                byte[] infoBytes = Base64.decode(requestInfo, Base64.DEFAULT);
                requestInfo = new String(infoBytes);
            }
            // 15: 媒体通知
            if (cmd == 15 && mediaManager != null) {
                Gson ifGson = new Gson();
                TUPCommonNotify notifyInfo = ifGson.fromJson(requestInfo, TUPCommonNotify.class);
                if (cmd == 15) {
                    mediaManager.OnCallback(notifyInfo.getNotify(), requestInfo);
                }
            } else if (callback != null) {
                callback.onRecvMsg(cmd, requestInfo);
            }
        } catch (Exception e) {
            // Bad Base64 or JSON ends here: the trace is printed and no callback runs.
            e.printStackTrace();
        }
    }

    //
    // native 调用入口函数
    //
    public native String CallCMD(String requestInfo);
}
