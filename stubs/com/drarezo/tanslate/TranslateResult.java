// Stand-in for the translation client (com.drarezo.tanslate), which no registry serves: a translation answer.
package com.drarezo.tanslate;

public class TranslateResult {
    private final boolean success;
    private final String translation;
    private final String desc;

    public TranslateResult(boolean success, String translation, String desc) {
        this.success = success;
        this.translation = translation;
        this.desc = desc;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTranslation() {
        return translation;
    }

    public String getDesc() {
        return desc;
    }
}
