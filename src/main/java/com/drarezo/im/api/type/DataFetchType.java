package com.drarezo.im.api.type;

/**
 * Where data is read from: the local store, the server, or the local store and then the server
 * when the local store has nothing.
 */
public enum DataFetchType {
    LOCAL, REMOTE, LOCAL_REMOTE
}
