/*
 * Builds ChatItemModel entries for the chat list from instant-messaging data, with one method for
 * messages this client just sent and one for messages received from the server. Both copy the
 * time, content and sender name, and each picks an item type and a status code. The send path keys
 * the item by the client message id and the receive path by the server message id. Chairman and
 * external flags come from the conference API singleton or from the participant list passed in,
 * through the private helpers. A null input yields null rather than an item.
 */
package com.huawei.hwmchat.mapper;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.imsdk.HwMCommonUtils;
import com.huawei.imsdk.msg.chat.GroupChat;
import com.huawei.imsdk.msg.data.ChatInfo;

import java.sql.Timestamp;
import java.util.List;

public class ChatItemModelMapper {

    /**
     * Returns null when the group chat or its chat info is missing. The time is the client-side
     * send time, and both message id fields hold the client message id. The chairman flag reflects
     * the local user's role. The item is external when the conference org id is non-null and
     * differs from orgId, so a null conference org id counts as internal.
     */
    public ChatItemModel transFromSendMsg(GroupChat info, String orgId) {
        if (info == null || info.chatInfo == null) {
            return null;
        }
        ChatItemModel chatItemModel = new ChatItemModel();
        Timestamp timestamp = new Timestamp(info.chatInfo.clientSendTime);
        chatItemModel.setTimeStamp(timestamp);
        chatItemModel.setContent(HwMCommonUtils.transChatInfoContentToNormalString(info.chatInfo.content));
        chatItemModel.setItemType(ItemType.MsgSendText);
        chatItemModel.setStatus("0105");
        chatItemModel.setMessageId(info.clientMsgId);
        chatItemModel.setClientMessageId(info.clientMsgId);
        chatItemModel.setName(info.chatInfo.senderNativeName);
        chatItemModel.setChairman(HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan());

        String selfOrgId = "";
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo() != null) {
            selfOrgId = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo().getConfOrgId();
        }
        if (selfOrgId != null && !selfOrgId.equals(orgId)) {
            chatItemModel.setExternal(true);
        } else {
            chatItemModel.setExternal(false);
        }

        return chatItemModel;
    }

    /**
     * Uses the server send time and the numeric server message id turned into a string, with an
     * empty client message id. When isSelf matches the sender, the item is shown as sent with
     * status 0102; otherwise it is shown as received with 0201. The chairman and external flags
     * are derived from userList as a whole.
     */
    public ChatItemModel transFromRecvMsg(ChatInfo chatInfo, List<HwmParticipantInfo> userList, String selfAccoutId) {
        if (chatInfo == null) {
            return null;
        }

        ChatItemModel chatItemModel = new ChatItemModel();
        Timestamp timestamp = new Timestamp(chatInfo.serverSendTime);
        chatItemModel.setTimeStamp(timestamp);
        chatItemModel.setContent(HwMCommonUtils.transChatInfoContentToNormalString(chatInfo.content));
        chatItemModel.setName(chatInfo.senderNativeName);
        boolean isSelfid = isSelf(chatInfo, userList, selfAccoutId);
        chatItemModel.setItemType(isSelfid ? ItemType.MsgSendText : ItemType.MsgRecvText);
        chatItemModel.setStatus(isSelfid ? "0102" : "0201");
        chatItemModel.setMessageId(String.valueOf(chatInfo.msgId));
        chatItemModel.setClientMessageId("");
        chatItemModel.setChairman(isChairMan(userList));
        chatItemModel.setExternal(isExternal(userList));

        return chatItemModel;
    }

    /**
     * With a non-null selfAccoutId, only that id is compared with the sender account. Otherwise
     * the account id of the participant whose isSelf is 1 is used, and if several are marked, the
     * last one in the list wins.
     */
    private boolean isSelf(ChatInfo chatInfo, List<HwmParticipantInfo> userList, String selfAccoutId) {
        if (selfAccoutId != null) {
            return selfAccoutId.equals(chatInfo.userAccount);
        }

        String selfUserId = "";
        for (HwmParticipantInfo info : userList) {
            if (info.getIsSelf() == 1) {
                selfUserId = info.getAccountId();
            }
        }
        return selfUserId.equals(chatInfo.userAccount);
    }

    /**
     * True when any participant in the list has role 1, and a null list gives false. The loop
     * keeps scanning after the first match, which does not change the result.
     */
    private boolean isChairMan(List<HwmParticipantInfo> userList) {
        if (userList == null) {
            return false;
        }

        boolean isChairman = false;
        for (HwmParticipantInfo hwmParticipantInfo : userList) {
            if (hwmParticipantInfo.getRole() == 1) {
                isChairman = true;
            }
        }

        return isChairman;
    }

    /**
     * True when the conference org id is non-null and at least one participant's org id differs
     * from it. A null list or a null conference org id gives false.
     */
    private boolean isExternal(List<HwmParticipantInfo> userList) {
        if (userList == null) {
            return false;
        }

        // 与会会场的参会方和发消息的参会方是否是同组织的
        String selfOrgId = "";
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo() != null) {
            selfOrgId = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo().getConfOrgId();
        }

        boolean isExternal = false;
        for (HwmParticipantInfo hwmParticipantInfo : userList) {
            if (selfOrgId != null && !selfOrgId.equals(hwmParticipantInfo.getOrgId())) {
                isExternal = true;
            }
        }

        return isExternal;
    }
}
