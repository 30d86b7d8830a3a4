package com.drarezo.start.bean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.connect.R;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.drarezo.start.widget.ShortcutReceiver;

/**
 * Opens the module of a home-screen shortcut: the shortcut intent carries the module's
 * "identifier".
 */
public final class ShortcutHelper {
    public static final String EXTRA_IDENTIFIER = "identifier";
    /** The workplace cards call the pinning as a Kotlin companion member. */
    public static final Companion Companion = new Companion();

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

    public static final class Companion {
        private Companion() {
        }

        /**
         * Asks the launcher to pin a shortcut that opens the module through the launch screen, with
         * the icon the item shows; the launcher's answer reaches ShortcutReceiver.
         */
        public void pinShortcutCompat(Context context, ModuleInfo module, ImageView iconView) {
            Intent launch = new Intent(Intent.ACTION_VIEW)
                    .setClassName(context, "com.drarezo.start.activity.McLaunchActivity")
                    .putExtra(EXTRA_IDENTIFIER, module.getIdentifier());
            ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, module.getIdentifier())
                    .setShortLabel(module.getName())
                    .setIntent(launch);
            Drawable drawable = iconView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                builder.setIcon(IconCompat.createWithBitmap(((BitmapDrawable) drawable).getBitmap()));
            } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                builder.setIcon(IconCompat.createWithBitmap(bitmap));
            }
            PendingIntent callback = PendingIntent.getBroadcast(context, 0, new Intent(context, ShortcutReceiver.class),
                    PendingIntent.FLAG_IMMUTABLE);
            ShortcutManagerCompat.requestPinShortcut(context, builder.build(), callback.getIntentSender());
        }
    }
}
