package com.melletix.k9.mail.store.webdav;

import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mail.store.StoreConfig;

/**
 * Stands in for the WebDAV mail store (a client of a WebDAV mail server), which is outside code.
 * The app only asks whether a store is one; no account URI here creates it.
 */
public abstract class WebDavStore extends RemoteStore {
    protected WebDavStore(StoreConfig storeConfig) {
        super(storeConfig, null);
    }
}
