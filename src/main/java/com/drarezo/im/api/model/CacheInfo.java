package com.drarezo.im.api.model;

import java.util.List;

/**
 * The user's IM settings as the server keeps them, with the time of the last change.
 */
public class CacheInfo {
    private Long timestamp;
    /** Session ids folded into the service-number aid. */
    private List<String> sn_aid;
    /** Session ids folded into the group aid. */
    private List<String> group_aid;
    /** True when pushes show the message text. */
    private Boolean push_plain;
    private boolean setMuteStartEndTime;

    public Long getTimestamp() {
        return timestamp;
    }

    public List<String> getSn_aid() {
        return sn_aid;
    }

    public List<String> getGroup_aid() {
        return group_aid;
    }

    public Boolean getPush_plain() {
        return push_plain;
    }

    public boolean isSetMuteStartEndTime() {
        return setMuteStartEndTime;
    }
}
