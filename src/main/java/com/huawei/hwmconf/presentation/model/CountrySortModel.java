package com.huawei.hwmconf.presentation.model;

/**
 * A country of the dialling-code list: its section letter, name and code.
 */
public class CountrySortModel {
    private final String sortLetters;
    private final String name;
    private final String number;

    public CountrySortModel(String sortLetters, String name, String number) {
        this.sortLetters = sortLetters;
        this.name = name;
        this.number = number;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
