/*
 * Carries out ChatInteractor through the HwMClient singleton. Login is checked by comparing the
 * client's status with the logged-in value. Sending and resending hand the group, text and
 * callback to the client with the same timeout.
 */
package com.huawei.hwmchat.interactor;

import com.huawei.imsdk.ChatMessageDataModel;
import com.huawei.imsdk.HwMClient;
import com.huawei.imsdk.HwMResultCallback;
import com.huawei.imsdk.msg.chat.GroupChatAck;

/**
 * ChatInteractor over the IM client.
 */
public class ChatInteractorImpl implements ChatInteractor {
    /**
     * The IM client's state once logged in.
     */
    private static final int STATUS_LOGGED_IN = 6;
    /**
     * The same timeout is passed to both the send call and the resend call.
     */
    private static final long SEND_TIMEOUT = 10000L;

    @Override
    public boolean isImLogin() {
        return HwMClient.getInstance().currentLoginStatus() == STATUS_LOGGED_IN;
    }

    @Override
    public ChatMessageDataModel sendIMMsg(long groupId, String message, HwMResultCallback<GroupChatAck> callback) {
        return HwMClient.getInstance().hwMSendTxtMessage(groupId, message, SEND_TIMEOUT, false, null, callback);
    }

    @Override
    public ChatMessageDataModel reSendIMMsg(long groupId, String message, String clientMsgId,
            HwMResultCallback<GroupChatAck> callback) {
        return HwMClient.getInstance().hwMReSendTxtMessage(groupId, message, clientMsgId, SEND_TIMEOUT, callback);
    }
}
