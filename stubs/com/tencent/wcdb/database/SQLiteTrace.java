// Stand-in for WCDB's SQLiteTrace: hears the statements of a database (the stand-in reports
// executed statements and a corrupt database file).
package com.tencent.wcdb.database;

import java.util.List;

public interface SQLiteTrace {

    void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time);

    void onConnectionObtained(SQLiteDatabase db, String sql, long waitTime, boolean isPrimary);

    void onConnectionPoolBusy(SQLiteDatabase db, String sql, List<String> requests, String message);

    default void onDatabaseCorrupted(SQLiteDatabase db) {
    }
}
