/*
 * Holds one default value of any type, set by the constructor and returned unchanged.
 */
package com.huawei.hwmbiz.setting;

/**
 * 泛型默认值模型
 */
class DefaultDataModel<T> {
    private T defaultValue;

    public DefaultDataModel() {
    }

    public DefaultDataModel(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
