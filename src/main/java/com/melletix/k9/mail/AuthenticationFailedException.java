/*
 * A MessagingException subtype built from a message alone, so callers can catch it separately.
 */
package com.melletix.k9.mail;

public class AuthenticationFailedException extends MessagingException {
    public AuthenticationFailedException(String message) {
        super(message);
    }
}
