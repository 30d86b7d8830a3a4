// Stand-in for the PatternLockView library's helpers: a pattern as text.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public final class PatternLockUtils {

    private PatternLockUtils() {
    }

    /** Each dot as its number on the grid (row * dots per row + column), e.g. "0125". */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        if (pattern == null) return "";
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) sb.append(dot.getRow() * view.getDotCount() + dot.getColumn());
        return sb.toString();
    }
}
