/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

public class NBSSQLiteInstrumentation {
    public static void execSQL(android.database.sqlite.SQLiteDatabase db, String sql) { db.execSQL(sql); }
    public static void execSQL(com.tencent.wcdb.database.SQLiteDatabase db, String sql) { db.execSQL(sql); }
}
