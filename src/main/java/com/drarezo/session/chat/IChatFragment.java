package com.drarezo.session.chat;

/**
 * A part of the chat screen that reaches the chat through its host.
 */
public interface IChatFragment {
    ChatEnv getChatEnv();
}
