package com.branoro.huaweimeeting;

/**
 * app 应用信息
 */
public class AppIdContants {
    private static AppIdContants appIdContants;

    /**
     * Shared by the signature in this class and by setExpireTime at login, so both sides always
     * use the same value.
     */
    public static final long EXPIRE_TIME = 0;

    /**
     * 单例获取应用信息
     *
     * @return AppIdContants
     */
    public static AppIdContants getInstance() {
        // Lazy creation with no synchronization; concurrent first calls can build two instances
        // with different nonces.
        if (appIdContants == null) {
            appIdContants = new AppIdContants();
        }
        return appIdContants;
    }


    /**
     * 改为自己的APP_ID
     */
    public String APP_ID = "YOUR_APP_ID";


    /**
     * 改为自己的APP_Key
     */
    public String APP_KEY = "YOUR_APP_KEY";

    /**
     * 会控用户自定义
     */
    public String USER_ID = "testuserid";

    /**
     * 掩码，32位
     */
    public String NONCE = AppIdAuthUtil.newNonce();


    /**
     * 签名
     */
    public String SIGNATURE = AppIdAuthUtil.newSignature(APP_ID, USER_ID, EXPIRE_TIME, NONCE, APP_KEY);




    /**
     * SIGNATURE is computed at construction and recomputed when APP_ID or APP_KEY is set through
     * the setters; changing NONCE later does not recompute it.
     */
    public String getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_ID(String APP_ID) {
        this.APP_ID = APP_ID;
        this.SIGNATURE = AppIdAuthUtil.newSignature(this.APP_ID, USER_ID, EXPIRE_TIME, NONCE, this.APP_KEY);
    }

    public String getAPP_KEY() {
        return APP_KEY;
    }

    public void setAPP_KEY(String APP_KEY) {
        this.APP_KEY = APP_KEY;
        this.SIGNATURE = AppIdAuthUtil.newSignature(this.APP_ID, USER_ID, EXPIRE_TIME, NONCE, this.APP_KEY);
    }


    public String getSIGNATURE() {
        return SIGNATURE;
    }

    public void setSIGNATURE(String SIGNATURE) {
        this.SIGNATURE = SIGNATURE;
    }



}
