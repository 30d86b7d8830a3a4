/*
 * One Found-tab menu entry, read from server JSON. It has no setters, so reflection fills every
 * field.
 */
package com.branoro.map.sdk.rest.result;

/**
 * An entry of the Found tab's menu, as the module server configures it.
 */
public class FoundMenu {
    private String findMenuGroup;
    private String findMenuName;
    /**
     * Counterpart of findMenuName, kept apart; the class itself does not choose between them.
     */
    private String findMenuNameEn;
    private String icon;
    private String hrefContent;
    /**
     * The name is kept as the server spells it, since JSON field mapping matches it by name.
     */
    private int tastCount;
    private int seq;

    public String getFindMenuGroup() {
        return findMenuGroup;
    }

    public String getFindMenuName() {
        return findMenuName;
    }

    public String getFindMenuNameEn() {
        return findMenuNameEn;
    }

    public String getIcon() {
        return icon;
    }

    public String getHrefContent() {
        return hrefContent;
    }

    public int getTastCount() {
        return tastCount;
    }

    public int getSeq() {
        return seq;
    }
}
