/*
 * Connects the singleton chat manager to the meeting screen. addListener registers the chat
 * listener and seeds the unread count, the listener then pushes count changes and unread messages
 * to the view, and removeListener unregisters it. destroy only drops the view, so callbacks that
 * still arrive afterwards find null and do nothing.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmchat.ChatListener;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmconf.presentation.view.InMeetingView;

import java.util.List;

/**
 * ChatHelper over the meeting chat: the chat button shows the unread count and a new message
 * shows as a tip at the bottom of the meeting screen.
 */
public class ChatHelperImpl implements ChatHelper {
    private InMeetingView mInMeetingView;

    private final ChatListener chatListener = new ChatListener() {
        @Override
        public void onMsgUpdate(List<ChatItemModel> messageData, boolean isScrollToEnd) {
        }

        @Override
        public void notifyUnReadCount(int unReadCount) {
            if (mInMeetingView != null) {
                mInMeetingView.setMessageNum(unReadCount);
                // Example: a count of 3 shows 3 and the red point, while a count of 0 shows 0 and
                // hides the point.
                mInMeetingView.showMoreRedPoint(unReadCount > 0);
            }
        }

        @Override
        public void onMsgUpdate(ChatItemModel messageData) {
        }

        @Override
        public void onUnReadMessageUpdate(ChatItemModel item) {
            if (mInMeetingView != null) {
                mInMeetingView.setBottomChatText(item.getName(), String.valueOf(item.getContent()), item.isChairman(),
                        item.isExternal());
            }
        }
    };

    public ChatHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    @Override
    public void addListener() {
        ImChatManager.getInstance().addListener(chatListener);
        if (mInMeetingView != null) {
            // Seeds the count from the manager so the button is right before the first count
            // notification arrives.
            mInMeetingView.setMessageNum(ImChatManager.getInstance().getUnReadCount());
        }
    }

    @Override
    public void removeListener() {
        ImChatManager.getInstance().removeListener(chatListener);
    }

    @Override
    public void destroy() {
        mInMeetingView = null;
    }
}
