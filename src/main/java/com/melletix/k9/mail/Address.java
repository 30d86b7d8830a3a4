package com.melletix.k9.mail;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One mail address with an optional display name.
 */
public class Address implements Serializable {
    private static final Address[] EMPTY = new Address[0];
    private static final Pattern NAMED = Pattern.compile("^\\s*\"?([^\"<]*?)\"?\\s*<([^>]*)>\\s*$");

    private String mAddress;
    private String mPersonal;

    public Address(String address) {
        this(address, null);
    }

    public Address(String address, String personal) {
        this.mAddress = address;
        this.mPersonal = TextUtils.isEmpty(personal) ? null : personal.trim();
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPersonal() {
        return mPersonal;
    }

    public void setPersonal(String personal) {
        this.mPersonal = personal;
    }

    /**
     * Parses a comma or semicolon separated list such as {@code "Ann <ann@a.com>, bob@b.com"}.
     */
    public static Address[] parse(String list) {
        if (TextUtils.isEmpty(list)) {
            return EMPTY;
        }
        List<Address> addresses = new ArrayList<>();
        for (String item : list.split("[,;](?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
            if (TextUtils.isEmpty(item.trim())) {
                continue;
            }
            Matcher m = NAMED.matcher(item);
            if (m.matches()) {
                addresses.add(new Address(m.group(2).trim(), m.group(1)));
            } else {
                addresses.add(new Address(item.trim()));
            }
        }
        return addresses.toArray(EMPTY);
    }

    /**
     * Reads the form written by {@link #pack(Address[])}: address and name joined by \u0002,
     * entries joined by \u0001.
     */
    public static Address[] unpack(String packed) {
        if (TextUtils.isEmpty(packed)) {
            return EMPTY;
        }
        List<Address> addresses = new ArrayList<>();
        for (String entry : packed.split("\u0001")) {
            int i = entry.indexOf('\u0002');
            if (i < 0) {
                addresses.add(new Address(entry));
            } else {
                addresses.add(new Address(entry.substring(0, i), entry.substring(i + 1)));
            }
        }
        return addresses.toArray(EMPTY);
    }

    public static String pack(Address[] addresses) {
        if (addresses == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append('\u0001');
            }
            sb.append(addresses[i].getAddress());
            if (addresses[i].getPersonal() != null) {
                sb.append('\u0002').append(addresses[i].getPersonal());
            }
        }
        return sb.toString();
    }

    public static String toString(Address[] addresses) {
        if (addresses == null) {
            return null;
        }
        return TextUtils.join(", ", addresses);
    }

    @Override
    public String toString() {
        return mPersonal != null ? "\"" + mPersonal + "\" <" + mAddress + ">" : mAddress;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address && TextUtils.equals(mAddress, ((Address) o).mAddress);
    }

    @Override
    public int hashCode() {
        return mAddress == null ? 0 : mAddress.hashCode();
    }
}
