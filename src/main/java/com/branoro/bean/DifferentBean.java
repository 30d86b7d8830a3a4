package com.branoro.bean;

/** What differs between the app's builds: the organisation watermark and PDF screen rotation. */
public class DifferentBean {
    private static final DifferentBean INSTANCE = new DifferentBean();

    private DifferentBean() {
    }

    public static DifferentBean getInstance() {
        return INSTANCE;
    }

    /** The organisation screens carry a watermark when the user's rights ask for one. */
    public boolean showOrgWaterMark() {
        return UserAppAccess.hasOrgWaterMark();
    }

    /** PDF pages turn with the device. */
    public boolean adjustScreenOrientation() {
        return true;
    }
}
