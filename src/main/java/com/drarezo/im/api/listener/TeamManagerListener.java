package com.drarezo.im.api.listener;

/** Told when group managers are added or removed. */
public interface TeamManagerListener {
    default void add(String teamId, String opAccount, String[] managers) {
    }

    default void remove(String teamId, String opAccount, String[] managers) {
    }
}
