/*
 * Request naming the single gateway item to fetch.
 */
package com.melletix.k9.mail.store.exchange.request;

public class FetchMessageRequest {
    private String itemId;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
