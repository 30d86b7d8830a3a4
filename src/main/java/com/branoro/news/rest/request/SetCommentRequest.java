/*
 * Holds a new comment as it is built up through setters: the target module's id and name, the
 * reply text, the anonymity flag and a style number.
 */
package com.branoro.news.rest.request;

/** A new comment on a news item, anonymous (1) or not. */
public class SetCommentRequest {
    private String fdModuleId;
    private String fdModuleName;
    private String fdReply;
    private int fdAnonymous;
    private int fdStyle;

    public void setFdModuleId(String fdModuleId) {
        this.fdModuleId = fdModuleId;
    }

    public void setFdModuleName(String fdModuleName) {
        this.fdModuleName = fdModuleName;
    }

    public void setFdReply(String fdReply) {
        this.fdReply = fdReply;
    }

    /**
     * The class comment gives 1 as anonymous, but nothing here checks the value, so any int is
     * stored as given.
     */
    public void setFdAnonymous(int fdAnonymous) {
        this.fdAnonymous = fdAnonymous;
    }

    public void setFdStyle(int fdStyle) {
        this.fdStyle = fdStyle;
    }
}
