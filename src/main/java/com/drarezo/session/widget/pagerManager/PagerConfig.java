package com.drarezo.session.widget.pagerManager;

/** Paging speed of the paged grids, shared by all of them. */
public final class PagerConfig {

    private static float millisecondsPreInch = 60f;

    private PagerConfig() {
    }

    public static void setMillisecondsPreInch(float millisecondsPreInch) {
        PagerConfig.millisecondsPreInch = millisecondsPreInch;
    }

    public static float getMillisecondsPreInch() {
        return millisecondsPreInch;
    }
}
