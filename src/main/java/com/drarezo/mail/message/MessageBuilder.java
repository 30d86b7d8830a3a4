/*
 * Collects the parts of an outgoing message through chained setters and turns them into a
 * MimeMessage in build(), either directly or through buildAsync, which runs build off the main
 * thread and reports to a Callback. build checks the recipients, fills the envelope, makes one
 * html part from the typed text and any quoted html, and adds one part per attachment file. For a
 * reply or forward it also adds headers naming the original's uid and the reply type. Each build
 * reads the builder's fields at that moment, so the setters must be called before it.
 */
package com.drarezo.mail.message;

import android.app.PendingIntent;
import android.text.TextUtils;

import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.helper.HtmlConverter;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.internet.FileBody;
import com.melletix.k9.mail.internet.MimeBodyPart;
import com.melletix.k9.mail.internet.MimeHeader;
import com.melletix.k9.mail.internet.MimeMessage;
import com.melletix.k9.mail.internet.MimeMultipart;
import com.melletix.k9.mail.internet.TextBody;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds the message the user wrote: envelope, html body (the typed text, then any quoted
 * text), attachments, and for a reply or forward the headers that tie it to the original.
 */
public class MessageBuilder {

    /**
     * Receives the outcome of buildAsync; of its methods, only onMessageBuildSuccess and
     * onMessageBuildException are called here.
     */
    public interface Callback {
        void onMessageBuildSuccess(MimeMessage message, boolean isDraft);

        void onMessageBuildCancel();

        void onMessageBuildException(MessagingException exception);

        void onMessageBuildReturnPendingIntent(PendingIntent pendingIntent, int requestCode);
    }

    private Address from;
    /**
     * The recipient lists start empty so build works when a setter is never called; a setter
     * replaces the list with the one passed in.
     */
    private List<Address> to = new ArrayList<>();
    private List<Address> cc = new ArrayList<>();
    private List<Address> bcc = new ArrayList<>();
    private String subject;
    private String text;
    private String quotedHtml;
    private List<File> attachments = new ArrayList<>();
    private MessageReference messageReference;
    private MimeHeader.ReplyType replyType;
    private boolean draft;
    private String uid;

    public MessageBuilder setFrom(Address from) {
        this.from = from;
        return this;
    }

    public MessageBuilder setTo(List<Address> to) {
        this.to = to;
        return this;
    }

    public MessageBuilder setCc(List<Address> cc) {
        this.cc = cc;
        return this;
    }

    public MessageBuilder setBcc(List<Address> bcc) {
        this.bcc = bcc;
        return this;
    }

    public MessageBuilder setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public MessageBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public MessageBuilder setQuotedHtml(String quotedHtml) {
        this.quotedHtml = quotedHtml;
        return this;
    }

    public MessageBuilder setAttachments(List<File> attachments) {
        this.attachments = attachments;
        return this;
    }

    public MessageBuilder setMessageReference(MessageReference messageReference) {
        this.messageReference = messageReference;
        return this;
    }

    public MessageBuilder setReplyType(MimeHeader.ReplyType replyType) {
        this.replyType = replyType;
        return this;
    }

    public MessageBuilder setDraft(boolean draft) {
        this.draft = draft;
        return this;
    }

    /** Keeps the uid of the draft being edited, so saving it again replaces it. */
    public MessageBuilder setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public MimeMessage build() throws MessagingException {
        // A draft may be saved with no recipient; anything else needs at least one address in To,
        // Cc or Bcc, or build fails before any message is made.
        if (!draft && to.isEmpty() && cc.isEmpty() && bcc.isEmpty()) {
            throw new MessagingException("The message has no recipient");
        }
        MimeMessage message = new MimeMessage();
        message.setUid(uid);
        message.setFrom(from);
        message.setRecipients(Message.RecipientType.TO, to.toArray(new Address[0]));
        message.setRecipients(Message.RecipientType.CC, cc.toArray(new Address[0]));
        message.setRecipients(Message.RecipientType.BCC, bcc.toArray(new Address[0]));
        message.setSubject(subject);
        // The sent date is the moment of building.
        message.setSentDate(new Date());
        // The typed text is converted to html inside a div, and quoted html, when neither null nor
        // empty, follows it in a blockquote. E.g. quotedHtml "<p>x</p>" gives the converted text's
        // div followed by "<blockquote><p>x</p></blockquote>"; with no quote only the div remains.
        String html = "<div>" + HtmlConverter.textToHtml(text) + "</div>"
                + (TextUtils.isEmpty(quotedHtml) ? "" : "<blockquote>" + quotedHtml + "</blockquote>");
        message.setServerExtra(html);
        // The html part comes first, then one part per file in list order.
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(new MimeBodyPart(new TextBody(html), "text/html"));
        for (File file : attachments) {
            // The content type is guessed from the file name's extension, with
            // application/octet-stream when no type is known, and the file name is appended as a
            // parameter.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MimeBodyPart part = new MimeBodyPart(new FileBody(file),
                    (type == null ? "application/octet-stream" : type) + "; name=\"" + file.getName() + "\"");
            // The disposition carries the file name and the file's length in bytes, read at build
            // time.
            part.setHeader(MimeHeader.HEADER_CONTENT_DISPOSITION,
                    "attachment; filename=\"" + file.getName() + "\"; size=" + file.length());
            multipart.addBodyPart(part);
        }
        message.setBody(multipart);
        // Both a reference and a reply type are needed; if either is missing, no linking headers
        // are written.
        if (messageReference != null && replyType != null) {
            message.setHeader("In-Reply-To", messageReference.getUid());
            message.setHeader("Reply_Type", replyType.toString());
        }
        return message;
    }

    /** Builds in the background and answers on the main thread. */
    public void buildAsync(Callback callback) {
        // fromCallable defers build until subscription; build runs on the computation scheduler
        // and both outcomes are delivered on the main thread. The draft flag passed on success is
        // read when the message arrives.
        Observable.fromCallable(this::build)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> callback.onMessageBuildSuccess(message, draft), e -> {
                    // A MessagingException from build, such as the missing-recipient one, is
                    // passed on as it is; any other error is wrapped, so the error callback always
                    // gets a MessagingException.
                    if (e instanceof MessagingException) {
                        callback.onMessageBuildException((MessagingException) e);
                    } else {
                        callback.onMessageBuildException(new MessagingException("Unable to build the message", e));
                    }
                });
    }
}
