package com.branoro.luckymoney.model;

/** A ready greeting for a red packet: its kind and its text. */
public class GreetInfo {
    private final String type;
    private final String name;

    public GreetInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
