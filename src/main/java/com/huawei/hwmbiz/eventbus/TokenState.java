package com.huawei.hwmbiz.eventbus;

/**
 * The access token of the logged-in user. (EventBus event)
 */
public class TokenState {
    private final String token;

    public TokenState(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
