package com.melletix.k9.mail;

/**
 * Message flags; the X_ ones are local states that no server knows.
 */
public enum Flag {
    DELETED, SEEN, ANSWERED, FLAGGED, DRAFT, FORWARDED, X_DOWNLOADED_FULL, X_DOWNLOADED_PARTIAL
}
