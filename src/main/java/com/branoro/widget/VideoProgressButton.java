package com.branoro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The round button over a video message: a play triangle before download (START), a ring
 * filling with the download's progress (PROGRESS), a play triangle on a light disc when the
 * video is here (COMPLETE).
 */
public class VideoProgressButton extends View {
    public enum STATE {
        START, PROGRESS, COMPLETE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private STATE state = STATE.START;
    private float process;

    public VideoProgressButton(Context context) {
        super(context);
    }

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
        invalidate();
    }

    public float getProcess() {
        return process;
    }

    /** Progress 0..100 (values up to 1 are read as fractions). */
    public void setProcess(float process) {
        this.process = process <= 1 ? process * 100 : Math.min(100, process);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(state == STATE.COMPLETE ? Color.argb(160, 255, 255, 255) : Color.argb(120, 0, 0, 0));
        canvas.drawCircle(cx, cy, r, paint);
        if (state == STATE.PROGRESS) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360 * process / 100f, false, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(state == STATE.COMPLETE ? Color.DKGRAY : Color.WHITE);
        Path triangle = new Path();
        triangle.moveTo(cx - r / 3, cy - r / 2);
        triangle.lineTo(cx + r / 2, cy);
        triangle.lineTo(cx - r / 3, cy + r / 2);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }
}
