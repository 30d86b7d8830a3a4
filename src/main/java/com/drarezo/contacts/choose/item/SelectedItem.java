package com.drarezo.contacts.choose.item;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Something the chooser can pick: a person, a department, a group, a group member or a session.
 * Two items are the same pick when they are of the same kind and have the same unique key.
 */
public abstract class SelectedItem implements Serializable {
    /** The kinds, in the order the selected sheet lists them. */
    public static final int GROUP_TYPE_USER = 1;
    public static final int GROUP_TYPE_DEPT = 2;
    public static final int GROUP_TYPE_GROUP = 3;
    public static final int GROUP_TYPE_SESSION = 4;

    /** The person's uid, the department's id, the group's or session's id. */
    @NonNull
    public abstract String uniqueKey();

    public abstract String name();

    /** The kind, one of the GROUP_TYPE_ constants. */
    public abstract int getGroupType();

    /** The key the avatar is loaded by. */
    public String avatarKey() {
        return uniqueKey();
    }

    public String appkey() {
        return null;
    }

    /** How many people the pick stands for. */
    public int count() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectedItem && ((SelectedItem) o).getGroupType() == getGroupType()
                && TextUtils.equals(((SelectedItem) o).uniqueKey(), uniqueKey());
    }

    @Override
    public int hashCode() {
        return getGroupType() * 31 + uniqueKey().hashCode();
    }
}
