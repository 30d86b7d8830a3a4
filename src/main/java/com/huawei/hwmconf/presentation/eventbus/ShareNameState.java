/*
 * Immutable event holding two strings that are set once in the constructor and returned as given,
 * null included, so a posted instance never changes.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * Who shares now: name and number (sticky).
 */
public class ShareNameState {
    private final String name;
    private final String number;

    public ShareNameState(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
