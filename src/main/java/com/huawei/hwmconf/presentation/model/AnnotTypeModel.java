package com.huawei.hwmconf.presentation.model;

/**
 * An annotation tool action: type 0 exit, 1 pen, 2 colour (value: the colour), 3 eraser, 4 clear.
 */
public class AnnotTypeModel {
    private int type;
    private int value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
