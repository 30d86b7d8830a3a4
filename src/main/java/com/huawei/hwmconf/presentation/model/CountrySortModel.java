package com.huawei.hwmconf.presentation.model;

/**
 * A country of the dialling-code list: its section letter, name and code.
 */
public class CountrySortModel {
    public final String countryNumber;
    private final String sortLetters;
    private final String name;

    public CountrySortModel(String sortLetters, String name, String countryNumber) {
        this.sortLetters = sortLetters;
        this.name = name;
        this.countryNumber = countryNumber;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getName() {
        return name;
    }
}
