/*
 * Request naming gateway items to delete by id.
 */
package com.melletix.k9.mail.store.exchange.request;

public class DeleteMessageRequest {
    private String[] itemIds;

    public void setItemIds(String[] itemIds) {
        this.itemIds = itemIds;
    }
}
