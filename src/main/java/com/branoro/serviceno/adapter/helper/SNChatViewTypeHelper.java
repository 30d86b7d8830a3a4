/*
 * Maps a message's push type string to one of five row kinds; text and unknown types are split by
 * whether the user sent the message.
 */
package com.branoro.serviceno.adapter.helper;

import com.branoro.serviceno.info.ServicePushInfo;

/** The kind of row of a service account's message, by its type and sender. */
public final class SNChatViewTypeHelper {
    public static final int TEXT_RECEIVE = 0;
    public static final int TEXT_SEND = 1;
    public static final int IMG = 2;
    public static final int IMGTEXT = 3;
    public static final int MAIL = 4;

    private SNChatViewTypeHelper() {
    }

    public static int getViewType(ServicePushInfo push) {
        // A null type becomes "" because switching on a null String throws; it then lands in the
        // text case.
        String type = push.getPushType() == null ? "" : push.getPushType();
        switch (type) {
            case "img":
                return IMG;
            case "imgtext":
            case "h5_imgtext":
                return IMGTEXT;
            case "emailnotify":
                return MAIL;
            default:
                return push.isSend() ? TEXT_SEND : TEXT_RECEIVE;
        }
    }
}
