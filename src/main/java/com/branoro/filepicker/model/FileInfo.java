package com.branoro.filepicker.model;

/**
 * A file found on the device: its media id, path (data) and size.
 */
public class FileInfo {
    private int id;
    private String data;
    private int size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
