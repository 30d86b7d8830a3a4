package com.branoro.model;

/** The size a picture is shown at, in pixels. */
public class ImageSizeInfo {

    public int width;
    public int height;

    public ImageSizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
