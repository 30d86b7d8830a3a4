package com.branoro.utils;

import android.app.Activity;

import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;

/** The cloud disk's shares: a shared link opens its list of files in the app's web screen. */
public final class NetDiskUtil {
    private NetDiskUtil() {
    }

    public static void toNetDiskShareList(Activity activity, String shareLink) {
        WebHelper.intent(activity).url(shareLink).from(From.WEB).start();
    }
}
