/*
 * Reply to a gateway item with a new body; replyAll is an int rather than a boolean.
 */
package com.melletix.k9.mail.store.exchange.request;

public class ReplyMessageRequest {
    private String itemId;
    private String body;
    private int replyAll;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setReplyAll(int replyAll) {
        this.replyAll = replyAll;
    }
}
