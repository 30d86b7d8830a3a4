package com.branoro.events;

import com.branoro.model.GalleryInfo;

/** A picture of the gallery was picked or unpicked. */
public class GalleryEvent {

    private GalleryInfo galleryInfo;

    public GalleryInfo getGalleryInfo() {
        return galleryInfo;
    }

    public void setGalleryInfo(GalleryInfo galleryInfo) {
        this.galleryInfo = galleryInfo;
    }
}
