package com.drarezo.mail;

import com.drarezo.http.result.Result;

import io.reactivex.Observable;

/**
 * What the mail module needs from the host app: the signed-in user's mail address and
 * password, and the app server's mail settings and account records.
 */
public interface Config {
    String getEmail();

    String getPassword();

    /** The JSON of the user's one mail server configuration. */
    Observable<String> config();

    /** The JSON list of mail server configurations the user may choose from. */
    Observable<String> multiConfig();

    /** Records a checked account on the app server. */
    Observable<?> uploadEmailAccountInfo(Account account);

    /** Removes an account's record from the app server. */
    Observable<Result<String>> deleteEmailAccountInfo(String email);

    boolean isSupportMultiAccount();

    void reportException(Throwable throwable);
}
