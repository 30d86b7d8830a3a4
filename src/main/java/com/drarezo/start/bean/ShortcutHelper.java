package com.drarezo.start.bean;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.connect.R;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.ModuleInfo;

/**
 * Opens the module of a home-screen shortcut: the shortcut intent carries the module's
 * "identifier".
 */
public final class ShortcutHelper {
    public static final String EXTRA_IDENTIFIER = "identifier";

    private ShortcutHelper() {
    }

    public static void start(FragmentActivity activity, Intent intent) {
        String identifier = intent.getStringExtra(EXTRA_IDENTIFIER);
        ModuleInfo module = null;
        try {
            if (!TextUtils.isEmpty(identifier)) {
                module = ModuleDao.getInstance(activity).queryForIdentifier(identifier);
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        if (module == null) {
            // The module was removed since the shortcut was made.
            ToastUtils.showShort(activity, R.string.unknown_module);
            activity.finish();
            return;
        }
        // Opens the module (or asks to update it first) and finishes the launch screen.
        ModuleUIHelper.handleShortcutModule(activity, module);
    }
}
