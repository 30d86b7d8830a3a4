/*
 * Three levels of transport security that a ServerSettings records for one server.
 */
package com.melletix.k9.mail;

public enum ConnectionSecurity {
    NONE, STARTTLS_REQUIRED, SSL_TLS_REQUIRED
}
