package com.huawei.hwmclink.core.util.device;

/**
 * Remembers where the camera was asked to save the page's picture, and hands it to the page when
 * the camera returns.
 */
public class PhotoSelector {
    private String cameraUri;

    /**
     * Receives the picture's URI.
     */
    public interface OnPhotoListener {
        void onPhoto(String uri);
    }

    public void setCameraUri(String cameraUri) {
        this.cameraUri = cameraUri;
    }

    /**
     * Tells the listener the remembered URI, once; nothing when no picture was asked for.
     */
    public void handleCamera(OnPhotoListener listener) {
        if (cameraUri != null && listener != null) {
            String uri = cameraUri;
            cameraUri = null;
            listener.onPhoto(uri);
        }
    }
}
