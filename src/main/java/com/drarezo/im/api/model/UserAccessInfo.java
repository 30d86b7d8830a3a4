/*
 * Wraps the key-to-text map the server grants at login and reads it through two helpers: has for
 * on/off switches and number for limits. Each named getter passes its own name as the key. Missing
 * keys never throw: a switch reads false and a limit reads 0.
 */
package com.drarezo.im.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What the logged-in user may do, as the IM server grants it at login: "1" grants a switch,
 * numbers give limits.
 */
public class UserAccessInfo {
    private Map<String, String> access = new HashMap<>();

    public UserAccessInfo() {
    }

    /**
     * A null map keeps the empty default, while a non-null map is kept as given, not copied, so
     * later changes to the caller's map show through here.
     */
    public UserAccessInfo(Map<String, String> access) {
        if (access != null) {
            this.access = access;
        }
    }

    /**
     * Only the exact text "1" counts, so "true", "01", " 1" or a missing key all read false.
     */
    private boolean has(String key) {
        return "1".equals(access.get(key));
    }

    private int number(String key) {
        // Every failure becomes 0: a missing key (parseInt of null throws), "", "12.5" or a number
        // beyond int range; "20" gives 20.
        try {
            return Integer.parseInt(access.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean HAS_IMAGE_ACCESS() { return has("HAS_IMAGE_ACCESS"); }

    public boolean HAS_IMAGE_SAVE_ACCESS() { return has("HAS_IMAGE_SAVE_ACCESS"); }

    public boolean HAS_FILE_ACCESS() { return has("HAS_FILE_ACCESS"); }

    public int FILE_LIMIT() { return number("FILE_LIMIT"); }

    public boolean HAS_GROUP_WITH_DEPART_ACCESS() { return has("HAS_GROUP_WITH_DEPART_ACCESS"); }

    public boolean HAS_MEIXIN_PHONE_ACCESS() { return has("HAS_MEIXIN_PHONE_ACCESS"); }

    public boolean HAS_EMAIL_ACCESS() { return has("HAS_EMAIL_ACCESS"); }

    public int GROUP_LIMIT() { return number("GROUP_LIMIT"); }

    public boolean HAS_IMAGE_WATER_MARK() { return has("HAS_IMAGE_WATER_MARK"); }

    public boolean HAS_IM_BG_WATER_MARK() { return has("HAS_IM_BG_WATER_MARK"); }

    public boolean HAS_DOC_WATER_MARK() { return has("HAS_DOC_WATER_MARK"); }

    public boolean HAS_ORG_BG_WATER_MARK() { return has("HAS_ORG_BG_WATER_MARK"); }

    public boolean HAS_GROUP_ACCESS() { return has("HAS_GROUP_ACCESS"); }

    public boolean HAS_VIDEO_ACCESS() { return has("HAS_VIDEO_ACCESS"); }

    public boolean HAS_MY_PC() { return has("HAS_MY_PC"); }

    public boolean HAS_GPS_C() { return has("HAS_GPS_C"); }

    public boolean HAS_GROUP_ASSIST() { return has("HAS_GROUP_ASSIST"); }

    public boolean HAS_MX_PHONE_VIDEO() { return has("HAS_MX_PHONE_VIDEO"); }

    public boolean HAS_MX_PHONE_VOIP() { return has("HAS_MX_PHONE_VOIP"); }

    public boolean HAS_MX_PHONE_DDN() { return has("HAS_MX_PHONE_DDN"); }

    public boolean HAS_MX_PHONE_DIAL() { return has("HAS_MX_PHONE_DIAL"); }

    public boolean HAS_MX_PHONE_VD_DDN() { return has("HAS_MX_PHONE_VD_DDN"); }

    public boolean HAS_IM_TRANSLATE() { return has("HAS_IM_TRANSLATE"); }

    public boolean HAS_IM_WY_AVCHAT() { return has("HAS_IM_WY_AVCHAT"); }

    public boolean HAS_SEND_LOCATION_IN_MAP() { return has("HAS_SEND_LOCATION_IN_MAP"); }

    /**
     * Unlike the other getters, this returns the raw text, which is null when the key is absent.
     */
    public String GROUP_CROSS_KEYLIST() { return access.get("GROUP_CROSS_KEYLIST"); }
}
