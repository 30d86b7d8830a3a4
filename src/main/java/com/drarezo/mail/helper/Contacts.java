/*
 * Keeps a most-recent-first list of addresses as one packed string under "contacted" in a private
 * SharedPreferences file, capped at MAX entries. markAsContacted rewrites the list and
 * getNameForAddress scans it, and both read it through getContacted. The list reads and writes
 * synchronize on the single instance.
 */
package com.drarezo.mail.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melletix.k9.mail.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * The people mail was sent to from this device, most recent first, with the names they go by.
 */
public class Contacts {
    private static final String PREFS = "mail_contacts";
    private static final int MAX = 100;
    private static Contacts sInstance;
    private final SharedPreferences mPrefs;

    private Contacts(Context context) {
        // Uses the application context, so the singleton never holds on to an activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized Contacts getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Contacts(context);
        }
        return sInstance;
    }

    /** Puts the addresses first in the list of contacted people. */
    public synchronized void markAsContacted(Address[] addresses) {
        List<Address> list = getContacted();
        // Walking backwards and inserting at 0 keeps the given order at the front, and an equal
        // earlier entry is removed first. Example: given [a, b] with stored [b, c], b moves to the
        // front, then a, giving [a, b, c].
        for (int i = addresses.length - 1; i >= 0; i--) {
            list.remove(addresses[i]);
            list.add(0, addresses[i]);
        }
        // Entries beyond 100 are dropped from the end, oldest first.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        mPrefs.edit().putString("contacted", Address.pack(list.toArray(new Address[0]))).apply();
    }

    public synchronized List<Address> getContacted() {
        List<Address> list = new ArrayList<>();
        for (Address a : Address.unpack(mPrefs.getString("contacted", null))) {
            list.add(a);
        }
        return list;
    }

    /**
     * The first match is the most recent one. Returns null for an address that isn't stored, and
     * the stored name may itself be null.
     */
    public String getNameForAddress(String address) {
        for (Address a : getContacted()) {
            if (TextUtils.equals(a.getAddress(), address)) {
                return a.getPersonal();
            }
        }
        return null;
    }
}
