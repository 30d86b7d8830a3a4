/*
 * Holds what a message view needs to show one attachment and hands it out through the attachment
 * interface. Only the availability flag and the owning message can change after construction.
 */
package com.drarezo.mail.mailstore;

import android.net.Uri;

import com.melletix.k9.mail.Part;

/**
 * An attachment of a shown message: its part, where its content is or will be kept, and whether
 * the content is there yet.
 */
public class AttachmentViewInfo implements IAttachment {
    public final String mimeType;
    public final String displayName;
    public final long size;
    public final Uri uri;
    public final Part part;
    /**
     * Not final: setContentAvailable changes it after construction, and the interface getter
     * returns the current value.
     */
    public boolean isContentAvailable;
    public LocalMessage message;

    public AttachmentViewInfo(String mimeType, String displayName, long size, Uri uri, Part part, boolean isContentAvailable) {
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.size = size;
        this.uri = uri;
        this.part = part;
        this.isContentAvailable = isContentAvailable;
    }

    public boolean isImage() {
        // The check ignores case, so "IMAGE/PNG" counts; a null type is never an image.
        return mimeType != null && mimeType.toLowerCase().startsWith("image/");
    }

    @Override
    public String getFileName() {
        return displayName;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isContentAvailable() {
        return isContentAvailable;
    }

    public void setContentAvailable(boolean contentAvailable) {
        isContentAvailable = contentAvailable;
    }
}
