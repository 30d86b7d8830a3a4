package com.drarezo.mail.helper;

import android.text.TextUtils;

import com.melletix.k9.mail.Address;

public class MessageHelper {
    /**
     * The addresses as people read them: the name the contacts know, else the one the address
     * carries, else the address.
     */
    public static CharSequence toFriendly(Address[] addresses, Contacts contacts) {
        if (addresses == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            String name = contacts != null ? contacts.getNameForAddress(addresses[i].getAddress()) : null;
            if (TextUtils.isEmpty(name)) {
                name = TextUtils.isEmpty(addresses[i].getPersonal()) ? addresses[i].getAddress() : addresses[i].getPersonal();
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
