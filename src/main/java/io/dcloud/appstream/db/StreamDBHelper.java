/*
 * Opens a SQLite database file and, when it is first created, creates one table that records a URL
 * with its completed size and total length.
 */
package io.dcloud.appstream.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class StreamDBHelper extends SQLiteOpenHelper {
  //数据库名称，可根据自己的需求命名
  static final String DB_NAME = "streamDBHelper.db";

  //版本,不改变
  private static final int DB_VERSION = 1;

  public StreamDBHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The table name is the database name without its ".db" suffix, the same derivation StreamDao
    // uses in every statement.
    String sql = "CREATE TABLE IF NOT EXISTS " + DB_NAME.replace(".db", "") + " ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "url CHAR ,"
        + "complete_size INTEGER ,"
        + "length INTEGER);";
    NBSSQLiteInstrumentation.execSQL(db,sql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

}
