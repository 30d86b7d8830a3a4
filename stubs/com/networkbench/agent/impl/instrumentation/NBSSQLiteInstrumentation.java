/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

public class NBSSQLiteInstrumentation {
    public static void execSQL(android.database.sqlite.SQLiteDatabase db, String sql) { db.execSQL(sql); }
    public static void execSQL(com.tencent.wcdb.database.SQLiteDatabase db, String sql) { db.execSQL(sql); }
    public static android.database.Cursor query(android.database.sqlite.SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) { return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy); }
    public static int update(android.database.sqlite.SQLiteDatabase db, String table, android.content.ContentValues values, String whereClause, String[] whereArgs) { return db.update(table, values, whereClause, whereArgs); }
    public static int delete(android.database.sqlite.SQLiteDatabase db, String table, String whereClause, String[] whereArgs) { return db.delete(table, whereClause, whereArgs); }
}
