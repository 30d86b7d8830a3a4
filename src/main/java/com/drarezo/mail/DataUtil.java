package com.drarezo.mail;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.mail.helper.Contacts;
import com.melletix.k9.mail.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses the address fields offer while typing: the people mail was sent to, each with a
 * name (the address itself when it has none).
 */
public class DataUtil {
    /**
     * @param keyword when not empty, only addresses whose name or address contain it
     * @param exclude when not empty, an address left out (such as the user's own)
     */
    public static List<Address> getAllAddress(Context context, String keyword, String exclude) {
        List<Address> result = new ArrayList<>();
        for (Address a : Contacts.getInstance(context).getContacted()) {
            String name = TextUtils.isEmpty(a.getPersonal()) ? a.getAddress() : a.getPersonal();
            if (TextUtils.equals(a.getAddress(), exclude)
                    || (!TextUtils.isEmpty(keyword) && !(name + a.getAddress()).toLowerCase().contains(keyword.toLowerCase()))) {
                continue;
            }
            result.add(new Address(a.getAddress(), name));
        }
        return result;
    }
}
