// Stand-in for an ORMLite open helper over WCDB (encrypted SQLite), not served: the same helper
// over Android's SQLite through ORMLite's AndroidConnectionSource. The password is not used.
package com.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.sql.SQLException;

public abstract class OrmLiteCipherSqliteOpenHelper {

    private final SQLiteOpenHelper helper;
    private final AndroidConnectionSource connectionSource;
    private SQLiteDatabase wrapped;

    public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, byte[] password, SQLiteCipherSpec cipher,
                                         SQLiteDatabase.CursorFactory factory, int databaseVersion, DatabaseErrorHandler errorHandler) {
        DatabaseErrorHandler onCorruption = errorHandler != null ? errorHandler : new DefaultDatabaseErrorHandler();
        // The cursor factory and cipher spec are dropped here: Android's own SQLiteOpenHelper
        // opens the file unencrypted with its default cursors, whereas a WCDB-backed helper opens
        // it encrypted with them.
        helper = new SQLiteOpenHelper(context, databaseName, null, databaseVersion, db -> {
            wrap(db).corrupted();
            onCorruption.onCorruption(db);
        }) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                OrmLiteCipherSqliteOpenHelper.this.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                withConnection(db, () -> OrmLiteCipherSqliteOpenHelper.this.onCreate(wrap(db), connectionSource));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                withConnection(db, () -> OrmLiteCipherSqliteOpenHelper.this.onUpgrade(wrap(db), connectionSource, oldVersion, newVersion));
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                OrmLiteCipherSqliteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                OrmLiteCipherSqliteOpenHelper.this.onOpen(wrap(db));
            }
        };
        connectionSource = new AndroidConnectionSource(helper);
    }

    public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, String password) {
        this(context, databaseName, password == null ? null : password.getBytes(), null, factory, databaseVersion, null);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    /** Upgrades with ORMLite's connection source, as when the database is opened. */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        withConnection(database.getAndroidDatabase(), () -> onUpgrade(database, connectionSource, oldVersion, newVersion));
    }

    public void onConfigure(SQLiteDatabase database) {
    }

    public void onOpen(SQLiteDatabase database) {
    }

    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        throw new android.database.sqlite.SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    /** While onCreate/onUpgrade run, ORMLite's connection is the database being opened. */
    private void withConnection(android.database.sqlite.SQLiteDatabase db, Runnable work) {
        DatabaseConnection connection = null;
        try {
            connection = connectionSource.getSpecialConnection(null);
            boolean own = connection == null;
            if (own) {
                connection = new AndroidDatabaseConnection(db, true);
                connectionSource.saveSpecialConnection(connection);
            }
            try {
                work.run();
            } finally {
                if (own) connectionSource.clearSpecialConnection(connection);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.getAndroidDatabase() != db) wrapped = new SQLiteDatabase(db);
        return wrapped;
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    public String getDatabaseName() {
        return helper.getDatabaseName();
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(connectionSource, clazz);
    }

    public boolean isOpen() {
        return connectionSource.isOpen("");
    }

    public void close() {
        connectionSource.close();
        helper.close();
    }
}
