/*
 * Filters the address book in memory. find reads every data row from ContactsContract.Data and
 * folds the rows into one Contact per contact id. It then keeps a contact only if it has a phone
 * number when hasPhoneNumber was set, matches every whereContains condition, and matches at least
 * one or-query when any were given. Or-queries are checked recursively with their own conditions,
 * so queries can be nested.
 */
package com.huawei.hwmfoundation.utils.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A query over the address book: the contacts that match all of this query's conditions and at
 * least one of its or-queries (if any).
 */
public class Query {
    private final Context context;
    private final Set<Contact.Field> include = new LinkedHashSet<>();
    /**
     * One condition per field; a second whereContains on the same field replaces the first. The
     * map keeps insertion order.
     */
    private final Map<Contact.Field, String> contains = new LinkedHashMap<>();
    private final List<Query> orQueries = new ArrayList<>();
    private boolean withPhoneNumber;

    Query(Context context) {
        this.context = context;
    }

    public Query hasPhoneNumber() {
        withPhoneNumber = true;
        return this;
    }

    public Query include(Contact.Field... fields) {
        include.addAll(Arrays.asList(fields));
        return this;
    }

    public Set<Contact.Field> getInclude() {
        return include;
    }

    public Query whereContains(Contact.Field field, String value) {
        contains.put(field, value);
        return this;
    }

    /**
     * Replaces any earlier or-queries instead of adding to them.
     */
    public Query or(List<Query> queries) {
        orQueries.clear();
        orQueries.addAll(queries);
        return this;
    }

    /**
     * Reads the whole address book again on each call; the result keeps the provider's row order
     * of first appearance.
     */
    public List<Contact> find() {
        List<Contact> result = new ArrayList<>();
        for (Contact contact : readAll().values()) {
            if (matches(contact)) {
                result.add(contact);
            }
        }
        return result;
    }

    private boolean matches(Contact contact) {
        // Checked first so contacts without numbers are rejected before any string matching.
        if (withPhoneNumber && contact.phoneNumbers.isEmpty()) {
            return false;
        }
        for (Map.Entry<Contact.Field, String> entry : contains.entrySet()) {
            if (!containsValue(contact, entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        // With no or-queries the conditions above decide the result.
        if (orQueries.isEmpty()) {
            return true;
        }
        for (Query query : orQueries) {
            if (query.matches(contact)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive substring test against every value of the field; for example, DisplayName
     * "Anna" matches "an". Null values are skipped.
     */
    private static boolean containsValue(Contact contact, Contact.Field field, String value) {
        String needle = value.toLowerCase(Locale.getDefault());
        for (String candidate : contact.values(field)) {
            if (candidate != null && candidate.toLowerCase(Locale.getDefault()).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private Map<Long, Contact> readAll() {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3, ContactsContract.Data.DATA4};
        // try-with-resources closes the cursor on every path; a null cursor gives an empty result.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Indexes follow the projection: 0 id, 1 mimetype, 2 display name, 3 DATA1, 4
                // DATA2, 5 DATA3, 6 DATA4.
                long id = cursor.getLong(0);
                Contact contact = contacts.get(id);
                // The first row of a contact creates it and sets the display name, which later
                // rows of that contact do not change.
                if (contact == null) {
                    contact = new Contact();
                    contact.id = id;
                    contact.displayName = cursor.getString(2);
                    contacts.put(id, contact);
                }
                String mime = cursor.getString(1);
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    // For phone rows DATA1 is the number and DATA4 is the normalized number, which
                    // may be absent.
                    contact.phoneNumbers.add(cursor.getString(3));
                    if (cursor.getString(6) != null) {
                        contact.normalizedPhoneNumbers.add(cursor.getString(6));
                    }
                } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.emails.add(cursor.getString(3));
                } else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    // For name rows DATA2 is the given name and DATA3 the family name; a later
                    // name row overwrites an earlier one.
                    contact.givenName = cursor.getString(4);
                    contact.familyName = cursor.getString(5);
                }
            }
        }
        return contacts;
    }
}
