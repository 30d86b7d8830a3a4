package com.branoro.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** Puts fragments into containers. */
public final class FragmentUtil {
    private FragmentUtil() {
    }

    /** Shows the fragment in the container in place of what was there, allowing state loss. */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, @IdRes int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
