/*
 * Turns each pick into messages and sends them on the chat pool. handle works out each item's
 * session and peer, and build makes that session's messages: copies of the forwarded messages, one
 * file or image message, and one text message, each only when its extra is present. build records
 * the file messages in fileMessages, so handle sends those with the file and the rest as plain
 * messages. While file sends run, the handler listens on the default EventBus so onEvent can
 * report a failed file. The chooser is cleared and closed without waiting for the sends.
 */
package com.drarezo.contacts.choose.handler;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.im.api.events.FileErrorEvent;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.MessageBuilder;
import com.branoro.connect.R;
import com.branoro.utils.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sends something to each pick: the messages being forwarded (action 0), a picture or QR code
 * (actions 7 and 10, "qrCodePath", "imageFile"), a file ("file") or a contact card ("vCardStr").
 */
public class SendFileHandler extends SelectHandler {

    /**
     * Filled by build; handle checks membership here to choose sendFileMsg over sendMsg and to
     * count the file sends still running.
     */
    private final Set<IMMessage> fileMessages = new HashSet<>();

    SendFileHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public String title() {
        return env.context().getString(R.string.p_contacts_choose_send_title);
    }

    @Override
    public boolean supportFileTransfer() {
        return true;
    }

    @Override
    public boolean useSelectedSetCount() {
        return true;
    }

    @Override
    protected void handle(@NonNull List<SelectedItem> items, @Nullable Bundle extras) {
        List<IMMessage> messages = new ArrayList<>();
        for (SelectedItem item : items) {
            String sid = sidOf(item);
            // A group session addresses the group itself; any other pick addresses its unique key,
            // such as a person's uid.
            String peer = SidManager.get().getType(sid) == SidType.GROUPCHAT ? sid : item.uniqueKey();
            messages.addAll(build(sid, peer, item.appkey(), extras));
        }
        File file = fileOf(extras);
        // Counts only this call's file messages, so the file send that finishes last brings the
        // count to zero.
        AtomicInteger pendingFiles = new AtomicInteger();
        for (IMMessage message : messages) if (fileMessages.contains(message)) pendingFiles.incrementAndGet();
        // Registering before any send starts keeps an early FileErrorEvent from being missed. The
        // isRegistered check avoids a second registration, which EventBus rejects.
        if (!fileMessages.isEmpty() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        for (IMMessage message : messages) {
            // The result is ignored and errors are only logged.
            Observable.fromCallable(() -> fileMessages.contains(message)
                    ? ChatManager.get().sendFileMsg(message, file) : ChatManager.get().sendMsg(message))
                    .subscribeOn(AppUtil.chatPool())
                    .doFinally(() -> {
                        // doFinally runs after success and after an error, so a failed file send
                        // still counts down.
                        if (fileMessages.contains(message) && pendingFiles.decrementAndGet() == 0
                                && EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
                    })
                    .subscribe(sent -> {
                    }, MLog::e);
        }
        // Runs as soon as the sends are scheduled; their results arrive later on the chat pool.
        env.getViewModel().clear();
        ToastUtils.showShort(env.context(), R.string.p_contacts_send_success);
        env.context().finish();
    }

    /** A file could not be sent: the user is told. */
    @Subscribe
    public void onEvent(FileErrorEvent event) {
        // Unregistering on the first error means later errors of the same batch show no toast. The
        // application context is used because the activity has already been finished.
        EventBus.getDefault().unregister(this);
        ToastUtils.showShort(env.context().getApplicationContext(), R.string.p_contacts_send_file_failed);
    }

    /** The session of a pick: the group, the session, or the chat with the person. */
    static String sidOf(SelectedItem item) {
        // Groups and sessions already carry a session id as their key. People and members get the
        // one-to-one chat sid with the signed-in uid, made unique across the signed-in user's app
        // key and the pick's app key.
        if (item instanceof GroupSelectedItem || item instanceof SessionSelectedItem) return item.uniqueKey();
        String sid = SidManager.get().getChatSid(MucSdk.uid(), item.uniqueKey());
        return SidManager.get().createUniqueSid(sid, MucSdk.appKey(), item.appkey());
    }

    private static File fileOf(@Nullable Bundle extras) {
        if (extras == null) return null;
        // Order decides: a QR code path wins over an image file, which wins over a file. Empty
        // paths are skipped.
        for (String key : new String[]{ChooseActivity.QR_CODE_PATH_EXTRA, ChooseActivity.IMAGE_FILE_EXTRA, ChooseActivity.FILE_EXTRA}) {
            String path = extras.getString(key);
            if (!TextUtils.isEmpty(path)) return new File(path);
        }
        return null;
    }

    /** The messages for one session. */
    @SuppressWarnings("unchecked")
    protected List<IMMessage> build(String sid, String peer, String appkey, @Nullable Bundle extras) {
        List<IMMessage> out = new ArrayList<>();
        if (extras == null) return out;
        Object forwarded = extras.getSerializable(ChooseActivity.MESSAGES_EXTRA);
        // Forwarded messages are rebuilt for the new session and peer, keeping their subtype, body
        // and push text.
        if (forwarded instanceof Collection) {
            for (IMMessage message : (Collection<IMMessage>) forwarded) {
                out.add(MessageBuilder.builder().sid(sid).uid(peer).subType(message.getMessageSubType())
                        .body(message.getBody()).push(message.getPush()).toAppkey(appkey).build());
            }
        }
        File file = fileOf(extras);
        if (file != null) {
            IMElementFile element = new IMElementFile();
            element.fName = file.getName();
            element.fSize = file.length();
            // Anything but the file extra counts as an image. For example, a QR code path or an
            // image file gives MESSAGE_CHAT_IMAGE.
            boolean image = !extras.containsKey(ChooseActivity.FILE_EXTRA);
            IMMessage message = MessageBuilder.builder().sid(sid).uid(peer)
                    .subType(image ? MessageType.SubType.MESSAGE_CHAT_IMAGE : MessageType.SubType.MESSAGE_CHAT_FILE)
                    .body(element.toJson()).push("[" + file.getName() + "]").toAppkey(appkey).build();
            // One new message per call. With three picks, build runs three times and handle counts
            // three file messages, one per pick.
            fileMessages.add(message);
            out.add(message);
        }
        // Shared text or a contact card goes as its own message, with the text as both body and
        // push.
        String text = extras.getString(ChooseActivity.V_CARD_STR_EXTRA);
        if (!TextUtils.isEmpty(text)) {
            out.add(MessageBuilder.builder().sid(sid).uid(peer).body(text).push(text).toAppkey(appkey).build());
        }
        return out;
    }
}
