/*
 * Static helpers that the chat screens call for one message or a selection. getCommonText builds
 * preview text and recurses into rich-text parts. Forwarding sorts the messages and can merge them
 * before opening ChooseActivity. Recall and delete do their work on the chat pool; recall reports
 * back on the main thread through ChatEnv. The time limits compare IMTime's clock with the message
 * timestamp, both in milliseconds.
 */
package com.drarezo.session.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.R;
import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.log.MLog;
import com.drarezo.util.FileProvider7;
import com.drarezo.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.branoro.utils.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * What the chat does with one message: its text for lists, forward, reply, recall, delete, and
 * opening what it links to.
 */
public class ChatMessageHelper {
    /** A sender may recall or re-edit for two minutes. */
    public static final long RECALL_TIME_LIMIT = 2 * 60 * 1000L;
    /** A manager may recall others' messages for a day. */
    public static final long MANAGER_RECALL_TIME_LIMIT = 24 * 60 * 60 * 1000L;

    /** The text of a message as previews show it. */
    public static String getCommonText(Context context, IMMessage message) {
        // Null yields an empty string rather than throwing, so list rows can bind without a check.
        if (message == null) {
            return "";
        }
        // A recalled message shows the recall text whatever its subtype, so this check must come
        // before the switch.
        if (message.isRecalled()) {
            return context.getString(R.string.mc_h_withdrawed_message);
        }
        switch (message.getMessageSubType()) {
            case MESSAGE_CHAT_COMMON:
            case MESSAGE_CHAT_TOMAN:
            case MESSAGE_CHAT_BULLETIN:
            case MESSAGE_CHAT_SCREENSHOT_COMMON:
                return message.getBody();
            case MESSAGE_CHAT_NON_TRACE_TEXT:
            case MESSAGE_CHAT_NON_TRACE_IMAGE:
            case MESSAGE_CHAT_NON_TRACE_STICKER:
                return context.getString(R.string.p_session_text_non_trace);
            case MESSAGE_CHAT_IMAGE:
                return context.getString(R.string.p_session_text_image);
            case MESSAGE_CHAT_AUDIO:
                return context.getString(R.string.p_session_text_audio);
            case MESSAGE_CHAT_VIDEO:
                return context.getString(R.string.p_session_text_video);
            case MESSAGE_CHAT_STICKER:
                return context.getString(R.string.p_session_text_sticker);
            case MESSAGE_CHAT_LOCATION: {
                IMMessage.ElementLocation location = message.getElementLocation();
                // The location label is followed by the description, or by nothing when the
                // element or its description is missing.
                return context.getString(R.string.p_session_text_location) + (location != null && location.desc != null ? location.desc : "");
            }
            case MESSAGE_CHAT_FILE: {
                IMElementFile file = ImMessageFileHelper.elementFile(message);
                return context.getString(R.string.p_session_text_file) + (file != null && file.fName != null ? file.fName : "");
            }
            case MESSAGE_CHAT_SHARE: {
                IMMessage.ElementShareInfo share = message.getElementShareInfo();
                return context.getString(R.string.p_session_text_share) + (share != null && share.title != null ? share.title : "");
            }
            case MESSAGE_CHAT_MERGE:
                return context.getString(R.string.p_session_merge_title);
            case MESSAGE_CHAT_RICHTEXT: {
                StringBuilder sb = new StringBuilder();
                // Parts are joined with no separator; e.g. the parts "Hi", an image and "there"
                // give "Hi", then the image label, then "there".
                for (IMMessage.ElementRichText part : message.getElementContents()) {
                    sb.append(getCommonText(context, part));
                }
                return sb.toString();
            }
            default:
                // Any other subtype falls back to the push text, and to the unknown-type string
                // when that is null or empty.
                return !TextUtils.isEmpty(message.getPush()) ? message.getPush() : context.getString(R.string.mc_chat_unknown_type);
        }
    }

    /** The text of one part of a rich-text message. */
    public static String getCommonText(Context context, IMMessage.ElementRichText part) {
        if (part == null) {
            return "";
        }
        // Parts typed "image" give the image label; other parts give their text, or empty when it
        // is null.
        return "image".equals(part.type) ? context.getString(R.string.p_session_text_image) : part.text != null ? part.text : "";
    }

    public static boolean isInRecallTimeLimit(IMMessage message) {
        // Strict less-than: a message sent 119999 ms ago can still be recalled, one sent 120000 ms
        // ago cannot. A timestamp ahead of IMTime's clock gives a negative age and passes.
        return IMTime.currentTimeMillis() - message.getTimestamp() < RECALL_TIME_LIMIT;
    }

