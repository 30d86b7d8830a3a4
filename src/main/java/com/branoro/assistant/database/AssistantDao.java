/*
 * Each user gets a separate database file, named from the uid, with one table of sent messages.
 * The helper opens the file on first use; insert adds one row, query reads every row newest first,
 * and close releases the connection.
 */
package com.branoro.assistant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.assistant.rest.result.AssistantMessage;

import java.util.ArrayList;
import java.util.List;

/** The messages that the group message assistant sent, kept per user in a local database, newest first. */
public class AssistantDao {

    private static final String TABLE = "assistant_message";
    private final SQLiteOpenHelper helper;

    public AssistantDao(Context context, String uid) {
        // For example, uid u1 gives assistant_u1.db. The schema is version 1 and onUpgrade does
        // nothing, so raising the version alone leaves the table as it is.
        helper = new SQLiteOpenHelper(context, "assistant_" + uid + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, create_time TEXT, content TEXT, uids TEXT, names TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Returns the row id, or -1 when the row could not be written. */
    public long insert(String createTime, String content, String uids, String names) {
        ContentValues values = new ContentValues();
        values.put("create_time", createTime);
        values.put("content", content);
        values.put("uids", uids);
        values.put("names", names);
        // Getting the writable database creates the file and the table on first use.
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public List<AssistantMessage> query() {
        List<AssistantMessage> list = new ArrayList<>();
        // Passing null columns returns them in CREATE TABLE order, which the index reads below
        // rely on: 0 id, 1 create_time, 2 content, 3 uids, 4 names. Sorting by descending id puts
        // the newest insert first, and try-with-resources closes the cursor.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                list.add(new AssistantMessage(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    public void close() {
        helper.close();
    }
}
