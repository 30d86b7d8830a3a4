/*
 * Holds the three parts of a feedback form (description, terminal and user) as nested objects that
 * have setters but no getters. Gson reads the private fields by reflection, so each field name
 * becomes a JSON key, as in {"description":{"title":...,"content":...}}.
 */
package com.huawei.hwmbiz.feedback.model;

/**
 * The feedback form sent to the operations server (as JSON made by Gson).
 */
public class FeedbackDTO {
    /**
     * A part left unset stays null, and Gson by default leaves null fields out of the JSON.
     */
    private Description description;

    private TerminalInfo terminalInfo;

    private UserInfo userInfo;

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class Description {
        private final String title;

        private final String content;

        public Description(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    public static class TerminalInfo {
        private final String terminalType;

        private final String model;

        public TerminalInfo(String terminalType, String model) {
            this.terminalType = terminalType;
            this.model = model;
        }
    }

    public static class UserInfo {
        private final String name;

        private final String account;

        private final String phone;

        private final String email;

        /**
         * The arguments go in the order name, account, phone, email; swapping two of these strings
         * still compiles but sends the values under the wrong keys.
         */
        public UserInfo(String name, String account, String phone, String email) {
            this.name = name;
            this.account = account;
            this.phone = phone;
            this.email = email;
        }
    }
}
