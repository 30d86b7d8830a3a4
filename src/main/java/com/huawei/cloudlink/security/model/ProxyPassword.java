package com.huawei.cloudlink.security.model;

/**
 * A password encrypted for saving: its cipher text, the random salt (hex) of the key derivation
 * and the KMC-encrypted IV; empty when encryption failed.
 */
public class ProxyPassword {
    private final String cipherText;

    private final String randomHex;

    private final String privKey;

    private ProxyPassword(String cipherText, String randomHex, String privKey) {
        this.cipherText = cipherText;
        this.randomHex = randomHex;
        this.privKey = privKey;
    }

    public static ProxyPassword newInstance(String cipherText, String randomHex, String privKey) {
        return new ProxyPassword(cipherText, randomHex, privKey);
    }

    public static ProxyPassword emptyInstance() {
        return new ProxyPassword("", "", "");
    }

    public String getCiperPassword() {
        return cipherText;
    }

    public String getRandom() {
        return randomHex;
    }

    public String getIV() {
        return privKey;
    }
}
