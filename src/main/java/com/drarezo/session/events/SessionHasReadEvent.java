package com.drarezo.session.events;

import com.drarezo.im.api.model.IMSession;

/**
 * A session was read elsewhere (e.g. from a notification): its list marks it read.
 */
public class SessionHasReadEvent {
    private final IMSession session;

    public SessionHasReadEvent(IMSession session) {
        this.session = session;
    }

    public IMSession getSession() {
        return session;
    }
}
