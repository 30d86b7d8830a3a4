/*
 * Immutable event value holding the new signature text together with the user it belongs to; both
 * are fixed at construction.
 */
package com.drarezo.me.events;

import com.branoro.model.OrganizationUser;

/** The user changed their state (signature). */
public class SignatureEvent {
    /**
     * The new signature as passed to the constructor, kept apart from the user object.
     */
    private final String signature;
    private final OrganizationUser user;

    public SignatureEvent(String signature, OrganizationUser user) {
        this.signature = signature;
        this.user = user;
    }

    public String getSignature() {
        return signature;
    }

    public OrganizationUser getUser() {
        return user;
    }
}
