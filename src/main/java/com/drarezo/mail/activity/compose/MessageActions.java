package com.drarezo.mail.activity.compose;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.drarezo.mail.Account;
import com.drarezo.mail.activity.MessageReference;
import com.melletix.k9.mail.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens the compose screen to write, answer, forward or go on with a draft.
 */
public class MessageActions {

    private static Intent compose(Context context, Account account, List<Address> to) {
        Intent intent = new Intent(context, MessageCompose.class)
                .setAction(MessageCompose.ACTION_COMPOSE)
                .putExtra(MessageCompose.EXTRA_ACCOUNT, account.getUuid());
        if (to != null && !to.isEmpty()) {
            intent.putExtra(MessageCompose.EXTRA_TO, new ArrayList<>(to));
        }
        return intent;
    }

    public static void actionCompose(Context context, Account account) {
        context.startActivity(compose(context, account, null));
    }

    public static void actionCompose(Context context, Account account, Address to) {
        context.startActivity(compose(context, account, to == null ? null : Collections.singletonList(to)));
    }

    public static void actionCompose(Context context, Account account, List<Address> to) {
        context.startActivity(compose(context, account, to));
    }

    public static Intent getActionReplyIntent(Context context, MessageReference reference, boolean replyAll,
                                              Parcelable decryptionResult) {
        return new Intent(context, MessageCompose.class)
                .setAction(replyAll ? MessageCompose.ACTION_REPLY_ALL : MessageCompose.ACTION_REPLY)
                .putExtra(MessageCompose.EXTRA_MESSAGE_REFERENCE, reference.toIdentityString());
    }

    public static void actionReply(Context context, MessageReference reference, boolean replyAll, Parcelable decryptionResult) {
        context.startActivity(getActionReplyIntent(context, reference, replyAll, decryptionResult));
    }

    public static void actionForward(Context context, MessageReference reference, Parcelable decryptionResult) {
        context.startActivity(new Intent(context, MessageCompose.class)
                .setAction(MessageCompose.ACTION_FORWARD)
                .putExtra(MessageCompose.EXTRA_MESSAGE_REFERENCE, reference.toIdentityString()));
    }

    public static void actionEditDraft(Context context, MessageReference reference) {
        context.startActivity(new Intent(context, MessageCompose.class)
                .setAction(MessageCompose.ACTION_EDIT_DRAFT)
                .putExtra(MessageCompose.EXTRA_MESSAGE_REFERENCE, reference.toIdentityString()));
    }
}
