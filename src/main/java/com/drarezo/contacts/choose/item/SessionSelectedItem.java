/*
 * A recent session as a pick, keyed by its sid. Whether it is a group is fixed at construction by
 * the session's tag being a TeamInfo. That flag makes avatarKey use the sid for groups and the
 * peer's uid otherwise.
 */
package com.drarezo.contacts.choose.item;

import android.support.annotation.NonNull;

import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;

/** A recent chat session: a group chat or a chat with one person. */
public class SessionSelectedItem extends SelectedItem {
    private final IMSession session;
    private final boolean group;

    public SessionSelectedItem(@NonNull IMSession session) {
        this.session = session;
        this.group = session.getTag() instanceof TeamInfo;
    }

    public IMSession getSession() {
        return session;
    }

    public boolean isGroup() {
        return group;
    }

    @NonNull
    @Override
    public String uniqueKey() {
        // A null sid becomes an empty key, so hashCode does not fail.
        return session.getSid() == null ? "" : session.getSid();
    }

    @Override
    public String name() {
        return session.getName();
    }

    @Override
    public String avatarKey() {
        return isGroup() ? session.getSid() : session.getUid();
    }

    @Override
    public int getGroupType() {
        return GROUP_TYPE_SESSION;
    }
}
