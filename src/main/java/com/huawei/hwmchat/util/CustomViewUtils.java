/*
 * Trims the platform's text-selection action menus by reaching into the menu's private item list
 * through reflection. The list is cut to a fixed count, and an item titled as share is removed.
 * Callers get the same ActionMode back, changed in place.
 */
package com.huawei.hwmchat.util;

import android.view.ActionMode;
import android.view.Menu;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CustomViewUtils {
    private static final String TAG = CustomViewUtils.class.getSimpleName();

    /**
     * Reads each item's private mTitle field and compares it case-insensitively with the two share
     * titles. Because the scan continues, the last match wins. It returns -1 when nothing matches,
     * or keeps the last index found before an exception.
     */
    public static synchronized int findShareIndex(ArrayList mItems) {
        int result = -1;
        try {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                Object itemData = mItems.get(i);
                Field mTitle = mItems.get(i).getClass().getDeclaredField("mTitle");
                if (!mTitle.isAccessible()) {
                    mTitle.setAccessible(true);
                }
                Object title = mTitle.get(itemData);
                if (title instanceof String) {
                    String str = (String) title;
                    if ("分享".equalsIgnoreCase(str) || "share".equalsIgnoreCase(str)) {
                        result = i;
                    }
                }
            }
        } catch (Exception e) {
            HCLog.e(TAG, " findShareIndex error " + e.toString());
        }
        return result;
    }

    /**
     * Edit text menus keep their first four items and web view menus keep their first three.
     */
    public static ActionMode resolveEditTextActionMode(ActionMode mode) {
        return resolveActionMode(mode, 4);
    }

    public static ActionMode resolveWebViewActionMode(ActionMode mode) {
        return resolveActionMode(mode, 3);
    }

    private static synchronized ActionMode resolveActionMode(ActionMode mode, int targetSize) {
        try {
            if (mode != null) {
                Menu menu = mode.getMenu();
                Field mItems = menu.getClass().getDeclaredField("mItems");
                if (!mItems.isAccessible()) {
                    mItems.setAccessible(true);
                }
                ArrayList menuItems = (ArrayList) mItems.get(menu);
                // Entries are removed from the tail one at a time at index targetSize. For
                // example, six items with a target of four lose index 4 twice, leaving items 0 to
                // 3.
                if (menuItems.size() > targetSize) {
                    while (menuItems.size() != targetSize) {
                        menuItems.remove(targetSize);
                    }
                }
                int shareIndex = findShareIndex(menuItems);
                // The share item is removed after the cut, so the menu can end up one short of
                // targetSize.
                if (shareIndex >= 0) {
                    menuItems.remove(shareIndex);
                }
                mItems.set(menu, menuItems);
            }
        } catch (Exception e) {
            HCLog.e(TAG, "resolveActionMode error " + e.toString());
            // If reflection fails, the menu may be partly trimmed, and the mode is still returned.
            return mode;
        }
        return mode;
    }

}
