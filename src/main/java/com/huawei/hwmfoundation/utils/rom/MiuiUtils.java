/*
 * Checks two MIUI permissions and opens the screen for granting them. The float-window check reads
 * the standard overlay app-op. The background pop-up check reads MIUI's own op number through
 * RomUtils' reflective checkOp. The request tries two permission editor screens in turn.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Float-window and background pop-up permissions on MIUI.
 */
public class MiuiUtils {
    /**
     * MIUI's app-op for starting windows from the background.
     */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    private MiuiUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static boolean checkBackgroundPopUpWinPermission(Context context) {
        // The op is read by its number through reflection; when it cannot be read the answer is
        // true, so the permission counts as granted.
        return RomUtils.checkOp(context, OP_BACKGROUND_START_ACTIVITY);
    }

    /**
     * Opens MIUI's permission editor for this app.
     */
    public static void applyMiuiPermission(Context context) {
        Intent editor = new Intent("miui.intent.action.APP_PERM_EDITOR");
        editor.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        editor.putExtra("extra_pkgname", context.getPackageName());
        Intent older = new Intent("miui.intent.action.APP_PERM_EDITOR");
        older.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        older.putExtra("extra_pkgname", context.getPackageName());
        // PermissionsEditorActivity is tried first, and AppPermissionsEditorActivity is used only
        // when the first does not resolve or fails to start.
        RomUtils.startFirst(context, editor, older);
    }
}
