package com.huawei.hwmchat;

import com.huawei.hwmchat.model.ChatItemModel;

import java.util.List;

/**
 * What ImChatManager tells its listeners (called on the main thread).
 */
public interface ChatListener {
    /**
     * The message list changed (a message came or went).
     */
    void onMsgUpdate(List<ChatItemModel> messageData, boolean isScrollToEnd);

    void notifyUnReadCount(int unReadCount);

    /**
     * The state of one message changed (sent, failed).
     */
    void onMsgUpdate(ChatItemModel messageData);

    /**
     * A message came while unread counting is on.
     */
    void onUnReadMessageUpdate(ChatItemModel chatItemModel);
}
