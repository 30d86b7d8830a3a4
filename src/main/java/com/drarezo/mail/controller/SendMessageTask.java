/*
 * Does all of its work in doInBackground in a fixed order. It records contacts first, then sends,
 * then deletes the draft, and finally flags the original message.
 */
package com.drarezo.mail.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.drarezo.mail.Account;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.helper.Contacts;
import com.drarezo.mail.mailstore.LocalMessage;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.internet.MimeMessage;

import java.util.Collections;

/**
 * Sends a built message in the background: remembers its recipients, hands it to the
 * controller, drops the draft it came from and marks the message it answers.
 */
public class SendMessageTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final Account account;
    private final Contacts contacts;
    private final MimeMessage message;
    private final Long draftId;
    private final MessageReference messageReference;

    public SendMessageTask(Context context, Account account, Contacts contacts, MimeMessage message, Long draftId,
                           MessageReference messageReference) {
        this.context = context;
        this.account = account;
        this.contacts = contacts;
        this.message = message;
        this.draftId = draftId;
        this.messageReference = messageReference;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Recipients of every type, TO, CC and BCC, are recorded as contacted before the send.
        contacts.markAsContacted(message.getRecipients(Message.RecipientType.TO));
        contacts.markAsContacted(message.getRecipients(Message.RecipientType.CC));
        contacts.markAsContacted(message.getRecipients(Message.RecipientType.BCC));
        MessagingController controller = MessagingController.getInstance(context);
        // No listener is passed, so this task gets no callbacks about the send's outcome.
        controller.sendMessage(account, message, null);
        // The draft is deleted only when an id was given and it is not the controller's invalid-id
        // marker.
        if (draftId != null && draftId != MessagingController.INVALID_MESSAGE_ID) {
            controller.deleteMessages(account, Collections.singletonList(draftId), null);
        }
        if (messageReference != null) {
            try {
                LocalMessage original = account.getLocalStore().getFolder(messageReference.getFolderName())
                        .getMessage(messageReference.getUid());
                // The first Reply_Type value picks the flag. "FORWARD" gives FORWARDED, while any
                // other value or an empty array gives ANSWERED.
                String[] type = message.getHeader("Reply_Type");
                // If the original message is no longer in the local folder, nothing is flagged.
                if (original != null) {
                    Flag flag = type.length > 0 && type[0].equals("FORWARD") ? Flag.FORWARDED : Flag.ANSWERED;
                    controller.setFlag(account, messageReference.getFolderName(), Collections.singletonList(original), flag, true);
                }
            } catch (Exception e) {
                // Any failure while finding or flagging the original is logged and swallowed, so
                // the send and the draft deletion still stand.
                android.util.Log.e("SendMessageTask", "Unable to mark the original message", e);
            }
        }
        return null;
    }
}
