/*
 * Keeps the activity and the parsed result it acts on. getDisplayContents gives the result's
 * display text without carriage returns. addContact hands a contact card to the system contacts
 * app through an intent.
 */
package com.branoro.brcode.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

/**
 * Acts on a parsed scan for the screen that scanned it.
 */
public class ResultHandler {
    private final Activity activity;
    private final ParsedResult result;

    public ResultHandler(Activity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    public ParsedResult getResult() {
        return result;
    }

    public ParsedResultType getType() {
        return result.getType();
    }

    public CharSequence getDisplayContents() {
        // Removes \r, so CRLF line breaks from a vCard show as single breaks.
        return result.getDisplayResult().replace("\r", "");
    }

    /**
     * Opens the contacts app's "new contact" form, filled with the card's first name, phone,
     * e-mail and the other fields the form takes.
     */
    public final void addContact(String[] names, String[] nicknames, String pronunciation, String[] phoneNumbers, String[] phoneTypes,
                                 String[] emails, String[] emailTypes, String note, String instantMessenger, String address,
                                 String addressType, String org, String title, String[] urls, String birthday, String[] geo) {
        // ACTION_INSERT_OR_EDIT with the contact item type lets the contacts app offer to add the
        // data to a new or existing contact.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // Only the first name, phone number and e-mail of each array are passed.
        putFirst(intent, ContactsContract.Intents.Insert.NAME, names);
        intent.putExtra(ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);
        putFirst(intent, ContactsContract.Intents.Insert.PHONE, phoneNumbers);
        putFirst(intent, ContactsContract.Intents.Insert.EMAIL, emails);
        intent.putExtra(ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, org);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, title);
        // Notes are built from the note, then each nickname, each URL and the birthday, each on
        // its own line. trim drops the leading newline when the note is null or empty. For
        // example, a null note, nicknames {"Bo"} and birthday "1990" give "Bo\n1990".
        StringBuilder notes = new StringBuilder(note == null ? "" : note);
        appendAll(notes, nicknames);
        appendAll(notes, urls);
        if (birthday != null) {
            notes.append('\n').append(birthday);
        }
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, notes.toString().trim());
        try {
            // If no app handles the intent, the exception is caught and nothing happens.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private static void putFirst(Intent intent, String key, String[] values) {
        // A null or empty array adds no extra.
        if (values != null && values.length > 0) {
            intent.putExtra(key, values[0]);
        }
    }

    private static void appendAll(StringBuilder builder, String[] values) {
        if (values != null) {
            for (String value : values) {
                builder.append('\n').append(value);
            }
        }
    }
}
