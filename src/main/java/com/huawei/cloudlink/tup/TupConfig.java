/*
 * Holds process-wide feature switches as static flags that TupManager reads during its one-time
 * setup, so they only take effect if set before that setup runs. Feedback is off by default;
 * screen share and conference chat are on.
 */
package com.huawei.cloudlink.tup;

public class TupConfig {

    private static boolean needFeedback = false;

    private static boolean needScreenShare = true;

    private static boolean needConfChat = true;

    public static boolean isNeedFeedback() {
        return needFeedback;
    }

    public static void setNeedFeedback(boolean needFeedback) {
        TupConfig.needFeedback = needFeedback;
    }

    public static boolean isNeedScreenShare() {
        return needScreenShare;
    }

    public static void setNeedScreenShare(boolean needScreenShare) {
        TupConfig.needScreenShare = needScreenShare;
    }

    public static boolean isNeedConfChat() {
        return needConfChat;
    }

    public static void setNeedConfChat(boolean needConfChat) {
        TupConfig.needConfChat = needConfChat;
    }
}
