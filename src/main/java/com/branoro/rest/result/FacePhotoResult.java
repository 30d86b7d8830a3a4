package com.branoro.rest.result;

/** The answer to uploading the face picture for face unlock: where the server keeps it. */
public class FacePhotoResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
