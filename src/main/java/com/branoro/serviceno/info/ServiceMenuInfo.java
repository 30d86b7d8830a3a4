package com.branoro.serviceno.info;

import java.io.Serializable;
import java.util.List;

/**
 * A menu entry at the bottom of a service account's chat: its name and type ("click" sends its
 * key to the account, "view" opens its url), or a group of sub-entries.
 */
public class ServiceMenuInfo implements Serializable {
    private String name;
    private String type;
    private String key;
    private String url;
    private List<ServiceMenuInfo> subMenus;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public List<ServiceMenuInfo> getSubMenus() {
        return subMenus;
    }
}
