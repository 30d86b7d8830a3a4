package com.drarezo.mail.mailstore;

import android.net.Uri;

import java.util.Map;

/**
 * Finds the stored content of an inline part from its content id, for the {@code cid:} links of
 * a message's html.
 */
public class AttachmentResolver {
    private final Map<String, Uri> mContentIdToUri;

    public AttachmentResolver(Map<String, Uri> contentIdToUri) {
        mContentIdToUri = contentIdToUri;
    }

    public Uri getAttachmentUriForContentId(String contentId) {
        return mContentIdToUri.get(contentId);
    }
}
