/*
 * Wraps the ORMLite DAO of CourseInfo as a lazy singleton. queryAll reads the signed-in user's
 * courses and attaches each course's files from CourseEntityDao, while save and delete touch only
 * the course row.
 */
package com.branoro.course.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.branoro.commonui.CommonApplication;
import com.branoro.course.model.CourseInfo;

import java.sql.SQLException;
import java.util.List;

/** The courses the signed-in user downloads, each with its files. */
public class CourseDao {
    private static CourseDao instance;
    private final Dao<CourseInfo, String> dao;
    private final CourseEntityDao entityDao;

    private CourseDao(Context context) throws SQLException {
        dao = CourseDatabaseHelper.getHelper(context).getDao(CourseInfo.class);
        entityDao = CourseEntityDao.getInstance(context);
    }

    /**
     * A failed construction becomes an IllegalStateException, and instance stays null, so the next
     * call tries again.
     */
    public static synchronized CourseDao getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new CourseDao(context);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public List<CourseInfo> queryAll() throws SQLException {
        // SelectArg binds the uid as a query parameter instead of putting it into the SQL text.
        List<CourseInfo> list = dao.queryBuilder().where().eq("uid", new SelectArg(CommonApplication.getApp().getLastUid())).query();
        for (CourseInfo info : list) {
            info.setList(entityDao.queryForCourse(info.getCourseID()));
        }
        return list;
    }

    public void save(CourseInfo info) throws SQLException {
        // createOrUpdate matches by id, so saving the same course twice keeps one row.
        dao.createOrUpdate(info);
    }

    public void delete(CourseInfo info) throws SQLException {
        // Removes the course row only; the file rows in CourseEntityDao are not touched here.
        dao.delete(info);
    }
}
