/*
 * Sorts CountrySortModel entries so that every common entry comes before every other one, then by
 * sort letters and, on a tie, by name; what counts as common is fixed by commonSection at
 * construction.
 */
package com.huawei.hwmconf.presentation.util;

import com.huawei.hwmconf.presentation.model.CountrySortModel;

import java.util.Comparator;

/**
 * Orders the dialling-code list: the common-use section first, then by section letter and name.
 */
public class CountryComparator implements Comparator<CountrySortModel> {
    /**
     * Null selects the length rule in isCommon instead of an exact match on the section label.
     */
    private final String commonSection;

    public CountryComparator() {
        this(null);
    }

    public CountryComparator(String commonSection) {
        this.commonSection = commonSection;
    }

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        boolean common1 = isCommon(o1);
        boolean common2 = isCommon(o2);
        if (common1 != common2) {
            return common1 ? -1 : 1;
        }
        int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
        return byLetter != 0 ? byLetter : o1.getName().compareTo(o2.getName());
    }

    private boolean isCommon(CountrySortModel model) {
        // With null, labels "A" and "#" are not common while a two-character label such as "AB"
        // is.
        return commonSection != null ? commonSection.equals(model.getSortLetters())
                : model.getSortLetters().length() > 1;
    }
}
