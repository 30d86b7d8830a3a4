/*
 * Checked exception for mail operations that also carries a permanent-failure flag, false unless a
 * constructor or setPermanentFailure sets it.
 */
package com.melletix.k9.mail;

public class MessagingException extends Exception {
    private boolean permanentFailure = false;

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, boolean perm) {
        super(message);
        permanentFailure = perm;
    }

    public MessagingException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public MessagingException(String message, boolean perm, Throwable throwable) {
        super(message, throwable);
        permanentFailure = perm;
    }

    public boolean isPermanentFailure() {
        return permanentFailure;
    }

    /**
     * The flag can change after construction, so isPermanentFailure reports the last value set.
     */
    public void setPermanentFailure(boolean permanentFailure) {
        this.permanentFailure = permanentFailure;
    }
}
