/*
 * Holds one address-book contact assembled from several provider rows, with lists for kinds that
 * can repeat. values(Field) flattens any field into strings so Query can match every field the
 * same way.
 */
package com.huawei.hwmfoundation.utils.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone's address book, as the query reads it (serialized to JSON for the H5
 * pages).
 */
public class Contact {
    /**
     * The columns a query can read and match.
     */
    public enum Field {
        ContactId,
        DisplayName,
        FamilyName,
        GivenName,
        PhoneNumber,
        PhoneNormalizedNumber,
        Email
    }

    /**
     * The package-private fields are filled by Query.readAll; the names stay null when the contact
     * has no such row.
     */
    long id;
    String displayName;
    String familyName;
    String givenName;
    /**
     * These lists are final and filled in row order; one contact may have several numbers or
     * addresses.
     */
    final List<String> phoneNumbers = new ArrayList<>();
    final List<String> normalizedPhoneNumbers = new ArrayList<>();
    final List<String> emails = new ArrayList<>();

    /**
     * Single-valued fields give a one-element list, which may contain null; list fields give a
     * copy of their items. Email falls to the default branch.
     */
    List<String> values(Field field) {
        List<String> values = new ArrayList<>();
        switch (field) {
            case ContactId:
                values.add(String.valueOf(id));
                break;
            case DisplayName:
                values.add(displayName);
                break;
            case FamilyName:
                values.add(familyName);
                break;
            case GivenName:
                values.add(givenName);
                break;
            case PhoneNumber:
                values.addAll(phoneNumbers);
                break;
            case PhoneNormalizedNumber:
                values.addAll(normalizedPhoneNumbers);
                break;
            default:
                values.addAll(emails);
                break;
        }
        return values;
    }
}
