package com.drarezo.mail.event;

/**
 * How many bytes of the attachment download named by the tag have arrived.
 */
public class AttachmentProgressEvent {
    private final String tag;
    private final long current;

    public AttachmentProgressEvent(String tag, long current) {
        this.tag = tag;
        this.current = current;
    }

    public String getTag() {
        return tag;
    }

    public long getCurrent() {
        return current;
    }
}
