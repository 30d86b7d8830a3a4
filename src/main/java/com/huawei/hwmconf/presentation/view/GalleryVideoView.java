package com.huawei.hwmconf.presentation.view;

/**
 * A page of the video gallery as its presenter drives it.
 */
public interface GalleryVideoView {
    /**
     * The active speaker changed (its number).
     */
    void handleSvcSpeakerChanged(String speakerNumber);

    void updateNamePosition(boolean isToolbarShow);
}
