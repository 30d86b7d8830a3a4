/*
 * Draws nothing until initCameraScale has read a non-null framing rectangle from the camera
 * manager. drawViewfinder only invalidates, so each draw uses the frame captured at the last
 * initCameraScale call. Outside the frame the screen is shaded, and green bars mark the frame's
 * four corners.
 */
package com.branoro.brcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.branoro.brcode.camera.CameraManager;

/**
 * Darkens the screen around the scan frame and marks the frame's corners.
 */
public final class ViewfinderView extends View {
    /**
     * A black mask with alpha 0x99 (about 60% opaque).
     */
    private static final int MASK_COLOR = 0x99000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect frame;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the scan frame's current size from the camera manager. */
    public void initCameraScale() {
        CameraManager manager = CameraManager.get();
        // With no camera manager, the frame becomes null and onDraw draws nothing.
        frame = manager == null ? null : manager.getFramingRect();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // Four bands cover the screen around the frame: full-width bands above and below it, and
        // two side bands level with it. The frame itself stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(Color.GREEN);
        // Each corner bar is an eighth of the frame's shorter side long, and its thickness is an
        // eighth of that, but at least 4. For example, an 800x600 frame gives len 75 and thick 9,
        // while a 400x300 frame gives 37 and 4.
        int len = Math.min(frame.width(), frame.height()) / 8;
        int thick = Math.max(4, len / 8);
        // Each corner gets one horizontal and one vertical bar, both drawn inside the frame and
        // sharing the corner point.
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);
    }
}
