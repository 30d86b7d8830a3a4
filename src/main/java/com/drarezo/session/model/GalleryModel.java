/*
 * One media item read from a MediaStore cursor row, passed between components as a Parcelable.
 * Identity is the MediaStore id alone: equals and hashCode ignore path, size and the rest, so a
 * set of models holds an item once even if its row is read twice. Every field but path is final.
 */
package com.drarezo.session.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/** A picture or video of the device's gallery (a MediaStore row). Two models are equal when their ids are. */
public class GalleryModel implements Parcelable {

    public final long id;
    public String path;
    public final String mimeType;
    public final long size;
    /** Length of a video in milliseconds. */
    public final long duration;
    /** When it was added, in seconds. */
    public final long dateAdded;
    public final int orientation;

    public GalleryModel(long id, String path, String mimeType, long size, long duration, long dateAdded, int orientation) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.orientation = orientation;
    }

    /** Reads the row the cursor stands on (the columns of GalleryLoader). */
    public static GalleryModel valueOf(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column,
        // including the literal "duration" and "orientation" ones. The query must therefore select
        // all seven columns.
        return new GalleryModel(
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)),
                cursor.getInt(cursor.getColumnIndexOrThrow("orientation")));
    }

    public boolean isImage() {
        // A null MIME type is neither image nor video.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public Uri getContentUri() {
        // Only a video MIME type picks the video collection; images and anything else, including a
        // null type, use the images collection. The id is appended as the last path segment, so id
        // 42 ends the URI in /42.
        Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(base, id);
    }

    @Override
    public boolean equals(Object o) {
        // Equal ids mean equal models, even if path or size differ.
        return o instanceof GalleryModel && ((GalleryModel) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the id only, matching equals.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the argument order read back in createFromParcel. Swapping
        // two writes of the same type would silently mix their values.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(dateAdded);
        dest.writeInt(orientation);
    }

    public static final Creator<GalleryModel> CREATOR = new Creator<GalleryModel>() {
        @Override
        public GalleryModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order: id,
            // path, MIME type, size, duration, date added, orientation.
            return new GalleryModel(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readLong(), in.readInt());
        }

        @Override
        public GalleryModel[] newArray(int size) {
            return new GalleryModel[size];
        }
    };
}
