package com.huawei.hwmbiz.contact;

/**
 * The sizes of head portrait the directory server hands out (the description is its "size").
 */
public enum HeadPortraitSize {
    SMALL(0, "small"),
    MIDDLE(1, "middle"),
    LARGE(2, "large");

    private final int code;

    private final String describe;

    HeadPortraitSize(int code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public int getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}
