/*
 * Request naming the gateway folder to read.
 */
package com.melletix.k9.mail.store.exchange.request;

public class GetFolderRequest {
    private String folderId;

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }
}
