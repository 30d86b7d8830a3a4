/*
 * Static helper only: the private constructor blocks instances.
 */
package com.drarezo.hbuilder;

import android.app.Activity;
import android.content.Intent;

import com.drarezo.log.MLog;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.ModuleInfo;

import java.sql.SQLException;

/**
 * Opens a downloaded H5+ module (MUI) on MUIWebViewActivity and notes it in the module history.
 */
public final class MUIWebViewManager {
    private MUIWebViewManager() {
    }

    public static void startWebView(Activity activity, ModuleInfo module) {
        try {
            ModuleDao.getInstance(activity).addHistory(module);
        } catch (SQLException e) {
            // A history write that fails is only logged; the module still opens.
            MLog.e(e);
        }
        Intent intent = new Intent(activity, MUIWebViewActivity.class);
        // The extra named webUrl carries the module's identifier, not a built address.
        intent.putExtra("webUrl", module.getIdentifier());
        activity.startActivity(intent);
    }
}
