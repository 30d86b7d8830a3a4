package com.drarezo.mail.mailstore;

import com.melletix.k9.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * What the message screen shows of one message: the message, its html text and its
 * attachments.
 */
public class MessageViewInfo {
    public final MimeMessage message;
    public final String text;
    public final List<AttachmentViewInfo> attachments;
    public final AttachmentResolver attachmentResolver;
    public List<AttachmentViewInfo> imageAttachments;

    public MessageViewInfo(MimeMessage message, String text, List<AttachmentViewInfo> attachments,
                           AttachmentResolver attachmentResolver) {
        this.message = message;
        this.text = text;
        this.attachments = attachments;
        this.attachmentResolver = attachmentResolver;
    }

    /**
     * Picks out the attachments that are images.
     */
    public void classifyAttachment() {
        imageAttachments = new ArrayList<>();
        if (attachments != null) {
            for (AttachmentViewInfo info : attachments) {
                if (info.isImage()) {
                    imageAttachments.add(info);
                }
            }
        }
    }
}
