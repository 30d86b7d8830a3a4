package com.huawei.hwmconf.presentation.view.component;

import android.view.MotionEvent;

/**
 * Gestures on the shared content: a drag (with its horizontal distance) or a tap.
 */
public interface ReaderChangeListener {
    void onReaderMove(MotionEvent e1, MotionEvent e2, float distanceX);

    void onReaderClick();
}
