/*
 * Routes link taps, announced by local broadcasts that carry the link text in a "linkData" extra,
 * to actions on a FragmentActivity. Web links open through WebHelper, phone numbers open the call
 * sheet with SMS and copy options, and mail addresses offer sending through MailUtil. The receiver
 * is registered on ON_RESUME and unregistered on ON_PAUSE, so taps are handled only while the
 * activity is in the foreground. newInstance does not attach the observer, so a caller must add it
 * to a lifecycle.
 */
package com.branoro.bean;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.ToastUtils;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.R;
import com.branoro.utils.MailUtil;

import java.util.ArrayList;

public class LinkObserver implements LifecycleObserver {
    /**
     * Serves as the Context for LocalBroadcastManager and as the host for dialogs and started
     * screens.
     */
    private FragmentActivity mContext;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mBroadcastReceiver;

    private LinkObserver(@NonNull FragmentActivity context) {
        this.mContext = context;
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                // Intents without an action are skipped, since switching on a null string would
                // throw; unmatched actions do nothing.
                if (!TextUtils.isEmpty(intent.getAction())) {
                    String linkData = intent.getStringExtra("linkData");
                    switch (intent.getAction()) {
                        case "actionWebUrlLinkClick":
                            onWebLinkClick(mContext, linkData);
                            break;
                        case "actionTelLinkClick":
                            onTelLinkClick(mContext, linkData);
                            break;
                        case "actionMailLinkClick":
                            onMailLinkClick(mContext, linkData);
                            break;
                    }
                }
            }
        };
        // The filter lists the same three actions the switch handles.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("actionWebUrlLinkClick");
        mIntentFilter.addAction("actionMailLinkClick");
        mIntentFilter.addAction("actionTelLinkClick");
    }

    public static LinkObserver newInstance(@NonNull FragmentActivity context) {
        return new LinkObserver(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void register() {
        // Resume and pause arrive in pairs, so each registration is undone before the next one.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void unregister() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
    }

    private void onTelLinkClick(FragmentActivity context, String number) {
        ArrayList<Integer> actions = new ArrayList<>();
        actions.add(R.string.number_action_sms);
        actions.add(R.string.number_action_copy_number);
        // Offers sending an SMS and copying the number as extra actions on the call sheet.
        SystemBean.getInstance().showCall(context, number, null, actions);
    }

    private void onMailLinkClick(Context context, String link) {
        // Without email access the tap is ignored and no dialog is shown.
        if (!UserAppAccess.hasEmailAccess()) return;
        CharSequence[] items = new CharSequence[]{context.getString(R.string.send_with_misson_mail)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setItems(items, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            // The dialog has a single item, so index 0 is its only choice.
            if (which == 0) {
                //misson mail
                if (MucSdk.curUserInfo() != null) {
                    MailUtil.sendMail(context, link, link);
                } else {
                    ToastUtils.showShort(context, R.string.mc_get_user_info_error);
                }
            }
        });
        builder.show();
    }

    @McAspect
    private void onWebLinkClick(Context context, String link) {
        // Hands the link to WebHelper with From.WEB as its origin and starts it.
        WebHelper.intent(context).url(link).from(From.WEB).start();
    }
}
