/*
 * The read-only view of an attachment's name, size, location and availability.
 */
package com.drarezo.mail.mailstore;

import android.net.Uri;

public interface IAttachment {
    String getFileName();

    long getSize();

    Uri getUri();

    boolean isContentAvailable();
}
