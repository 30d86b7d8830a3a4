/*
 * Keeps one store per account uuid, each with its own SQLite database whose three tables are
 * created on first open, plus a directory tree for downloaded attachment files. Folders are
 * reached through LocalFolder objects made on demand; the store itself answers account-wide
 * counts, the message list query and lookup of a message by row id. The outbox is left out of the
 * folder list, the counts and the message list. removeAccount drops the cached store, closes its
 * database and deletes the database file and attachment files.
 */
package com.drarezo.mail.mailstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.drarezo.mail.Account;
import com.drarezo.mail.AccountStats;
import com.drarezo.mail.search.LocalSearch;
import com.melletix.k9.mail.MessagingException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The copy of one account's mail kept on the device, in its own SQLite database: folders,
 * messages (envelope, flags, html body, preview) and attachments (name, size, link on the server
 * and, once downloaded, the file holding the content).
 */
public class LocalStore {
    public static final String OUTBOX = "K9MAIL_INTERNAL_OUTBOX";
    /**
     * LocalFolder treats this name as covering every message whose flagged column is set, whatever
     * its folder.
     */
    public static final String FLAGGED = "K9Mail-FLAGGED";

    /**
     * The columns of a message list row, in the order the list adapter reads them.
     */
    static final String LIST_COLUMNS = "m.id AS _id, m.uid, m.internal_date, m.subject, m.date, m.sender_list, m.to_list, "
            + "m.cc_list, m.read, m.flagged, m.answered, m.forwarded, m.attachment_count, m.folder_id, "
            + "m.preview_type, m.preview, m.id, ?, f.name, 1";

    /**
     * Guarded by synchronizing on the map itself; keyed by uuid, so two Account objects with the
     * same uuid share one store.
     */
    private static final Map<String, LocalStore> sInstances = new HashMap<>();

    private final Account mAccount;
    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    private LocalStore(Account account, Context context) {
        mAccount = account;
        mContext = context;
        mHelper = new SQLiteOpenHelper(context, databaseName(account), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE folders (id INTEGER PRIMARY KEY, name TEXT UNIQUE, visible_limit INTEGER, "
                        + "last_updated INTEGER, more_messages INTEGER DEFAULT 0)");
                // UNIQUE(folder_id, uid) means one row per uid in a folder; a second insert of the
                // same pair fails.
                db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, folder_id INTEGER, uid TEXT, subject TEXT, "
                        + "date INTEGER, internal_date INTEGER, sender_list TEXT, to_list TEXT, cc_list TEXT, bcc_list TEXT, "
                        + "reply_to_list TEXT, read INTEGER DEFAULT 0, flagged INTEGER DEFAULT 0, answered INTEGER DEFAULT 0, "
                        + "forwarded INTEGER DEFAULT 0, attachment_count INTEGER DEFAULT 0, preview_type TEXT DEFAULT 'none', "
                        + "preview TEXT, body TEXT, server_extra TEXT, message_id TEXT, headers TEXT, "
                        + "downloaded INTEGER DEFAULT 0, UNIQUE(folder_id, uid))");
                // Attachment rows are tied to a message only through message_id and position, so
                // they must be deleted along with their message.
                db.execSQL("CREATE TABLE attachments (id INTEGER PRIMARY KEY, message_id INTEGER, position INTEGER, "
                        + "name TEXT, size INTEGER, mime_type TEXT, link TEXT, content_id TEXT, content_path TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static String databaseName(Account account) {
        return "mail_" + account.getUuid() + ".db";
    }

    public static LocalStore getInstance(Account account, Context context) throws MessagingException {
        // A null context throws instead of building a store that could not open its database.
        if (context == null) {
            throw new MessagingException("The mail module is not set up");
        }
        synchronized (sInstances) {
            LocalStore store = sInstances.get(account.getUuid());
            if (store == null) {
                // The application context is kept, since the store lives on in the static map
                // after the caller is gone.
                store = new LocalStore(account, context.getApplicationContext());
                sInstances.put(account.getUuid(), store);
            }
            return store;
        }
    }

    /**
     * Deletes the account's database and downloaded attachments.
     */
    public static void removeAccount(Account account, Context context) {
        synchronized (sInstances) {
            LocalStore store = sInstances.remove(account.getUuid());
            if (store != null) {
                // The helper is closed before its database file is deleted below.
                store.mHelper.close();
            }
        }
        if (context != null) {
            context.deleteDatabase(databaseName(account));
            // This is the parent of every getAttachmentDirectory path, so all of the account's
            // attachment files go with it.
            deleteTree(new File(context.getFilesDir(), "mail_attachments/" + account.getUuid()));
        }
    }

    /**
     * Depth-first: children are deleted before their directory, since File.delete fails on a
     * non-empty one; a plain or missing file lists as null and is just deleted.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    public Account getAccount() {
        return mAccount;
    }

    SQLiteDatabase getDatabase() {
        // The helper opens the database on the first call, creating the tables then, and returns
        // the same open database afterwards.
        return mHelper.getWritableDatabase();
    }

    File getAttachmentDirectory(long messageId) {
        // For example, message 42 keeps its files under files/mail_attachments/<uuid>/42.
        return new File(mContext.getFilesDir(), "mail_attachments/" + mAccount.getUuid() + "/" + messageId);
    }

    public LocalFolder getFolder(String name) {
        // A new object each time; LocalFolder compares by name and store and looks up its row id
        // lazily.
        return new LocalFolder(this, name);
    }

    /**
     * The account's folders in the order they were first listed, without the outbox.
     */
    public List<LocalFolder> getPersonalNamespaces(boolean forceListAll) {
        List<LocalFolder> folders = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery("SELECT name FROM folders WHERE name != ? ORDER BY id", new String[]{OUTBOX})) {
            while (c.moveToNext()) {
                folders.add(new LocalFolder(this, c.getString(0)));
            }
        }
        return folders;
    }

