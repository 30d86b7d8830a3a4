package com.branoro.videorecord.camera;

/** Told when the preview has focused for the first time. */
public interface FirstFocusListener {
    void onFocus();
}
