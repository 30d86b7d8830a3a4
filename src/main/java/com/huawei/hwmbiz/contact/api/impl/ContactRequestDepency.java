package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.login.cache.LoginInfoCache;

import io.reactivex.Observable;

/**
 * What a request to the directory server needs: the portal address and port, the access token
 * and the user's uuid, each waited for until the login has delivered it.
 */
public class ContactRequestDepency {
    private final String host;

    private final int port;

    private final String token;

    private final String uuid;

    private ContactRequestDepency(String host, int port, String token, String uuid) {
        this.host = host;
        this.port = port;
        this.token = token;
        this.uuid = uuid;
    }

    public static Observable<ContactRequestDepency> waitContactRequestDepency(Application application) {
        LoginInfoCache loginInfoCache = LoginInfoCache.getInstance(application);
        return Observable.zip(loginInfoCache.getServerUriBlock(), loginInfoCache.getServerPortBlock(),
                loginInfoCache.getTokenBlock(), loginInfoCache.getUserUuidBlock(), ContactRequestDepency::new);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }
}
