package com.branoro.rest.result;

/** The answer to a scanned sign-in code: the token that confirms or cancels that sign-in. */
public class ScanLoginToken {
    private String token;

    public String getToken() {
        return token;
    }
}
