package com.huawei.hwmfoundation.utils.file;

/**
 * Name, size in bytes and suffix of a file, as handed to the H5 pages.
 */
public class FileInfo {
    private String name;
    private long size;
    private String suffix;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
