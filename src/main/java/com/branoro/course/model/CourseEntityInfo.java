package com.branoro.course.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One file of a course: id, course, name, the address it is downloaded from (zipurl; a document is
 * a zip of web pages), video or not, and its download state as JSON (extra: size, down_length,
 * date, state, all strings).
 */
@DatabaseTable(tableName = "CourseEntityInfo")
public class CourseEntityInfo implements Serializable {
    @DatabaseField(id = true)
    private String fileID;
    @DatabaseField
    private String courseID;
    @DatabaseField
    private String filename;
    @DatabaseField
    private String zipurl;
    @DatabaseField
    private boolean video;
    @DatabaseField
    private String extra;
    @DatabaseField
    private long itemId;

    public String getFileID() {
        return fileID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getFilename() {
        return filename;
    }

    public String getZipurl() {
        return zipurl;
    }

    public boolean isVideoType() {
        return video;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getItemId() {
        return itemId;
    }
}
