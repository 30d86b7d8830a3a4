package com.huawei.hwmcommonui.media.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the media store's thumbnail table once (query) and answers the thumbnail path of a media
 * id from it.
 */
public abstract class ThumbnailStrategy {
    private final Map<Long, String> paths = new HashMap<>();

    protected abstract Uri getUri();

    protected abstract String getIdColumn();

    protected abstract String getDataColumn();

    public void query(Context context) {
        paths.clear();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getUri(), new String[]{getIdColumn(), getDataColumn()},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                paths.put(cursor.getLong(0), cursor.getString(1));
            }
        } catch (RuntimeException e) {
            // no thumbnail table: items fall back to their own files
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The thumbnail file of the media with this id, or "" when the store has none.
     */
    public String getPathByUri(long id) {
        String path = paths.get(id);
        return path == null ? "" : path;
    }
}
