// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class NotificationUtil {
    private NotificationUtil() {
    }

    public static void createCustomNotification(Context context, String ticker, Bitmap icon, String title, String message, int id, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setLargeIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(message).setContentIntent(intent).build();
        manager.notify(id, notification);
    }
}
