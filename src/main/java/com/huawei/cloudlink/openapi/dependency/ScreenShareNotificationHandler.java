/*
 * Builds the foreground-service notification Message shown during screen sharing; tapping it opens
 * the activity class routed for the in-meeting path. It looks up the current activity and that
 * routed class name. It wraps an Intent for the class in a PendingIntent, then sets the small
 * icon, the share text and a title taken from the conference models. Returns null when no activity
 * is current or the routed class cannot be loaded, and throws when the route is not registered.
 */
package com.huawei.cloudlink.openapi.dependency;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.dependency.IScreenShareNotificationHandle;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.RouterMap;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

public class ScreenShareNotificationHandler implements IScreenShareNotificationHandle {
    private static final String TAG = ScreenShareNotificationHandler.class.getSimpleName();
    @Override
    public Message configNotification() {
        Activity currentActivity = HCActivityManager.getInstance().getCurActivity();
        if (null != currentActivity) {
            // An empty result means the path has no registered route, which is treated as a setup
            // error rather than a null return.
            String conactivityRouterPath = RouterMap.getActivityPackageName("cloudlink://hwmeeting/conf?action=inmeeting");
            if(TextUtils.isEmpty(conactivityRouterPath)) {
                throw new IllegalArgumentException("can not find router for inmeetingactivity，" +
                        " check has init router");
            }
            try {
                Message message = new Message();
                Intent intent = new Intent(currentActivity, Class.forName(conactivityRouterPath));
                // The before and after VdsAgent calls take the same context, request code 1,
                // intent and flag as PendingIntent.getActivity, so all three must change together.
                VdsAgent.onPendingIntentGetActivityShortBefore(currentActivity, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // With the fixed request code 1 and FLAG_UPDATE_CURRENT, repeated calls reuse one
                // PendingIntent and replace its extras.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(currentActivity, 1,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT);
                VdsAgent.onPendingIntentGetActivityShortAfter(currentActivity, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
                message.setIntent(pendingIntent);
                // 未设置通知栏小图标时，默认使用应用图标
                int icon = R.mipmap.ic_launcher;
                // -1 means no custom small icon was configured; any other value replaces the
                // launcher icon.
                if (ConfUI.getInstance().getNotificationStrategy().resSmallIcon() != -1) {
                    icon = ConfUI.getInstance().getNotificationStrategy().resSmallIcon();
                }
                message.setSmallIcon(icon);
                message.setContentText(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_float_share_notify));
                if (ConfUIConfig.getInstance().getInComingCallModel() != null) {
                    message.setContentTitle(ConfUIConfig.getInstance().getInComingCallModel().getSubject());
                }

                // When both models exist, the connect model's subject wins because it is set last;
                // with neither, no title is set.
                if (ConfUIConfig.getInstance().getCallOrConfConnectModel() != null) {
                    message.setContentTitle(ConfUIConfig.getInstance().getCallOrConfConnectModel().getSubject());
                }
                return message;
            } catch (ClassNotFoundException e) {
                // Class.forName fails when the routed name is not on the classpath; the failure is
                // logged and no notification is produced.
                e.printStackTrace();
                HCLog.e(TAG, "ScreenShareNotificationHandler configNotification failed : "+ e.toString());
                return null;
            }
        }
        return null;
    }
}
