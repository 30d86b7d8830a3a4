/*
 * Handles push SDK callbacks for pass-through messages, notification arrivals and clicks, command
 * results and the registration result. Each callback copies what the message carries into instance
 * fields and logs a line through LogBean: the topic or alias, the account, the accept-time window
 * or the registration ID. Arrival and click are also reported to VdsAgent. Only
 * onReceiveRegisterResult reaches the rest of the app: it posts a MiRegisterEvent on the default
 * EventBus, with the registration ID on success and null on any failure. The fields hold only what
 * this instance has seen.
 */
package com.drarezo.push.receivers;

import android.content.Context;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.log.MLog;
import com.drarezo.push.R;
import com.drarezo.push.bean.LogBean;
import com.drarezo.push.events.MiRegisterEvent;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Set from the first command argument when a register command succeeds, either in
     * onCommandResult or in onReceiveRegisterResult.
     */
    private String mRegId;
    private String mAlias;//别名
    private String mTopic;//主题
    private String mAccount;//账号
    private String mStartTime;//开始时间
    private String mEndTime;//结束时间

    /**
     * 接收透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String log = context.getString(R.string.recv_passthrough_message, message.getContent());
        // The topic takes precedence: a message with both a topic and an alias updates only
        // mTopic. A message with neither leaves both fields as they were, so the log can show
        // values from earlier messages.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        LogBean.d("onReceivePassThroughMessage: " + log + " Topic：" + mTopic + " Alias： " + mAlias);
    }

    /**
     * 点击到达
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The click is reported to VdsAgent before any local handling.
        VdsAgent.onXiaoMiMessageClick(this, context, message);
        String log = context.getString(R.string.click_notification_message, message.getContent());
        LogBean.d("mi:" + log);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        LogBean.d("onNotificationMessageClicked: " + log + " Topic：" + mTopic + " Alias： " + mAlias);
    }

    /**
     * 推送到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // The arrival is reported to VdsAgent before the log line is built.
        VdsAgent.onXiaoMiMessageArrived(this, context, message);
        String log = context.getString(R.string.arrive_notification_message, message.getContent());
        LogBean.d("mi:" + log);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        LogBean.d("onNotificationMessageArrived: " + log + " Topic：" + mTopic + " Alias： " + mAlias);
    }

    /**
     * 服务器端命令结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 is null when the argument list is null or empty. cmdArg2 needs at least two
        // entries; for example, accept-time with [start, end] yields both.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 means success and stores the argument. Any other code logs
            // getReason and leaves the fields unchanged. The same pattern holds for every command
            // below.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.set_alias_success, mAlias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.set_account_success, mAccount);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, mAccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time is the only command that uses the second argument, as the end of the
                // window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // An unrecognised command changes no field and logs only the reason.
            log = message.getReason();
        }
        // Only the topic and alias are appended to the log; the account and time window appear
        // only in the per-command messages.
        LogBean.d("onCommandResult: " + log + " Topic：" + mTopic + " Alias： " + mAlias);
    }

    /**
     * 接收注册结果（APP客户端）
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            // Exactly one MiRegisterEvent is posted per callback, whichever branch runs, so a
            // listener always gets an answer.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
                //注册成功
                EventBus.getDefault().post(new MiRegisterEvent(true, mRegId));
            } else {
                log = context.getString(R.string.register_fail);
                //注册失败
                EventBus.getDefault().post(new MiRegisterEvent(false, null));
                // A failed register command is also written to MLog as an error, with the numeric
                // result code and the reason.
                MLog.e("小米推送注册失败(" + message.getResultCode() + "):" + message.getReason());
            }
        } else {
            // A command other than register is also treated as a failed registration.
            log = message.getReason();
            //注册失败
            EventBus.getDefault().post(new MiRegisterEvent(false, null));
        }
        // Topic and alias in this line reflect earlier callbacks; registration does not change
        // them.
        LogBean.d("onReceiveRegisterResult: " + log + " Topic：" + mTopic + " Alias： " + mAlias);
    }

}
