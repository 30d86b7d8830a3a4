package com.drarezo.im.api.listener;

import com.drarezo.im.api.type.StatusCode;

/** Told when the connection state changes. */
public interface StatusListener {
    void change(StatusCode statusCode);
}
