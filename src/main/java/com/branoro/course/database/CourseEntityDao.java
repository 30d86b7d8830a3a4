/*
 * Reads and writes course file rows through one OrmLite DAO keyed by the file id: by id, by
 * course, insert-or-update and delete. One instance is made lazily under a lock. An SQLException
 * while getting the DAO is rethrown unchecked, so callers of getInstance handle no checked
 * exception.
 */
package com.branoro.course.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.branoro.course.model.CourseEntityInfo;

import java.sql.SQLException;
import java.util.List;

/** The files of the downloaded courses. */
public class CourseEntityDao {
    private static CourseEntityDao instance;
    private final Dao<CourseEntityInfo, String> dao;

    private CourseEntityDao(Context context) throws SQLException {
        dao = CourseDatabaseHelper.getHelper(context).getDao(CourseEntityInfo.class);
    }

    public static synchronized CourseEntityDao getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new CourseEntityDao(context);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public CourseEntityInfo query(String fileId) throws SQLException {
        return dao.queryForId(fileId);
    }

    public List<CourseEntityInfo> queryForCourse(String courseId) throws SQLException {
        // SelectArg binds the course id as a query parameter instead of pasting it into the SQL; a
        // course with no rows gives an empty list.
        return dao.queryBuilder().where().eq("courseID", new SelectArg(courseId)).query();
    }

    public void save(CourseEntityInfo item) throws SQLException {
        // createOrUpdate inserts when no row has this fileID yet and updates that row otherwise.
        dao.createOrUpdate(item);
    }

    public void delete(CourseEntityInfo item) throws SQLException {
        dao.delete(item);
    }
}
