package com.branoro.connect;

/** Build constants of the app and its feature switches (what a Gradle build would generate). */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.branoro.connect";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";

    /** Share keys of the share service (its stand-in); empty keys hide that share target. */
    public static final String SHARE_WEIXIN_APPID = "wx-local";
    public static final String SHARE_WEIXIN_APPSECRET = "wx-local-secret";
    public static final String SHARE_QQ_APPID = "100000";
    public static final String SHARE_QQ_APPSECRET = "qq-local-secret";

    public static final boolean APP_MAM_AUTO_UPDATE_ALL_H5 = false;
    public static final boolean F_DEFAULT_HIDE_APP_BANNER = false;
    public static final boolean F_DISABLE_FORWARD_VOICE = false;
    public static final boolean F_DISABLE_GUIDE_INDICATOR = false;
    public static final boolean F_EDIT_IMAGE = true;
    public static final boolean F_ENABLE_AUDIO_PROGRESS = true;
    public static final boolean F_FORCE_FILE4 = false;
    public static final boolean F_GET_WIDGETS_WITH_CARD_INFO = true;
    public static final boolean F_H5_QUICK_ENTER = false;
    public static final boolean F_IDM_TOKEN = false;
    public static final boolean F_MAIL_COUNT = true;
    public static final boolean F_MANAGER_RECALL = true;
    public static final boolean F_MESSAGE_TODO = true;
    public static final boolean F_POC_CUSTOM_HOST = false;
    public static final boolean F_RE_EDIT = true;
    public static final boolean F_SHORTCUT = true;
    public static final boolean F_SPEECH_TO_TEXT = false;
    public static final boolean F_SYS_SHARE = true;
}
