/*
 * Opens the SQLite file mc_course.db at schema version 1 through OrmLite, and on first creation
 * builds one table for courses and one for their files. The process shares a single helper:
 * getHelper builds it lazily, and the course DAOs take their OrmLite DAOs from it.
 */
package com.branoro.course.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;

import java.sql.SQLException;

/** The device's store of downloaded courses and their files. */
public class CourseDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static CourseDatabaseHelper helper;

    private CourseDatabaseHelper(Context context) {
        super(context, "mc_course.db", null, 1);
    }

    public static synchronized CourseDatabaseHelper getHelper(Context context) {
        if (helper == null) {
            // The application context is kept instead of the caller's, so the static helper does
            // not hold an activity alive.
            helper = new CourseDatabaseHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CourseInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CourseEntityInfo.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
