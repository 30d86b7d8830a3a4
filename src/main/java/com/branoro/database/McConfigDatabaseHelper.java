package com.branoro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.commonui.CommonApplication;

/**
 * The old settings database (table configinfo: key, value, uid). ConfigBean moves its rows into
 * the key-value store once and empties it.
 */
public class McConfigDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mc_config.db";
    private static McConfigDatabaseHelper helper;

    private McConfigDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static synchronized McConfigDatabaseHelper getHelper() {
        if (helper == null) helper = new McConfigDatabaseHelper(CommonApplication.getAppContext());
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS configinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, config_key TEXT, config_value TEXT, uid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
