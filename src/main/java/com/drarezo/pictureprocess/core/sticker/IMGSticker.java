package com.drarezo.pictureprocess.core.sticker;

/** A movable item laid over the picture (a text or an arrow). */
public interface IMGSticker {

    int getColor();

    void setColor(int color);
}
