/*
 * Static UI helpers that convert dp to pixels from a cached or live display density, show toasts
 * from a string or a resource id, and build confirm and alert dialogs whose button labels come
 * from ResourceCenter. Each toast and each shown dialog is also passed to VdsAgent.
 * initFromContext must run before computeDP gives device-correct values, since the cache otherwise
 * holds 1.0.
 */
package com.lanrobex.office.word.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanrobex.office.word.resource.ResourceCenter;

public class UIUtils {
    /**
     * Shared by all callers through the static field, and stays 1.0 until initFromContext stores
     * the real density.
     */
    private static float sDisplayDensity = 1.0f;

    public static void initFromContext(Context context) {
        sDisplayDensity = context.getResources().getDisplayMetrics().density;
    }

    public static float getDisplayDensity() {
        return sDisplayDensity;
    }

    @Deprecated
    public static int computeDP(int value_dp) {
        // Rounds half up for non-negative input: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
        // is cast to 5 pixels.
        return (int) (value_dp * sDisplayDensity + 0.5f);
    }

    /**
     * Reads the density from the context on every call and returns an unrounded float, unlike
     * computeDP.
     */
    public static float dipToPixel(Context context, int dip) {
        return context.getResources().getDisplayMetrics().density * dip;
    }

    public static void toast(Context context, int msgResId) {
        toast(context, null, msgResId, true);
    }

    public static void longToast(Context context, int msgResId) {
        toast(context, null, msgResId, false);
    }

    public static void toast(Context context, String message) {
        toast(context, message, 0, true);
    }

    public static void toast(Context context, String message, int msgResId, boolean isShortDuration) {
        int duration = isShortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        // The text is used unless SUtils.isEmpty reports it empty; only then is msgResId shown,
        // and the int overloads reach this branch by passing a null message.
        if (SUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(context, msgResId, duration);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            Toast toast = Toast.makeText(context, message, duration);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * The caller's callback handles the positive button, while the negative button uses UIUtils$1,
     * whose own click body is empty.
     */
    public static void confirm(Context context, int msgResId, DialogInterface.OnClickListener callback) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(ResourceCenter.getText(context, 3))
                .setMessage(msgResId)
                .setPositiveButton(ResourceCenter.getText(context, 1), callback)
                .setNegativeButton(ResourceCenter.getText(context, 4), new UIUtils$1());
        // show() creates and displays the dialog, and both the builder and that dialog are then
        // handed to VdsAgent.
        VdsAgent.showAlertDialogBuilder(dialog, dialog.show());
    }

    public static void alert(Context context, String title, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ResourceCenter.getText(context, 5), new UIUtils$2());
        VdsAgent.showAlertDialogBuilder(dialog, dialog.show());
    }

}
