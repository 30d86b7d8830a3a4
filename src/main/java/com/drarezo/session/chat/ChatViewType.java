package com.drarezo.session.chat;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;

/**
 * View types of the chat list. Bubble types are positive for messages received (left) and
 * negative for messages sent (right); notices and bulletins are centered.
 */
public class ChatViewType {
    public static final int TEXT = 1;
    public static final int RICH_TEXT = 2;
    public static final int IMAGE = 3;
    public static final int AUDIO = 4;
    public static final int STICKER = 5;
    public static final int RED_PACK = 6;
    public static final int LOCATION = 7;
    public static final int FILE = 8;
    public static final int SHARE = 9;
    public static final int TASKMNG = 10;
    public static final int CALL = 11;
    public static final int AUDIO_CALL = 12;
    public static final int VIDEO = 13;
    public static final int MERGE = 14;
    public static final int COCO_TASK = 15;
    public static final int NET_DISK = 16;
    public static final int ZOOM_VIDEO = 17;
    public static final int ONLINE_FILE = 18;
    public static final int UNKNOWN = 19;
    /** The dimmed bubble of a message being composed (voice being recorded). */
    public static final int PLACEHOLDER = 200;
    public static final int NOTICE = 1000;
    public static final int BULLETIN = 1001;

    public static int getItemViewType(IMMessage message) {
        if (message.isRecalled() || message.getMsgDeliveryState() == IMMessage.DeliveryState.FILE_REMOTE_DELETE.getState()
                || message.getMessageType() != MessageType.MESSAGE_CHAT) {
            return NOTICE;
        }
        int type;
        switch (message.getMessageSubType()) {
            case MESSAGE_CHAT_TASK_NOTICE:
            case MESSAGE_CHAT_RED_PACKET_TIP:
            case MESSAGE_CHAT_VIBRATE:
            case MESSAGE_CHAT_ONLINE_FILE:
                return NOTICE;
            case MESSAGE_CHAT_BULLETIN:
                return BULLETIN;
            case MESSAGE_CHAT_COMMON:
            case MESSAGE_CHAT_TOMAN:
            case MESSAGE_CHAT_NON_TRACE_TEXT:
            case MESSAGE_CHAT_SCREENSHOT_COMMON:
                type = TEXT;
                break;
            case MESSAGE_CHAT_RICHTEXT:
                type = RICH_TEXT;
                break;
            case MESSAGE_CHAT_IMAGE:
            case MESSAGE_CHAT_NON_TRACE_IMAGE:
                type = IMAGE;
                break;
            case MESSAGE_CHAT_AUDIO:
                type = AUDIO;
                break;
            case MESSAGE_CHAT_STICKER:
            case MESSAGE_CHAT_NON_TRACE_STICKER:
                type = STICKER;
                break;
            case MESSAGE_CHAT_RED_PACKET:
                type = RED_PACK;
                break;
            case MESSAGE_CHAT_LOCATION:
                type = LOCATION;
                break;
            case MESSAGE_CHAT_FILE:
                if (message.getBody() != null && message.getBody().contains("\"online\":1")) {
                    return NOTICE;
                }
                type = FILE;
                break;
            case MESSAGE_CHAT_SHARE:
                type = SHARE;
                break;
            case MESSAGE_CHAT_TASKMNG:
                type = TASKMNG;
                break;
            case MESSAGE_CHAT_TELEPHONE:
                type = CALL;
                break;
            case MESSAGE_CHAT_AV_CHAT:
            case MESSAGE_CHAT_TRANSFER_AUDIO:
                type = AUDIO_CALL;
                break;
            case MESSAGE_CHAT_VIDEO:
                type = VIDEO;
                break;
            case MESSAGE_CHAT_MERGE:
                type = MERGE;
                break;
            case MESSAGE_CHAT_COCO_TASK:
                type = COCO_TASK;
                break;
            case MESSAGE_CHAT_CLOUD_DISK:
                type = NET_DISK;
                break;
            case MESSAGE_CHAT_ZOOM_CONFERENCE:
            case MESSAGE_CHAT_VIDEO_CONFERENCE:
                type = ZOOM_VIDEO;
                break;
            default:
                type = UNKNOWN;
                break;
        }
        return message.isSender() ? -type : type;
    }
}
