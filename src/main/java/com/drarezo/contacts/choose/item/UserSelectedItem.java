/*
 * A person as a pick, keyed by uid. The organisation user is kept as a transient object and also
 * as a JSON copy in a serializable field. After the item has travelled in an intent, getUser
 * rebuilds the user from that JSON once and caches it. Items made by compact have neither, so
 * getUser returns null and name falls back to the uid.
 */
package com.drarezo.contacts.choose.item;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.branoro.model.OrganizationUser;

/** A person of the organisation. The person travels in intents as JSON. */
public class UserSelectedItem extends SelectedItem {
    private final String uid;
    private final String appkey;
    private final String json;
    private transient OrganizationUser user;

    public UserSelectedItem(@NonNull OrganizationUser user) {
        this.uid = user.getUid();
        this.appkey = user.getAppkey();
        this.user = user;
        this.json = new Gson().toJson(user);
    }

    private UserSelectedItem(String uid, String appkey) {
        this.uid = uid;
        this.appkey = appkey;
        // Without JSON, getUser has nothing to rebuild from.
        this.json = null;
    }

    /** An item of which only the uid and app key are known. */
    public static UserSelectedItem compact(String uid, String appkey) {
        return new UserSelectedItem(uid, appkey);
    }

    public OrganizationUser getUser() {
        if (user == null && json != null) user = new Gson().fromJson(json, OrganizationUser.class);
        return user;
    }

    @NonNull
    @Override
    public String uniqueKey() {
        return uid == null ? "" : uid;
    }

    @Override
    public String name() {
        return getUser() != null ? getUser().getName() : uid;
    }

    @Override
    public String appkey() {
        return appkey;
    }

    @Override
    public int getGroupType() {
        return GROUP_TYPE_USER;
    }
}
