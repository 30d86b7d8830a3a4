package com.huawei.hwmconf.presentation.interactor;

/**
 * The meeting screen's side of the meeting chat: unread count and new-message tips.
 */
public interface ChatHelper {
    void addListener();

    void removeListener();

    void destroy();
}
