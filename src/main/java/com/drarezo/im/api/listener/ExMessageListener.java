package com.drarezo.im.api.listener;

/** Receives frames of commands the client does not know. */
public interface ExMessageListener {
    void onResult(String result);
}
