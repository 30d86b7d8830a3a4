/*
 * Shows a short toast when a group call starts or ends in the chat that is open. init registers a
 * message listener tied to the activity's lifecycle, and only for group chats hosted in a
 * FragmentActivity. The listener ignores avNotice messages of other sessions.
 */
package com.drarezo.session.bean;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.utils.GsonHelper;
import com.drarezo.session.chat.ChatEnv;
import com.google.gson.JsonElement;
import com.branoro.connect.R;

import android.support.v4.app.FragmentActivity;

/**
 * Group calls of a chat: while the chat is open, a call started or ended in this group is told
 * on screen.
 */
public class AvChatBean {
    private final Activity activity;
    private final ChatEnv env;

    public AvChatBean(Activity activity, ChatEnv env) {
        this.activity = activity;
        this.env = env;
    }

    public void init() {
        // Without a FragmentActivity there is no lifecycle to tie the listener to, so nothing is
        // registered; one-to-one chats are skipped as well.
        if (!(activity instanceof FragmentActivity) || !env.isGroupChat()) {
            return;
        }
        MIMClient.registerListener(((FragmentActivity) activity).getLifecycle(), new MessageListener() {
            @Override
            public void avNotice(IMMessage message) {
                JsonElement body = message.getBodyElement();
                // The body must be a JSON object and the message must belong to this chat's sid.
                if (body == null || !body.isJsonObject() || !TextUtils.equals(message.getSId(), env.getSid())) {
                    return;
                }
                String operation = GsonHelper.getString(body.getAsJsonObject(), "operation");
                // CREATE puts the sender's name in the text and END uses fixed text; any other
                // operation shows nothing.
                if ("CREATE".equals(operation)) {
                    Toast.makeText(activity, activity.getString(R.string.p_session_av_chat_started, message.getFName()), Toast.LENGTH_SHORT).show();
                } else if ("END".equals(operation)) {
                    Toast.makeText(activity, R.string.p_session_av_chat_ended, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
