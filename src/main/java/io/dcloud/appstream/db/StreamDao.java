/*
 * Provides one shared instance per process that stores, reads, updates and deletes per-URL
 * progress rows in the table created by StreamDBHelper. Callers pair acquireDatabase with
 * releaseDatabase: the first acquire opens the writable database and the last release closes it.
 * The record methods use whichever database that acquire opened, so they need an acquire first,
 * and they skip their work while it is closed.
 */
package io.dcloud.appstream.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.concurrent.atomic.AtomicInteger;

public class StreamDao {
  private static StreamDao instance;
  private StreamDBHelper helper;
  private final String tag = "StreamDao";
  private SQLiteDatabase database;

  private StreamDao(Context mContext) {
    if (helper == null) {
      helper = new StreamDBHelper(mContext);
    }
  }

  /**
   * Only the context from the first call reaches the helper; later calls return the same instance
   * and ignore their argument.
   */
  public static synchronized StreamDao getInstance(Context context) {
    if (instance == null) {
      instance = new StreamDao(context);
    }
    return instance;
  }

  /**
   * Counts outstanding acquires; both methods that change it are synchronized on this instance, so
   * opening and closing cannot interleave.
   */
  private AtomicInteger refCount = new AtomicInteger();

  public synchronized SQLiteDatabase acquireDatabase() {
    // For example, acquire, acquire, release leaves the count at 1 and the database open; one more
    // release drops it to 0 and closes it.
    if (refCount.incrementAndGet() == 1) {
      database = helper.getWritableDatabase();
    }
    return database;
  }


  public synchronized void releaseDatabase() {
    if (refCount.decrementAndGet() == 0) {
      database.close();
    }
  }

  /**
   * 向数据库插入记录
   */
  public boolean insert(StreamRecord data) {
    // Returns false only when execSQL throws; url, completed size and length bind to the three
    // placeholders in that order.
    if (database.isOpen()) {
      StringBuilder insert = new StringBuilder();
      insert.append("insert into ").append(StreamDBHelper.DB_NAME.replace(".db", ""))
          .append(" ( ")
          .append("url" + ",complete_size" + ",length")
          .append(") values (")
          .append("?")
          .append(",?")
          .append(",?")
          .append(")");
      try {
        database.execSQL(insert.toString(),
            new Object[] { data.getUrl(), data.getCompleteSize(), data.getLength() });
      } catch (Exception e) {
        return false;
      }
    }
    return true;
  }

  /**
   * 向数据库查询记录
   */
  public StreamRecord query(String url) {
    StreamRecord streamRecord = null;
    if (database.isOpen()) {
      Cursor c = null;
      try {
        c = NBSSQLiteInstrumentation.query(database,StreamDBHelper.DB_NAME.replace(".db", ""),
            new String[] { "url", "complete_size", "length" },
            "url=?",
            new String[] { url },
            null, null, null);
        // If several rows share the URL, the last one read wins; with no match the method returns
        // null.
        while (c.moveToNext()) {
          String urlTemp = c.getString(c.getColumnIndex("url"));
          int completeSize = c.getInt(c.getColumnIndex("complete_size"));
          int length = c.getInt(c.getColumnIndex("length"));

          streamRecord = new StreamRecord(urlTemp, completeSize, length);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Closed after the catch, so the cursor is released even when reading a column throws.
      if (null != c) {
        c.close();
      }
    }
    return streamRecord;
  }

  public void updateCompleteSize(String url, int completeSize) {
    if (database.isOpen()) {
      try {
        ContentValues newValues = new ContentValues();
        newValues.put("complete_size", completeSize);
        // Sets complete_size on every row matching the URL; a URL with no row changes nothing, and
        // no row is added.
        NBSSQLiteInstrumentation.update(database,StreamDBHelper.DB_NAME.replace(".db", ""), newValues, " url = ? ", new String[] { url });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void delete(StreamRecord streamRecord) {
    if (database.isOpen()) {
      try {
        NBSSQLiteInstrumentation.delete(database,StreamDBHelper.DB_NAME.replace(".db", ""), "url = ?",
            new String[] { streamRecord.getUrl() });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
