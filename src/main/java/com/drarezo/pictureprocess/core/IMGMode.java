package com.drarezo.pictureprocess.core;

/** The editing mode of the picture editor: what a touch on the picture does. */
public enum IMGMode {
    NONE, DOODLE, MOSAIC, CLIP, TEXT, ARROW
}
