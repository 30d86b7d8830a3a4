package com.drarezo.pictureprocess.core.util;

/** Sizes shared by the editor views; the editor sets them from the display density. */
public final class IMGUtils {

    /** Side of a sticker's delete anchor, in pixels. */
    public static int ANCHOR_SIZE = 60;

    /** One dip in pixels. */
    public static int DIP = 3;

    private IMGUtils() {
    }
}
