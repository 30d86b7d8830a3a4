package com.huawei.hwmbiz.contact;

/**
 * Constants of directory searches.
 */
public class CorporateContactSearchConstant {
    /**
     * Which users a search returns: all, ordinary users only, or hard terminals only (the code is
     * the directory server's "searchScope").
     */
    public enum CorporateContactSearchScope {
        ALL(0),
        ORDINARY(1),
        TERMINAL(2);

        private final int code;

        CorporateContactSearchScope(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
