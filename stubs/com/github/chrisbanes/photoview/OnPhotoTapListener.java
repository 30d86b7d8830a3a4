/* Stand-in for PhotoView 2.x (published on jitpack only): the members the app calls. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** A tap on the picture; x and y are fractions (0..1) of the picture's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
