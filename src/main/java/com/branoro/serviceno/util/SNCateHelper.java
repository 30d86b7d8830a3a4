package com.branoro.serviceno.util;

import com.branoro.serviceno.R;

/** The name (a string resource) of a service account's category, by its business type. */
public final class SNCateHelper {
    public static final SNCateHelper INSTANCE = new SNCateHelper();

    private SNCateHelper() {
    }

    public Integer getCateName(int businessType) {
        switch (businessType) {
            case 1:
                return R.string.sn_cate_office;
            case 2:
                return R.string.sn_cate_life;
            default:
                return R.string.sn_cate_other;
        }
    }
}
