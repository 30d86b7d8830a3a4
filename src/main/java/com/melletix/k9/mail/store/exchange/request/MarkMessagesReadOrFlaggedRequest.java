/*
 * Request marking items read, flagged or both; the boxed fields stay null when that change is not
 * set.
 */
package com.melletix.k9.mail.store.exchange.request;

public class MarkMessagesReadOrFlaggedRequest {
    private String[] itemIds;
    private Integer isRead;
    private Integer flag;

    public void setItemIds(String[] itemIds) {
        this.itemIds = itemIds;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }
}
