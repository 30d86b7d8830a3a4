/*
 * Implements the mail module's Config for tests with fixed credentials and one mail server
 * configuration, served as JSON. The constructor points both store and transport at the given
 * gateway URL on port 80 with no connection security, and marks the configuration as the default.
 * Account uploads, deletions and reported throwables are appended to public lists, which tests
 * read afterwards to see what the module asked of the app server.
 */
package com.drarezo.mail;

import com.drarezo.http.result.Result;
import com.google.gson.Gson;
import com.branoro.map.sdk.rest.result.MailConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The host app as the mail module sees it in tests: a signed-in user, and an app server that
 * offers one Exchange configuration on the mail gateway replacement and keeps what is reported
 * to it.
 */
public class TestMailConfig implements Config {
    public final String email;
    public final String password;
    /**
     * Tests may change this after construction, and each later config() or multiConfig() call
     * serialises its state as it is at that call.
     */
    public final MailConfig mailConfig = new MailConfig();
    /**
     * These are plain ArrayLists, filled by callables that run on whichever thread subscribes.
     */
    public final List<String> uploaded = new ArrayList<>();
    public final List<String> deleted = new ArrayList<>();
    public final List<Throwable> reported = new ArrayList<>();

    public TestMailConfig(String email, String password, String gatewayUrl) {
        this.email = email;
        this.password = password;
        mailConfig.setName("Company mail");
        mailConfig.setEmailType("Exchange");
        mailConfig.setStoreServer(gatewayUrl);
        mailConfig.setStorePort("80");
        mailConfig.setStoreConnectionSecurity("NONE");
        mailConfig.setTransportServer(gatewayUrl);
        mailConfig.setTransportPort("80");
        mailConfig.setTransportConnectionSecurity("NONE");
        mailConfig.setDefaultX(true);
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public Observable<String> config() {
        // Observable.just takes an already built value, so the JSON is made when config() is
        // called, not on subscription.
        return Observable.just(new Gson().toJson(mailConfig));
    }

    @Override
    public Observable<String> multiConfig() {
        // The same configuration in a one-element list, so multi-account code gets a JSON array
        // holding it.
        return Observable.just(new Gson().toJson(Collections.singletonList(mailConfig)));
    }

    @Override
    public Observable<?> uploadEmailAccountInfo(Account account) {
        // fromCallable defers the add until subscription, so nothing is recorded unless the caller
        // subscribes; the emitted item is the boolean from List.add.
        return Observable.fromCallable(() -> uploaded.add(account.getEmail()));
    }

    @Override
    public Observable<Result<String>> deleteEmailAccountInfo(String email) {
        return Observable.fromCallable(() -> {
            deleted.add(email);
            Result<String> result = new Result<>();
            // Only the success code is set on the result, and nothing else.
            result.setCode(Result.STATE_SUCCESS);
            return result;
        });
    }

    @Override
    public boolean isSupportMultiAccount() {
        return true;
    }

    @Override
    public void reportException(Throwable throwable) {
        reported.add(throwable);
    }
}
