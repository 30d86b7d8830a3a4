package com.melletix.k9.mail;

/**
 * How a client proves its identity to a mail server.
 */
public enum AuthType {
    PLAIN, CRAM_MD5, EXTERNAL
}
