/*
 * Defines an app edition enum and string key constants for login-related values.
 */
package com.huawei.hwmbiz.login;

public class LoginConstant {

    /**
     * 应用版本
     */
    public enum AppEdition {

        /**
         * Each constant's edition string equals its name; for example, International.getEdition()
         * returns "International", the same text as name().
         */
        China("China"), International("International");

        /**
         * Final and set only in the constructor, so each constant's edition never changes.
         */
        private final String edition;

        AppEdition(String edition) {
            this.edition = edition;
        }

        /**
         * getEdition
         *
         * @return String::edition
         */
        public String getEdition() {
            return this.edition;
        }
    }

    public static final String IS_AUTO_LOGIN = "is_auto_login"; // 自动登录
    public static final String LOGIN_CONSTANT_USER_UUID = "userUuid"; // 用户统一ID
    public static final String LOGIN_CONSTANT_HEAD_PATH = "huaweiHeadportraitPath"; // 用户头像路径

    public static final String LOGIN_CONSTANT_TOKERN = "token"; // token
    public static final String LOGIN_CONSTANT_IS_IM_ENABLE = "isImEnable"; // 是否开通IM
    public static final String LOGIN_CONSTANT_HAS_IM = "hasIM"; // 用户是否拥有IM功能
    public static final String LOGIN_CONSTANT_IS_CALL_ENABLE = "isCallEnable";

    public static final String LOGIN_CONSTANT_SERVER_URI = "serverUri"; // 服务器地址
    public static final String LOGIN_CONSTANT_SERVER_PORT = "serverPort"; // 服务器端口
    public static final String LOGIN_CONSTANT_CORP_ID = "corpId"; // 租户Id
    public static final String LOGIN_CONSTANT_LOGIN_STATUS = "loginStatus"; // 登录状态
    public static final String LOGIN_CONSTANT_IS_FREE_USER = "isFreeUser"; // 是否为欠费用户
    public static final String LOGIN_CONSTANT_IS_AS_MEETING = "isAsMeeting"; // 是否为云会议用户
    public static final String LOGIN_CONSTANT_IS_BIND_MOBILE = "isBindPhone"; // 是否绑定手机

    /**
     * Its value is snake_case like IS_AUTO_LOGIN, whereas the other keys are camelCase; key
     * strings must be kept exactly as written.
     */
    public static final String LOGIN_CONSTANT_CONF_SERVER_TYPE = "conf_server_type"; // 会议服务器类型

}
