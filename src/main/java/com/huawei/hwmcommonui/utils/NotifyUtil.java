/*
 * Shows, cancels and routes system notifications for chat messages and calls, and opens the system
 * notification settings. showMessageNotify and showCallNotify both go through showNotification.
 * That method skips the work while the app is alive unless forced, and sets up channels through
 * HCNotificationMgr while the initialized flag is false. It briefly wakes a non-interactive
 * screen, then resolves the target activity for a URI through RouterMap before posting on the
 * normal channel. The static notificationManager is only assigned by a successful
 * showNotification, so the cancel methods do nothing until one has been posted.
 */
package com.huawei.hwmcommonui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmfoundation.foregroundservice.HCNotificationMgr;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.route.RouterMap;
import com.huawei.hwmlogger.HCLog;

public class NotifyUtil
{
    private static final String TAG = NotifyUtil.class.getSimpleName();
    /**
     * Channel ids passed to HCNotificationMgr.init; the normal one is also the channel every
     * notification here is posted on and the one the settings screen opens.
     */
    public static String NOTIFICATION_CHANNEL_MEETING = "cloudlink_channelId";
    public static String NOTIFICATION_CHANNEL_NORMAL = "cloudlink_channelId_normal";
    private volatile static boolean                 initialized         = false;
    private static NotificationManager notificationManager;

    /**
     * Shared wake lock, created on the first non-interactive call and reused afterwards with a 500
     * ms timeout.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * True only when the screen is on, keyguard input restriction is off, and DeviceUtil reports
     * the app as not alive.
     */
    public static boolean shouldNotifyCall(Context context)
    {
        boolean             screenOn           = false;
        boolean             inKeyguardRestrict = false;
        Context             app                = context.getApplicationContext();
        PowerManager        powerManager       = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        KeyguardManager     keyguardManager    = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);
        screenOn = powerManager.isScreenOn();
        inKeyguardRestrict = keyguardManager.inKeyguardRestrictedInputMode();

        return !inKeyguardRestrict && screenOn && !DeviceUtil.isAppAlive(context);

    }


    /**
     * 显示IM消息通知
     *
     * @param chatType          消息类型
     * @param rangeId           消息会话ID
     * @param notificationTitle 通知标题
     * @param notificationText  通知内容
     */
    public static void showMessageNotify(Context context, int chatType, String rangeId, String notificationTitle, String notificationText, boolean forceShow, @DrawableRes int rId)
    {
        if (TextUtils.isEmpty(rangeId) || TextUtils.isEmpty(notificationTitle))
        {
            return;
        }

        // Builds a deep-link URI from the chat type and range id; RouterMap later maps this URI to
        // an activity.
        if (!TextUtils.isEmpty(notificationTitle))
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("welink://welinksoftclient/h5page?");
            buffer.append("page=imDetail&chat_type=");
            buffer.append(chatType);
            buffer.append("&data=");
            buffer.append(rangeId);
            // Using the range id hash as the notification id makes a new message for the same
            // conversation replace the earlier notification, and cancelMessageNotify can remove it
            // given the same hash.
            int requestCode = rangeId.hashCode();
            showNotification(context, requestCode, buffer.toString(),
                notificationTitle, notificationText, forceShow, rId);
        }
    }

    /**
     * 显示通话通知
     *
     * @param notificationTitle 通知标题
     */
    public static void showCallNotify(Context context, int requestCode, String uriStr, String notificationTitle, boolean forceShow, @DrawableRes int rId)
    {
        // Call notifications carry an empty body text.
        showNotification(context, requestCode, uriStr, notificationTitle, "", forceShow, rId);
    }

    public static void cancelCallNotify(int rangeId)
    {
        // Null until showNotification has posted once, so an earlier cancel is silently a no-op.
        if (notificationManager != null)
        {
            notificationManager.cancel(rangeId);
        }
    }

    public static void cancelMessageNotify(int rangeId)
    {
        if (notificationManager != null)
        {
            notificationManager.cancel(rangeId);
        }
    }

    public static void cancelAllMessageNotify(Context context)
    {
        // Unlike the single cancels, this fetches the manager directly, so it works even before
        // anything was posted.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public static void showNotification(Context context, int requestCode, String uriStr,
                                        String notificationTitle, String notificationText, boolean forceShow, @DrawableRes int rId)
    {

        // A live app gets no notification unless forceShow is set.
        if (DeviceUtil.isAppAlive(context) && !forceShow)
        {
            return;
        }

        if (!initialized)
        {
            String channel_Name_Meeting = context.getResources().getString(R.string.hwmconf_notification_channel_conf);
            String channel_Name_Normal = context.getResources().getString(R.string.hwmconf_notification_channel_normal);
            HCNotificationMgr.init(context, channel_Name_Meeting, channel_Name_Normal, NOTIFICATION_CHANNEL_MEETING, NOTIFICATION_CHANNEL_NORMAL);
        }

        HCLog.i(TAG, "showNotification");
        PowerManager powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        if (!powerManager.isInteractive())
        {
            if (wakeLock == null)
            {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the timed
                // acquire releases it by itself after 500 ms.
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "showNotification:StartupReceiver");
            }
            wakeLock.acquire(500L);
        }

        try
        {
            Intent intent = new Intent();
            String activityName = RouterMap.getActivityPackageName(uriStr);
            if (activityName == null)
            {
                // URIs with no routed activity produce no notification.
                return;
            }
            intent.setComponent(new ComponentName(context.getPackageName(), activityName));
            intent.setData(Uri.parse(uriStr));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("uri", uriStr);
            intent.putExtras(bundle);
            // Request code is fixed at 1, so a PendingIntent matching the same component and data
            // URI is reused, and FLAG_UPDATE_CURRENT replaces its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_NORMAL);

            builder
                .setSmallIcon(rId)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setAutoCancel(true) // 点击过后自动删除
                .setOnlyAlertOnce(false)
                .setDefaults(-1) // -1 为所有提示
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);

            Notification notification = builder.build();

            // Stored statically so cancelCallNotify and cancelMessageNotify can reach the manager
            // later.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(requestCode, notification);
        }
        catch (Exception e)
        {
            // Any failure while building or posting is logged and dropped; the caller is not told.
            HCLog.e(TAG, "[showNotification]: " + e.toString());
        }


    }

    /**
     * Opens the app details page in system settings, identified by a package: URI; failures are
     * only logged.
     */
    private static void goDefaultSettingActivity(Activity context)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            HCLog.e(TAG, e.toString());
        }
    }

    private static void openNotificationSetting(Activity context)
    {
        try
        {
            // Only API levels above O use the notification-settings actions; everything else falls
            // back to the app details page.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            {
                Intent intent = new Intent();
                // Channel settings for the normal channel are opened unless
                // RomUtils.checkIsMiuiRom() is true, in which case the app-level notification
                // settings page is used.
                if (!RomUtils.checkIsMiuiRom())
                {
                    intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                }

                else
                {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                }
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getApplicationContext().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, NOTIFICATION_CHANNEL_NORMAL);
                context.startActivity(intent);
            }
            else
            {
                goDefaultSettingActivity(context);
            }
        }
        catch (Exception e)
        {
            // If the settings activity cannot be started, the app details page is tried instead.
            goDefaultSettingActivity(context);
            HCLog.e(TAG, e.toString());
        }
    }

    public static void gotoNotificationSetting(Activity activity)
    {
        openNotificationSetting(activity);
    }

}
