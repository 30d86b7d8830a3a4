package com.branoro.model;

import java.io.Serializable;

/** A picture of the phone's gallery offered to send: its path, size and whether it is picked. */
public class GalleryInfo implements Serializable {

    private final String data;
    private final long size;
    private boolean check;

    public GalleryInfo(String data, long size) {
        this.data = data;
        this.size = size;
    }

    /** The file path. */
    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
