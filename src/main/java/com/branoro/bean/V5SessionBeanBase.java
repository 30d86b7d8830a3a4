package com.branoro.bean;

import com.drarezo.im.api.model.IMMessage;

/** What the notifications learn of the chats: the open chat and whom a message is from. */
public interface V5SessionBeanBase {
    /** The sid of the chat on screen; null when none is. */
    String getOpenSessionSid();

    /** The name to show for the message's sender. */
    String getFName(IMMessage message);

    /** The account the message's chat is with. */
    String getUid(IMMessage message);
}
