package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMSession;

import java.util.List;

/** Receives the lists a session loader produces. */
public interface SessionLoaderListener {
    /** The first list, before anything has changed. */
    void onPrepare(List<IMSession> list);

    /** A fresh list after a change; id is the loader's id. */
    void onFinished(int id, List<IMSession> list);

    void onReset(int id);
}
