package com.huawei.hwmbiz.contact.cache.model;

/**
 * One condition of a group query of the private database: a field code and its value (sent as
 * JSON).
 */
public class KeyValueModel {
    private final int key;

    private final String value;

    public KeyValueModel(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
