package com.huawei.hwmcommonui.ui.popup.loading;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the loading dialogs on screen so that one at a time shows and any caller can close them.
 */
public class GlobalLoadingController {
    private static final List<GlobalLoading> LOADINGS = new ArrayList<>();

    private GlobalLoadingController() {
    }

    public static synchronized void addLoading(GlobalLoading loading) {
        LOADINGS.add(loading);
    }

    public static synchronized void removeLoading(GlobalLoading loading) {
        LOADINGS.remove(loading);
    }

    public static synchronized int getLoadingSize() {
        return LOADINGS.size();
    }

    /**
     * Dismisses every loading shown (each removes itself on dismiss).
     */
    public static void dismissLoading() {
        List<GlobalLoading> copy;
        synchronized (GlobalLoadingController.class) {
            copy = new ArrayList<>(LOADINGS);
            LOADINGS.clear();
        }
        for (GlobalLoading loading : copy) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
    }
}
