package com.huawei.cloudlink.security;

import com.huawei.cloudlink.security.model.ProxyPassword;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

/**
 * KMC: starts the key store and encrypts or decrypts the saved passwords.
 */
public interface KmcApi {
    Observable<TupResult> startKmc();

    Observable<TupResult> startKmc(String kmcCacheDir);

    Observable<Boolean> updateKmc();

    Observable<String> decryptPassword(String proxyPwd, String randomHex, String privKey);

    Observable<ProxyPassword> encryptPassword(String plainPassword);
}
