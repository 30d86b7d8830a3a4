/*
 * Maps one course row: courseID is the primary key, and name and uid are stored columns.
 */
package com.branoro.course.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A course the user downloads: id, name, the user, and its files (kept in their own table). */
@DatabaseTable(tableName = "CourseInfo")
public class CourseInfo implements Serializable {
    @DatabaseField(id = true)
    private String courseID;
    @DatabaseField
    private String name;
    @DatabaseField
    private String uid;
    /**
     * Not annotated, so OrmLite neither stores nor loads it. A course read from the database
     * starts with this empty list until setList fills it, for example with the rows of
     * CourseEntityDao.queryForCourse.
     */
    private List<CourseEntityInfo> list = new ArrayList<CourseEntityInfo>();

    public String getCourseID() {
        return courseID;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<CourseEntityInfo> getList() {
        return list;
    }

    public void setList(List<CourseEntityInfo> list) {
        this.list = list;
    }
}
