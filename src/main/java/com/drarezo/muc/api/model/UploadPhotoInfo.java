package com.drarezo.muc.api.model;

/**
 * Where an uploaded profile photo now lives.
 */
public class UploadPhotoInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
