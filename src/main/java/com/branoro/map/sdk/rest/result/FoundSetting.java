package com.branoro.map.sdk.rest.result;

import java.util.List;

/**
 * How the Found tab looks: its style (1 list, 2 web app) and its menu.
 */
public class FoundSetting {
    private String findStyle;
    private List<FoundMenu> findMenuList;

    public String getFindStyle() {
        return findStyle;
    }

    public List<FoundMenu> getFindMenuList() {
        return findMenuList;
    }
}
