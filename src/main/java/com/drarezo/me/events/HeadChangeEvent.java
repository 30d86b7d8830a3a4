/*
 * Immutable event value holding the user whose profile photo changed; the user is fixed at
 * construction.
 */
package com.drarezo.me.events;

import com.branoro.model.OrganizationUser;

/** The user changed their photo. */
public class HeadChangeEvent {
    private final OrganizationUser user;

    public HeadChangeEvent(OrganizationUser user) {
        this.user = user;
    }

    public OrganizationUser getUser() {
        return user;
    }
}
