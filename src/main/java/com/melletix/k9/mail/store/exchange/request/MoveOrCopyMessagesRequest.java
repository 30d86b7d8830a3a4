/*
 * Request that moves or copies items by id into the folder given by id.
 */
package com.melletix.k9.mail.store.exchange.request;

public class MoveOrCopyMessagesRequest {
    private String[] itemIds;
    private String folderId;

    public void setItemIds(String[] itemIds) {
        this.itemIds = itemIds;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }
}
