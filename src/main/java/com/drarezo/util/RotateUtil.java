package com.drarezo.util;

import android.animation.ObjectAnimator;
import android.view.View;

/** Turns a view (e.g. an expand arrow) from one angle to another. */
public final class RotateUtil {

    private RotateUtil() {
    }

    public static void rotate(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(200);
        animator.start();
    }
}
