package com.drarezo.mail.helper;

import android.content.res.Resources;
import android.text.TextUtils;

import com.drarezo.mail.Account;
import com.drarezo.mail.R;
import com.drarezo.mail.mailstore.LocalMessage;
import com.drarezo.mail.message.MessageBuilder;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Message;

import java.text.DateFormat;

/**
 * Starts the builder of an answer to a message: the user's account as sender, "Re: " subject, the
 * typed text and the original quoted under a line that names its sender and date.
 */
public class ReplyHelper {
    public static MessageBuilder createMessageBuilder(Message original, String content, Account account, Resources resources) {
        String subject = original.getSubject() == null ? "" : original.getSubject();
        if (!subject.regionMatches(true, 0, "Re:", 0, 3)) {
            subject = "Re: " + subject;
        }
        return new MessageBuilder()
                .setFrom(new Address(account.getEmail(), account.getName()))
                .setSubject(subject)
                .setText(content)
                .setQuotedHtml(quote(original, resources));
    }

    /** The original message under a line such as "Ann <ann@a.com>, 3 May 2020:". */
    public static String quote(Message original, Resources resources) {
        String body = original instanceof LocalMessage ? ((LocalMessage) original).getBodyHtml() : original.getServerExtra();
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        StringBuilder header = new StringBuilder();
        if (original.getFrom().length > 0) {
            header.append(TextUtils.htmlEncode(original.getFrom()[0].toString()));
        }
        if (original.getSentDate() != null) {
            header.append(", ").append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(original.getSentDate()));
        }
        return "<p>" + header + ":</p>" + body;
    }
}