    public static boolean isInManagerRecallTimeLimit(IMMessage message) {
        // Same comparison with an 86400000 ms window, used for other people's messages.
        return IMTime.currentTimeMillis() - message.getTimestamp() < MANAGER_RECALL_TIME_LIMIT;
    }

    /** Sent messages of content types may be forwarded; non-trace, recalled and failed ones not. */
    public static boolean canForward(IMMessage message) {
        // Recalled messages, local-only ones and any whose delivery state is not MSG_SEND_SUCCESS
        // are rejected before the subtype is looked at.
        if (message.isRecalled() || IMMessage.isLocalMsg(message)
                || message.getDeliveryStateType() != IMMessage.DeliveryState.MSG_SEND_SUCCESS) {
            return false;
        }
        switch (message.getMessageSubType()) {
            case MESSAGE_CHAT_NON_TRACE_TEXT:
            case MESSAGE_CHAT_NON_TRACE_IMAGE:
            case MESSAGE_CHAT_NON_TRACE_STICKER:
            case MESSAGE_CHAT_AUDIO:
            case MESSAGE_CHAT_RED_PACKET:
            case MESSAGE_CHAT_AV_CHAT:
            case MESSAGE_CHAT_TELEPHONE:
                return false;
            default:
                // The remaining subtypes pass only when the main type is MESSAGE_CHAT, so
                // notifications are never forwarded.
                return message.getMessageType() == MessageType.MESSAGE_CHAT;
        }
    }

    /** Lets the user choose whom to forward the message to. */
    public static void forwardMessage(BaseActivity activity, IMMessage message) {
        // A single message takes the general path with no title and no merging.
        forwardMessage(activity, Collections.singletonList(message), null, false);
    }

    public static void forwardMessage(BaseActivity activity, IMMessage message, boolean supportCustomTitle) {
        // Unlike the other overloads, this one lets the caller decide whether ChooseActivity
        // offers a custom title.
        ChooseActivity.intent(activity).actionType(0).supportCustomerTitle(supportCustomTitle)
                .messages(Collections.singletonList(message)).canChooseOwn(false).start();
    }

