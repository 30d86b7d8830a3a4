/*
 * Turns telephony broadcasts into PhoneState events on the default EventBus, so that subscribers
 * learn of outgoing calls and of changes in call state. An outgoing-call broadcast is reported at
 * once as state 3. Any other broadcast is answered by reading the current call state from
 * TelephonyManager rather than from the intent's extras, and posting 0, 1 or 2 for idle, ringing
 * or off-hook.
 */
package com.huawei.hwmconf.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmconf.presentation.eventbus.PhoneState;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

public class PhoneStatReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStatReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        HCLog.i(TAG, "on phone state receive");

        // TextUtils.equals accepts null, so an intent with no action goes to the call-state branch
        // instead of throwing.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
            HCLog.i(TAG, "on call outgoing");
            EventBus.getDefault().post(new PhoneState(3));
        } else {
            // The state is read live when the broadcast arrives. Any value other than the three
            // handled here reaches the default branch and posts no event.
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (telManager.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    HCLog.i(TAG, "CallState -> CALL_STATE_IDLE");
                    EventBus.getDefault().post(new PhoneState(0));
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    HCLog.i(TAG, "CallState -> CALL_STATE_RINGING");
                    EventBus.getDefault().post(new PhoneState(1));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    HCLog.i(TAG, "CallState -> CALL_STATE_OFFHOOK");
                    EventBus.getDefault().post(new PhoneState(2));
                    break;
                default:
                    break;
            }
        }
    }
}
