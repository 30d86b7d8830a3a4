package com.huawei.hwmconf.presentation.model;

import java.util.List;

/**
 * One page of the video gallery: its number and the participants in its tiles.
 */
public class GalleryVideoPagerEntity {
    private final int pagerNo;
    private final List<ConfAttendeeEntity> attendeeList;

    public GalleryVideoPagerEntity(int pagerNo, List<ConfAttendeeEntity> attendeeList) {
        this.pagerNo = pagerNo;
        this.attendeeList = attendeeList;
    }

    public int getPagerNo() {
        return pagerNo;
    }

    public List<ConfAttendeeEntity> getAttendeeList() {
        return attendeeList;
    }
}
