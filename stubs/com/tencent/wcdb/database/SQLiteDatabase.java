// Stand-in for WCDB's SQLiteDatabase (an encrypted SQLite engine in native code, which cannot
// load under Robolectric): the same calls on Android's own SQLite. Nothing is encrypted.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Printer;

public class SQLiteDatabase {

    /** Makes the cursors of queries; the stand-in uses Android's. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;
    private SQLiteTrace trace;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** The Android database underneath. */
    public android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return db;
    }

    public void execSQL(String sql) {
        long start = SystemClock.uptimeMillis();
        db.execSQL(sql);
        traced(sql, start);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        long start = SystemClock.uptimeMillis();
        db.execSQL(sql, bindArgs);
        traced(sql, start);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        long start = SystemClock.uptimeMillis();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        traced(sql, start);
        return cursor;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    public String getPath() {
        return db.getPath();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public boolean enableWriteAheadLogging() {
        return db.enableWriteAheadLogging();
    }

    /** WCDB checkpoints the log in the background; Android's SQLite does so itself. */
    public void setAsyncCheckpointEnabled(boolean enabled) {
    }

    public void setTraceCallback(SQLiteTrace callback) {
        trace = callback;
    }

    /** Prints the database's state. */
    public void dump(Printer printer, boolean verbose) {
        printer.println("SQLiteDatabase: " + getPath() + " open=" + isOpen() + " inTransaction=" + (isOpen() && inTransaction())
                + " version=" + (isOpen() ? getVersion() : -1));
    }

    /** Tells the trace that the database file is corrupt. */
    public void corrupted() {
        SQLiteTrace callback = trace;
        if (callback != null) callback.onDatabaseCorrupted(this);
    }

    /**
     * This stub reports type 0 for every statement, where WCDB passes the statement's type. Only
     * execSQL and rawQuery reach the trace here, so query, insert, update and delete are never
     * reported, unlike WCDB, which traces every statement it executes.
     */
    private void traced(String sql, long start) {
        SQLiteTrace callback = trace;
        if (callback != null) callback.onSQLExecuted(this, sql, 0, SystemClock.uptimeMillis() - start);
    }
}
