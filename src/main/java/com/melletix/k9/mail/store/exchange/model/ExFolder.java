/*
 * Gateway folder as received, holding its id and display name behind getters only.
 */
package com.melletix.k9.mail.store.exchange.model;

public class ExFolder {
    private String folderId;
    private String displayName;

    public String getFolderId() {
        return folderId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
