/*
 * Keeps one ContactBean per application context. It holds a REST client to the server address set
 * by init, built once and cached, and it deletes a person's ContactUserMap rows from the local
 * ORMLite database. The two static helpers work on the phone's address book. addContacts writes a
 * new local contact in one batch, and saveExist hands the person to the system contacts app to
 * merge into an existing entry. init must run before the first getRxRestClient, because the client
 * is built with whatever address is set at that moment.
 */
package com.branoro.bean;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.ContactUserMap;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.ContactRestClient;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.log.MLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The user's contacts: the personal card on the IM management server, the contact groups kept
 * here, and people saved into the phone's own address book.
 */
public class ContactBean {
    /**
     * Shared by every instance and read only when the REST client is first built.
     */
    private static String immApi;
    private static ContactBean instance;
    private final Context context;
    private ContactRestClient restClient;

    private ContactBean(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The address of the IM management server. */
    public static void init(String api) {
        immApi = api;
    }

    public static synchronized ContactBean getInstance(Context context) {
        // Compares application contexts by reference. A context from a different application
        // object replaces the instance and drops its cached REST client. Contexts from any
        // activity of the same application get the same instance.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new ContactBean(context);
        return instance;
    }

    public synchronized ContactRestClient getRxRestClient() {
        // Built on the first call and kept, so a later init does not change the address of a
        // client that already exists.
        if (restClient == null) restClient = new HttpClientFactory.Builder().url(immApi).build(ContactRestClient.class);
        return restClient;
    }

    /** Takes the person out of every contact group kept here. */
    public void removeContact(String uid, String appKey) {
        try {
            Dao<ContactUserMap, Integer> dao = OrgDatabaseHelper.getHelper(context).getDao(ContactUserMap.class);
            DeleteBuilder<ContactUserMap, Integer> delete = dao.deleteBuilder();
            // SelectArg passes the values as bound query arguments. Only rows matching both uid
            // and appKey are deleted, and no match is not an error.
            delete.where().eq("uid", new SelectArg(uid)).and().eq("appKey", new SelectArg(appKey));
            delete.delete();
        } catch (Exception e) {
            // Database failures are logged and swallowed, so callers cannot tell a failed delete
            // from a successful one.
            MLog.e(e);
        }
    }

    /** Saves the person with the number as a new contact of the phone; true when it was saved. */
    public static Observable<Boolean> addContacts(Context context, OrganizationUser user, String phoneNumber) {
        // fromCallable defers the work until subscription and runs it on the subscribing thread.
        // An exception thrown by applyBatch reaches the subscriber as onError, not as false.
        return Observable.fromCallable(() -> {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // A null account type and name make the raw contact a local one, not tied to any sync
            // account.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            // Back reference 0 fills RAW_CONTACT_ID with the id produced by the first insert of
            // this batch, so every data row must come after that insert.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, user.getName()).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
            // The e-mail row is added only when a mail address exists, so the batch holds three or
            // four operations.
            if (user.getMail() != null) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, user.getMail()).build());
            }
            // applyBatch returns one result per operation, so a four-operation batch yields true
            // exactly when four results come back.
            return context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops).length == ops.size();
        });
    }

    /** Lets the user add the person's number to a contact already in the phone. */
    public static void saveExist(OrganizationUser user, Context context) {
        // Puts the user's own mobile number in the insert extras, not a number supplied by the
        // caller.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT)
                .setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, user.getName())
                .putExtra(ContactsContract.Intents.Insert.PHONE, user.getMobile());
        // Android throws when an activity is started from a non-activity context without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
