package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

/** Told when the peer opened a non-trace (timed) message. */
public interface NonTraceMessageListener {
    void onNonTraceRead(IMMessage message);
}
