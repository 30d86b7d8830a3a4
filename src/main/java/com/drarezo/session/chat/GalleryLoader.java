package com.drarezo.session.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.io.File;

/** Loads the device's pictures (and videos) newest first, and keeps the rows whose files are there. */
public final class GalleryLoader {

    static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
            MediaStore.MediaColumns.DATE_ADDED,
            "orientation",
            MediaStore.MediaColumns.DATE_MODIFIED};
    private static final String ORDER = MediaStore.MediaColumns.DATE_ADDED + " DESC";

    private GalleryLoader() {
    }

    public static CursorLoader onlyShowImages(Context context) {
        return new CursorLoader(context, MediaStore.Files.getContentUri("external"), PROJECTION,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)}, ORDER);
    }

    public static CursorLoader showAll(Context context) {
        return new CursorLoader(context, MediaStore.Files.getContentUri("external"), PROJECTION,
                "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}, ORDER);
    }

    /**
     * Copies the rows of data whose file exists. The cursor is left one row past the row of
     * currentId (one past the first row when currentId is not there), so its position minus one is
     * that row's index. The old cursor is the one being replaced; its owner closes it.
     */
    public static Cursor filter(Cursor old, Cursor data, long currentId) {
        MatrixCursor result = new MatrixCursor(PROJECTION);
        int current = 0;
        if (data != null && data.moveToFirst()) {
            do {
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                long id = data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                if (id == currentId) {
                    current = result.getCount();
                }
                Object[] row = new Object[PROJECTION.length];
                for (int i = 0; i < PROJECTION.length; i++) {
                    int column = data.getColumnIndex(PROJECTION[i]);
                    row[i] = column < 0 ? null : data.getType(column) == Cursor.FIELD_TYPE_STRING ? data.getString(column) : data.getLong(column);
                }
                result.addRow(row);
            } while (data.moveToNext());
        }
        result.moveToPosition(current + 1);
        return result;
    }
}
