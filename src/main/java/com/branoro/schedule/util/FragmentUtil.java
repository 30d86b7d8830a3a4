package com.branoro.schedule.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** Fragment transactions. */
public class FragmentUtil {
    /** Shows the fragment in the container in place of the one there. */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
