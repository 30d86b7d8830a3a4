package com.branoro.luckymoney.model;

/** The signature headers of a request: app key, nonce, the MD5 sign of its parameters, cnonce. */
public class LMHeaderInfo {
    private String appKey;
    private String nonce;
    private String sign;
    private String cnonce;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCnonce() {
        return cnonce;
    }

    public void setCnonce(String cnonce) {
        this.cnonce = cnonce;
    }
}