    /**
     * Lets the user choose whom to forward the messages to: one by one, or merged into one
     * message that holds them all.
     */
    public static void forwardMessage(BaseActivity activity, Collection<IMMessage> messages, String title, boolean merge) {
        // The collection is copied so that sorting leaves the caller's collection alone; oldest
        // first, so a selection made in any order is forwarded in chat order.
        List<IMMessage> list = new ArrayList<>(messages);
        Collections.sort(list, (a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
        if (merge) {
            // The merged message is built from the sorted list, so its body keeps the oldest-first
            // order.
            list = Collections.singletonList(transferMergeMsg(list));
        }
        ChooseActivity.intent(activity).actionType(0).supportCustomerTitle(true)
                .messages(list).canChooseOwn(false).start();
    }

    /** One merged message that holds the messages (each as its JSON). */
    public static IMMessage transferMergeMsg(List<IMMessage> messages) {
        JsonArray body = new JsonArray();
        for (IMMessage message : messages) {
            // Each message is serialised whole with Gson, so the merged body is a JSON array of
            // full messages.
            body.add(new Gson().toJsonTree(message));
        }
        IMMessage merge = new IMMessage();
        merge.setSubType(MessageType.SubType.MESSAGE_CHAT_MERGE);
        merge.setBody(body.toString());
        // The sender name of the first message (the oldest, when called from forwardMessage) names
        // the merged message; an empty list leaves it null.
        merge.setFName(messages.isEmpty() ? null : messages.get(0).getFName());
        return merge;
    }

    /** The message of a favourite (of any kind, a merged one too), ready to send again. */
    public static IMMessage transferMergeMsg(IMMessage message) {
        // Only subtype, body and sender name are carried over to the new message; ids, timestamps
        // and delivery state are not copied.
        IMMessage merge = new IMMessage();
        merge.setSubType(message.getMessageSubType());
        merge.setBody(message.getBody());
        merge.setFName(message.getFName());
        return merge;
    }

    /** Quotes the message above the input box of the chat. */
    public static void reply(BaseActivity activity, IMMessage message) {
        // Only V5ChatActivity has the input box; from any other activity the call does nothing.
        if (activity instanceof V5ChatActivity) {
            V5ChatActivity chat = (V5ChatActivity) activity;
            // The quote reads "name: preview"; e.g. a picture from a sender named A becomes "A: "
            // followed by the image label.
            chat.chatBottomEdit.setReplyText(message.getFName() + ": " + getCommonText(activity, message));
            chat.chatBottomEdit.requestFocus();
        }
    }

    /**
     * Takes a message back: the sender's own (or, for a group manager, anyone's) within the time
     * limit. The notice goes to everyone in the chat; here the message turns into a recall tip.
     */
    public static void recall(BaseActivity activity, IMMessage message, ChatEnv env, Member member) {
        boolean own = message.isSender();
        // Own messages use the two-minute limit, others' the one-day manager limit; e.g. another
        // member's message from an hour ago may still be recalled, but the user's own message from
        // three minutes ago may not.
        if (own ? !isInRecallTimeLimit(message) : !isInManagerRecallTimeLimit(message)) {
            ToastUtils.showShort(activity, R.string.p_session_recall_time_out);
            return;
        }
        IMMessage notice = new IMMessage();
        // The two notice subtypes separate a recall of one's own message from a recall of someone
        // else's.
        notice.setSubType(own ? MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL
                : MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2);
        notice.setSId(message.getSId());
        // Without a chat environment, the notice goes to the original message's recipient.
        notice.setToId(env != null ? env.getUid() : message.getToId());
        JsonObject body = new JsonObject();
        JsonArray mids = new JsonArray();
        mids.add(message.getMid());
        // The body is {"mids":[mid]}, a one-element array holding the recalled message id.
        body.add("mids", mids);
        notice.setBody(body.toString());
        Observable.fromCallable(() -> {
            // Local state changes only after sendNotice returns; if it throws, the message stays
            // as it was and the error branch shows the failure toast.
            ChatManager.get().sendNotice(notice);
            message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_RECALLED.getState());
            if (!own) {
                // For a manager recall, the sender id and name the notice holds after sending are
                // stored as local extras on the message.
                message.setLocalExtValue("extra_manager_recall_uid", notice.getFId(), "extra_manager_recall_name", notice.getFName());
            }
            MessageManager.get().createOrUpdate(message);
            // Updates the session from this message and notifies session listeners, so the session
            // list preview reflects the recall.
            SessionManager.get().notifyChanged(SessionManager.get().updateWithMessage(message));
            return message;
        }).subscribeOn(AppUtil.chatPool())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recalled -> {
                    // The chat is refreshed on the main thread only when an environment was given.
                    if (env != null) {
                        env.notifyMsg(recalled);
                    }
                }, e -> {
                    MLog.e(e);
                    ToastUtils.showShort(activity, R.string.p_session_recall_failed);
                });
    }

    /** Hides the message here (the others keep it). */
    public static Observable<IMMessage> deleteMessage(IMMessage message, int position) {
        return Observable.fromCallable(() -> {
            // Visibility 0 is written to the database before the object, so the returned message
            // matches what is stored; nothing runs until the caller subscribes.
            MessageManager.get().updateVisible(message.getMid(), 0);
            message.setVisible(0);
            return message;
        }).subscribeOn(AppUtil.chatPool());
    }

    /** Opens the page a shared link points to. */
    public static void dealWithShare(Context context, IMMessage.ElementShareInfo shareInfo) {
        // Null share info or an empty URL does nothing.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.url)) {
            WebHelper.intent(context).url(shareInfo.url).from(From.WEB).start();
        }
    }

    /** Opens the task a task message is about. */
    public static void dealWithTaskmng(Context context, IMMessage message, String sid) {
        IMMessage.ElementTaskmng task = message.getElementTaskmng();
        if (task != null && !TextUtils.isEmpty(task.url)) {
            WebHelper.intent(context).url(task.url).from(From.WEB).start();
        }
    }

    /** Opens the red packet of the message. */
    public static void dealWithLuckMoney(Context context, IMMessage message, String sid) {
        IMMessage.ElementLuckyMoney luckyMoney = message.getElementLuckyMoney();
        if (luckyMoney != null) {
            // The red packet screen is started by class name within this app's package, so
            // startActivity finds it only if that class is there.
            Intent intent = new Intent().setClassName(context, "com.branoro.luckymoney.activity.ShowActivity");
            // lmId must be a decimal int string; otherwise parseInt throws NumberFormatException
            // out of this method.
            intent.putExtra("rid", Integer.parseInt(luckyMoney.lmId));
            intent.putExtra("jid", sid);
            context.startActivity(intent);
        }
    }

    /** Plays a video with what the device has for it. */
    public static void openVideo(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is exposed through FileProvider7's content URI with read permission granted,
        // since another app plays it.
        intent.setDataAndType(FileProvider7.getUriForFile(context, new File(path)), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, R.string.p_session_no_video_player);
        }
    }
}
