package com.branoro.model;

/**
 * A video conference as a conference message carries it (JSON body): what happened ("start",
 * "update", "end", "finish"), its host and the account that created it.
 */
public class Conference {
    private String action;
    private String host;
    private String creatorAccount;

    public String getAction() {
        return action;
    }

    public String getHost() {
        return host;
    }

    public String getCreatorAccount() {
        return creatorAccount;
    }
}
