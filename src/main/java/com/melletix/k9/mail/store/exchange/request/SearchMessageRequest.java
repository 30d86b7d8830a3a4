/*
 * Search request filled through a Builder that writes straight into one instance, and build
 * returns that same instance without a copy. So setting more values on a Builder after build also
 * changes the request already handed out. pageSize and offset default to 0. The read, flag and
 * text conditions stay null until their setters are called.
 */
package com.melletix.k9.mail.store.exchange.request;

/**
 * A search of one folder of the gateway, newest first: a page of pageSize items after offset,
 * sent between start and end, and matching every condition that is set.
 */
public class SearchMessageRequest {
    private String folderId;
    private int pageSize;
    private int offset;
    private String start;
    private String end;
    /**
     * Boxed so that null can mean this condition is not part of the search.
     */
    private Integer isRead;
    private Integer flag;
    private String body;
    private String subject;
    private String sender;
    private String toRecipients;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SearchMessageRequest r = new SearchMessageRequest();

        public Builder setFolderId(String folderId) {
            r.folderId = folderId;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            r.pageSize = pageSize;
            return this;
        }

        public Builder setOffset(int offset) {
            r.offset = offset;
            return this;
        }

        public Builder setStart(String start) {
            r.start = start;
            return this;
        }

        public Builder setEnd(String end) {
            r.end = end;
            return this;
        }

        /**
         * Boxing the int means any call, including with 0, sets the condition.
         */
        public Builder setIsRead(int isRead) {
            r.isRead = isRead;
            return this;
        }

        public Builder setFlag(int flag) {
            r.flag = flag;
            return this;
        }

        public Builder setBody(String body) {
            r.body = body;
            return this;
        }

        public Builder setSubject(String subject) {
            r.subject = subject;
            return this;
        }

        public Builder setSender(String sender) {
            r.sender = sender;
            return this;
        }

        public Builder setToRecipients(String toRecipients) {
            r.toRecipients = toRecipients;
            return this;
        }

        public SearchMessageRequest build() {
            // Returns the instance being filled, not a copy.
            return r;
        }
    }
}
