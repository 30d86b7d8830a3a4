/*
 * Handles conference messages from the IM layer and may show an invite dialog. handleConference
 * parses the message body. It then keeps the per-session config entry in step with the conference
 * action and posts a refresh event. A message that passes every filter makes showInviteDialog
 * build a single static AlertDialog. The listeners in ConferenceUtil$1 and ConferenceUtil$2 later
 * dismiss that dialog.
 */
package com.branoro.utils;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.AppManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.muc.api.MucSdk;
import com.branoro.ConnectApplication;
import com.branoro.bean.ConfigBean;
import com.branoro.connect.R;
import com.branoro.event.ConferenceStatusRefreshEvent;
import com.branoro.glide.GlideUtil;
import com.branoro.model.Conference;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@NBSInstrumented
public class ConferenceUtil {
    /**
     * Exceptions from parsing or later steps are caught and printed, so callers never see them.
     */
    public static void handleConference(IMMessage message) {
        if (message == null) {
            return;
        }

        try {
            JSONObject body = NBSJSONObjectInstrumentation.init(message.getBody());
            int status = body.optInt("status", -1);
            // Defaults to -1 when absent, so only an explicit 0 blocks the dialog further down.
            int isTemp = body.optInt("isTemp", -1);
            if (status != 0) {
                return;
            }
            Gson gson = new Gson();
            String json = body.optString("result");
            // gson was just created and is never null, so parsing always goes through
            // NBSGsonInstrumentation.fromJson.
            Conference conference = !(gson instanceof Gson) ? gson.fromJson(json, Conference.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, Conference.class);
            if (conference == null) {
                return;
            }
            if (!TextUtils.isEmpty(conference.getAction())) {
                // end or finish removes the session's stored body and returns; update stores it
                // and returns; start stores it and continues to the dialog checks; any other or
                // empty action changes nothing but still continues.
                if (TextUtils.equals(conference.getAction(), "end") || TextUtils.equals(conference.getAction(), "finish")) {
                    // The key is "conference_" plus the session id, so session "g1" uses
                    // "conference_g1".
                    ConfigBean.getInstance().clear("conference_" + message.getSId());
                    EventBus.getDefault().post(new ConferenceStatusRefreshEvent());
                    return;
                } else if (TextUtils.equals(conference.getAction(), "update")) {
                    ConfigBean.getInstance().config("conference_" + message.getSId(), message.getBody());
                    EventBus.getDefault().post(new ConferenceStatusRefreshEvent());
                    return;
                } else if (TextUtils.equals(conference.getAction(), "start")) {
                    ConfigBean.getInstance().config("conference_" + message.getSId(), message.getBody());
                    EventBus.getDefault().post(new ConferenceStatusRefreshEvent());
                }
            }

            // Each filter ends silently: offline replays, own messages, messages that do not
            // @-mention the current user, and isTemp 0 never raise a dialog.
            if (message.isOffline()) {
                return;
            }

            if (message.isSender()) {
                return;
            }

            if (!message.getAtIds().contains(MucSdk.uid())) {
                return;
            }

            if (isTemp == 0) {
                return;
            }

            // For example, a body {"status":0,"isTemp":1,"result":{"action":"start"}} from another
            // user mentioning us stores the body, posts a refresh and then reaches this call.
            showInviteDialog(conference, message.getBody(), message.getSId());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void exitVideoConference() {

    }

    /**
     * Only one invite dialog is tracked at a time; the click listeners dismiss whatever this holds
     * when they run.
     */
    static AlertDialog dialog;

    private static void showInviteDialog(Conference conference, String json, String sId) {

        View view = LayoutInflater.from(ConnectApplication.getAppContext()).inflate(R.layout.view_confenece_enter_dialog, null);

        TextView ignore = view.findViewById(R.id.conference_ignore);
        TextView enter = view.findViewById(R.id.conference_enter);
        TextView tip = view.findViewById(R.id.conference_tip);
        ImageView head = view.findViewById(R.id.conference_head);

        // The host is the fallback name; a creator account such as "abc@host" replaces it with
        // "abc".
        String displayName = conference.getHost();

        if (!TextUtils.isEmpty(conference.getCreatorAccount()) && conference.getCreatorAccount().contains("@")) {
            displayName = conference.getCreatorAccount().substring(0, conference.getCreatorAccount().indexOf("@"));
        }
        // With an empty name, the avatar and tip keep whatever the layout shows by default.
        if (!TextUtils.isEmpty(displayName)) {
            GlideUtil.createContactHead(head, displayName);
            tip.setText(String.format(ConnectApplication.getAppContext().getString(R.string.mc_chat_video_conference_tips1), GroupUtil.getDisplayName(ConnectApplication.getAppContext(), displayName, null, null)));
        }

        // Dismisses an earlier invite before the reference is overwritten, so it cannot be left on
        // screen unreachable.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Built on the current activity rather than the application context, so a dialog window
        // can be attached.
        dialog = new AlertDialog.Builder(AppManager.getCurrentActivity(), R.style.AppUpdateDialog)
                .setTitle(null)
                .setView(view)
                .setCancelable(true)
                .create();
        if (dialog != null) {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }

        // Listeners are attached after show; both only dismiss the static dialog.
        ignore.setOnClickListener(new ConferenceUtil$1());

        enter.setOnClickListener(new ConferenceUtil$2());
    }


}
