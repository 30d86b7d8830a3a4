/* Stand-in for the Xiaomi push SDK (an outside push service, not served): the members the app calls. No device registers with it, so no message arrives. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives what the push service sends and hands it to the callbacks below. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        Object command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (message instanceof MiPushMessage) onReceivePassThroughMessage(context, (MiPushMessage) message);
        if (command instanceof MiPushCommandMessage) onCommandResult(context, (MiPushCommandMessage) command);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
