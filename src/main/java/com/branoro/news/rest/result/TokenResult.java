package com.branoro.news.rest.result;

/** The single-sign-on token for the comment service: result 0 and the token in msg. */
public class TokenResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
