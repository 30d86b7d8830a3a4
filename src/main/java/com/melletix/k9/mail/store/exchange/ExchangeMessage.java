/*
 * Gateway message mapped onto MimeMessage: the constructor sets the uid and folder, and parse
 * copies an ExMessage's fields into the inherited setters, headers, flags and a multipart body.
 */
package com.melletix.k9.mail.store.exchange;

import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.internet.MimeBodyPart;
import com.melletix.k9.mail.internet.MimeHeader;
import com.melletix.k9.mail.internet.MimeMessage;
import com.melletix.k9.mail.internet.MimeMultipart;
import com.melletix.k9.mail.internet.TextBody;
import com.melletix.k9.mail.store.exchange.model.ExAttachment;
import com.melletix.k9.mail.store.exchange.model.ExMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A message of the gateway, its uid being the gateway's item id.
 */
public class ExchangeMessage extends MimeMessage {
    public ExchangeMessage(String uid, ExchangeFolder folder) {
        this.mUid = uid;
        this.mFolder = folder;
    }

    /**
     * Copies the gateway's fields into this message. The html body becomes the text part and the
     * server extra; each attachment becomes a part of the gateway's content type (and content id)
     * whose server extra is its download link.
     */
    public void parse(ExMessage item) {
        // A null item leaves the message unchanged.
        if (item == null) {
            return;
        }
        setSubject(item.getSubject());
        // The gateway's address strings are handed to Address.parse; the sender may hold several
        // addresses.
        setFrom(Address.parse(item.getSender()));
        setRecipients(RecipientType.TO, Address.parse(item.getToRecipients()));
        setRecipients(RecipientType.CC, Address.parse(item.getCcRecipients()));
        // The item id is stored as Message-ID, so getMessageId returns it; a null id removes the
        // header.
        setHeader("Message-ID", item.getItemId());
        if (item.getDateTimeSent() != null) {
            try {
                // The pattern matches the gateway's date format. An unparsable date clears the
                // sent date, while a null date leaves it untouched.
                setSentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(item.getDateTimeSent()));
            } catch (ParseException e) {
                setSentDate(null);
            }
        }
        // Only the value 1 sets a flag; any other value clears it.
        setFlagInternal(com.melletix.k9.mail.Flag.SEEN, item.getIsRead() == 1);
        setFlagInternal(com.melletix.k9.mail.Flag.FLAGGED, item.getFlag() == 1);
        // With neither body nor attachments, no body is set and the server extra keeps its old
        // value.
        if (item.getBody() == null && item.getAttachments() == null) {
            return;
        }
        setServerExtra(item.getBody());
        MimeMultipart multipart = new MimeMultipart();
        // The html text part always comes first, even for a null body, which TextBody stores as
        // "".
        multipart.addBodyPart(new MimeBodyPart(new TextBody(item.getBody()), "text/html"));
        if (item.getAttachments() != null) {
            for (ExAttachment attachment : item.getAttachments()) {
                String type = attachment.getContentType() != null ? attachment.getContentType() : "application/octet-stream";
                // The part gets no body. With no gateway type, a.txt gives
                // application/octet-stream; name="a.txt".
                MimeBodyPart part = new MimeBodyPart(null, type + "; name=\"" + attachment.getName() + "\"");
                part.setHeader(MimeHeader.HEADER_CONTENT_DISPOSITION,
                        "attachment; filename=\"" + attachment.getName() + "\"; size=" + attachment.getSize());
                if (attachment.getContentId() != null) {
                    part.setHeader("Content-ID", "<" + attachment.getContentId() + ">");
                }
                // The download link is kept as the part's server extra.
                part.setServerExtra(attachment.getLink());
                multipart.addBodyPart(part);
            }
        }
        setBody(multipart);
    }
}
