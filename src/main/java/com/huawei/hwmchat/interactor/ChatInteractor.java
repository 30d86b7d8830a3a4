package com.huawei.hwmchat.interactor;

import com.huawei.imsdk.ChatMessageDataModel;
import com.huawei.imsdk.HwMResultCallback;
import com.huawei.imsdk.msg.chat.GroupChatAck;

/**
 * Sending of the meeting's chat messages.
 */
public interface ChatInteractor {
    boolean isImLogin();

    /**
     * Sends a text to the group; the model holds the message and its request number (-1 when not
     * sent).
     */
    ChatMessageDataModel sendIMMsg(long groupId, String message, HwMResultCallback<GroupChatAck> callback);

    ChatMessageDataModel reSendIMMsg(long groupId, String message, String clientMsgId,
            HwMResultCallback<GroupChatAck> callback);
}