    public AccountStats getStats() {
        AccountStats stats = new AccountStats();
        // SQLite gives each comparison as 1 or 0, so SUM counts the rows where it is true; with no
        // messages SUM is null and getInt reads it as 0.
        try (Cursor c = getDatabase().rawQuery("SELECT SUM(read = 0), SUM(flagged = 1) FROM messages m JOIN folders f "
                + "ON m.folder_id = f.id WHERE f.name != ?", new String[]{OUTBOX})) {
            if (c.moveToFirst()) {
                stats.unreadMessageCount = c.getInt(0);
                stats.flaggedMessageCount = c.getInt(1);
            }
        }
        return stats;
    }

    /**
     * The rows of a message list, newest first, for the list adapter.
     */
    public Cursor queryMessages(LocalSearch search) {
        // The uuid is added first because the "?" inside LIST_COLUMNS comes before this where
        // clause, so the bound arguments must follow that order.
        StringBuilder where = new StringBuilder("f.name != ?");
        List<String> args = new ArrayList<>();
        args.add(mAccount.getUuid());
        args.add(OUTBOX);
        // A flagged search spans all folders; otherwise only the named folders match, and an empty
        // name list matches nothing.
        if (search.isFlagged()) {
            where.append(" AND m.flagged = 1");
        } else {
            where.append(" AND f.name IN (");
            List<String> folders = search.getFolderNames();
            for (int i = 0; i < folders.size(); i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(folders.get(i));
            }
            where.append(")");
        }
        if (search.isUnread()) {
            where.append(" AND m.read = 0");
        }
        if (search.isAttachment()) {
            where.append(" AND m.attachment_count > 0");
        }
        if (!TextUtils.isEmpty(search.getKeyword())) {
            where.append(" AND (m.subject LIKE ? OR m.sender_list LIKE ? OR m.to_list LIKE ? OR m.preview LIKE ?)");
            // One substring pattern, bound once for each of the four columns searched.
            String like = "%" + search.getKeyword() + "%";
            for (int i = 0; i < 4; i++) {
                args.add(like);
            }
        }
        return getDatabase().rawQuery("SELECT " + LIST_COLUMNS + " FROM messages m JOIN folders f ON m.folder_id = f.id WHERE "
                + where + " ORDER BY m.date DESC, m.id DESC", args.toArray(new String[0]));
    }

    /**
     * The message with this row id, in whichever folder it is.
     */
    public LocalMessage getMessage(long id) {
        try (Cursor c = getDatabase().rawQuery("SELECT f.name, m.uid FROM messages m JOIN folders f ON m.folder_id = f.id "
                + "WHERE m.id = ?", new String[]{String.valueOf(id)})) {
            if (c.moveToFirst()) {
                // Going through the folder gives the message its LocalFolder, which it needs for
                // flag updates and attachment paths.
                return getFolder(c.getString(0)).getMessage(c.getString(1));
            }
        }
        return null;
    }
}
