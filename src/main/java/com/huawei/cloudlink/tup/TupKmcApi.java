/*
 * Declares the KMC and crypto commands of the native layer, each returning an Observable of its
 * TupResult reply: starting and stopping the key store, KMC encryption and decryption, key
 * derivation from a salt, random bytes, and encryption or decryption with a given key and IV.
 */
package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

/**
 * KMC key management and the common crypto commands of the native layer.
 */
public interface TupKmcApi {
    Observable<TupResult> getDeriveKey(String salt, int saltLen, int dklen);

    Observable<TupResult> getDeriveKey(String salt, int saltLen, int dklen, String strIV);

    Observable<TupResult> getRealRandom(int randLen);

    Observable<TupResult> startKmc(String logFile, String keyStoreFile, String keyStoreFileBak);

    Observable<TupResult> stopKmc();

    Observable<TupResult> encryptKmc(String strText);

    Observable<TupResult> decryptKMC(String strCipherText);

    Observable<TupResult> encrypt(String plain, String key, String iv);

    Observable<TupResult> decrypt(String cipher, String key, String iv);
}
