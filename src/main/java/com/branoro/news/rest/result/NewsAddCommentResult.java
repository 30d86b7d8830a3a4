package com.branoro.news.rest.result;

/** The answer to a new comment. */
public class NewsAddCommentResult {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
