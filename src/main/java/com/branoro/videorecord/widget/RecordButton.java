/*
 * Turns touches into shutter events. Touch-down arms a 400 ms timer. If the finger is still down
 * when it fires, and pictures-only is not set, recording starts and tick redraws the progress ring
 * every 50 ms until the time limit. Lifting before the timer takes a picture unless the button is
 * record-only. Lifting while recording goes through finishRecord, which reports a short clip or
 * the end. Durations are measured from touch-down, so they include the 400 ms wait. A vertical
 * drag while recording reports zoom as a pixel distance.
 */
package com.branoro.videorecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The shutter: a tap takes a picture, holding it records a clip (with a ring that fills up to the
 * time limit). A release before 1.5 s reports a short clip.
 */
public class RecordButton extends View {

    public interface CaptureLisenter {
        void takePictures();

        void recordShort(long time);

        void recordStart();

        void recordEnd(long time);

        void recordZoom(float zoom);

        void recordError();
    }

    /** Button states, the same values as CameraActivity's operation types. */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    /**
     * How long, in milliseconds, a press must last before recording begins.
     */
    private static final long LONG_PRESS = 400;
    /**
     * Measured from touch-down. A release 1200 ms after the finger went down reports
     * recordShort(1200).
     */
    private static final long MIN_RECORD = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private CaptureLisenter listener;
    private int buttonState = BUTTON_STATE_BOTH;
    /**
     * Defaults to 10 s until setDuration changes it.
     */
    private int durationMillis = 10000;
    private long downTime;
    private boolean pressed, recording;
    private float firstY;

    private final Runnable startRecord = () -> {
        // pressed is checked again, and capture-only mode never records.
        if (pressed && buttonState != BUTTON_STATE_ONLY_CAPTURE && listener != null) {
            recording = true;
            listener.recordStart();
            tick();
        }
    };

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaptureLisenter(CaptureLisenter listener) {
        this.listener = listener;
    }

    /** Longest clip, in seconds. */
    public void setDuration(int seconds) {
        // For example, 15 becomes 15000; no bound is applied.
        durationMillis = seconds * 1000;
    }

    public void setButtonState(int state) {
        buttonState = state;
    }

    private void tick() {
        if (!recording) {
            return;
        }
        // With the 10000 default, a tick at 10020 ms after touch-down ends the recording.
        if (SystemClock.uptimeMillis() - downTime >= durationMillis) {
            finishRecord();
        } else {
            invalidate();
            // Reposts itself through the view's queue until recording turns false.
            postDelayed(this::tick, 50);
        }
    }

    private void finishRecord() {
        // The guard stops the auto-finish in tick and a finger release from both reporting.
        if (!recording) {
            return;
        }
        recording = false;
        long time = SystemClock.uptimeMillis() - downTime;
        invalidate();
        if (listener == null) {
            return;
        }
        if (time < MIN_RECORD) {
            listener.recordShort(time);
        } else {
            // Clipped to the limit because tick can run up to about 50 ms late; for example, 10030
            // is reported as 10000.
            listener.recordEnd(Math.min(time, durationMillis));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = SystemClock.uptimeMillis();
                firstY = event.getY();
                postDelayed(startRecord, LONG_PRESS);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && listener != null) {
                    // Positive when the finger moves up: firstY 500 and y 300 give 200.
                    listener.recordZoom(firstY - event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // Cancels a pending start so a quick tap never begins recording.
                removeCallbacks(startRecord);
                if (recording) {
                    finishRecord();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && buttonState != BUTTON_STATE_ONLY_RECORDER && listener != null) {
                    listener.takePictures();
                }
                return true;
            default:
                // Every event is consumed so the view keeps receiving the rest of the gesture.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The inner disk shrinks from 0.7 to 0.5 of the radius while recording.
        canvas.drawCircle(cx, cy, r * (recording ? 0.5f : 0.7f), paint);
        if (recording) {
            float stroke = r * 0.1f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFF4CAF50);
            // The ring is inset by half the stroke so it stays inside the view's bounds.
            ring.set(cx - r + stroke / 2, cy - r + stroke / 2, cx + r - stroke / 2, cy + r - stroke / 2);
            // The sweep starts at -90, the top, and grows with elapsed time; for example, 2500 of
            // 10000 ms sweeps 90 degrees.
            canvas.drawArc(ring, -90, 360f * (SystemClock.uptimeMillis() - downTime) / durationMillis, false, paint);
        }
    }
}
