/*
 * Carries the attachment view info whose loading has finished, so a subscriber can read it through
 * the getter; it holds no other state.
 */
package com.drarezo.mail.event;

import com.drarezo.mail.mailstore.AttachmentViewInfo;

public class AttachmentLoadCompleteEvent {
    private final AttachmentViewInfo attachmentViewInfo;

    public AttachmentLoadCompleteEvent(AttachmentViewInfo attachmentViewInfo) {
        this.attachmentViewInfo = attachmentViewInfo;
    }

    public AttachmentViewInfo getAttachmentViewInfo() {
        return attachmentViewInfo;
    }
}
