/*
 * Carries either a version plus service-protocol and privacy-file URLs in a Chinese and an English
 * variant, or an error message. Each constructor fills only its own group of fields and leaves the
 * rest null, so callers tell the two cases apart by which fields are set. LanguageType pairs each
 * supported language with its tag string.
 */
package com.huawei.hwmbiz.login.model;

public class PrivacyModel {
    static final String TAG = "PrivacyModel";

    private String serviceProtocolUrl;

    
    /**
     * English counterpart of serviceProtocolUrl; this class does not choose between the two.
     */
    private String serviceProtocolUrlEn;

    
    private String privacyFileUrl;

    
    private String privacyFileUrlEn;

    
    private String version;

    
    private String errorMsg;

    public PrivacyModel(String version, String serviceProtocolUrl, String serviceProtocolUrlEn, String privacyFileUrl, String privacyFileUrlEn) {
        super();
        this.version = version;
        this.serviceProtocolUrl = serviceProtocolUrl;
        this.serviceProtocolUrlEn = serviceProtocolUrlEn;
        this.privacyFileUrl = privacyFileUrl;
        this.privacyFileUrlEn = privacyFileUrlEn;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public PrivacyModel() {
        super();
    }

    /**
     * Sets only errorMsg; the version and all four URLs stay null.
     */
    public PrivacyModel(String errorMsg) {
        super();
        this.errorMsg = errorMsg;
    }

    
    public String getServiceProtocolUrl() {
        return serviceProtocolUrl;
    }

    
    public void setServiceProtocolUrl(String serviceProtocolUrl) {
        this.serviceProtocolUrl = serviceProtocolUrl;
    }

    
    public String getServiceProtocolUrlEn() {
        return serviceProtocolUrlEn;
    }

    
    public void setServiceProtocolUrlEn(String serviceProtocolUrlEn) {
        this.serviceProtocolUrlEn = serviceProtocolUrlEn;
    }

    
    public String getPrivacyFileUrl() {
        return privacyFileUrl;
    }

    
    public void setPrivacyFileUrl(String privacyFileUrl) {
        this.privacyFileUrl = privacyFileUrl;
    }

    
    public String getPrivacyFileUrlEn() {
        return privacyFileUrlEn;
    }

    
    public void setPrivacyFileUrlEn(String privacyFileUrlEn) {
        this.privacyFileUrlEn = privacyFileUrlEn;
    }

    
    public String getErrorMsg() {
        return errorMsg;
    }

    
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    
    public String getVersion() {
        return version;
    }

    
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * toString returns the tag, so string concatenation with Chinese yields "zh-CN" rather than
     * the constant name.
     */
    public enum LanguageType {
        /**
         * 中文类型
         */
        Chinese("zh-CN"),
         /**
         * 英文类型
         */
        English("en-US");

        private String language;

        private LanguageType(String language) {
            this.language = language;
        }

        public String getLanguage() {
            return language;
        }

        private LanguageType() {
        }

        @Override
        public String toString() {
            return language;
        }
    }
}
