package com.huawei.hwmconf.presentation.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the frames of an animation-list drawable on an image view, frame by frame, until stopped.
 */
public class FrameAnimationUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable current;

    private FrameAnimationUtils() {
    }

    /**
     * One frame: its picture and how long it shows (ms).
     */
    public static class MyFrame {
        public final Drawable drawable;
        public final int duration;

        public MyFrame(Drawable drawable, int duration) {
            this.drawable = drawable;
            this.duration = duration;
        }
    }

    /**
     * Receives the frames read.
     */
    public interface OnFramesLoaded {
        void onLoaded(List<MyFrame> frames);
    }

    /**
     * Reads the frames of the animation-list drawable resId (empty when it is no animation list).
     */
    public static void loadRaw(int resId, Context context, OnFramesLoaded callback) {
        List<MyFrame> frames = new ArrayList<>();
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                frames.add(new MyFrame(animation.getFrame(i), animation.getDuration(i)));
            }
        }
        callback.onLoaded(frames);
    }

    /**
     * Shows the frames in turn on the view, looping, until stop().
     */
    public static void animateRawManually(List<MyFrame> frames, ImageView view) {
        stop();
        if (frames == null || frames.isEmpty() || view == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            private int index;

            @Override
            public void run() {
                MyFrame frame = frames.get(index);
                view.setImageDrawable(frame.drawable);
                index = (index + 1) % frames.size();
                HANDLER.postDelayed(this, frame.duration);
            }
        };
        current = runnable;
        runnable.run();
    }

    public static void stop() {
        if (current != null) {
            HANDLER.removeCallbacks(current);
            current = null;
        }
    }
}
