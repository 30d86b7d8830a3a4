package com.drarezo.im.api.listener;

/** Told the total of unread messages. */
public interface UnreadListener {
    void onResult(int count);
}
