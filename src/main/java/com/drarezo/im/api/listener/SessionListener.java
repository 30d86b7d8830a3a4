package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMSession;

/** Told when one session changed. */
public interface SessionListener {
    void change(IMSession session);
}
