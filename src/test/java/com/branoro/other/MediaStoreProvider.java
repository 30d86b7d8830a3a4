package com.branoro.other;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The media store of the device (authority {@code media}) for the picker tests: the rows a test puts in it, each
 * keyed by column name. A query gets the rows whose {@code media_type} is one of its selection arguments, with the
 * columns it names (none without arguments).
 */
public class MediaStoreProvider extends ContentProvider {
    static final List<Map<String, Object>> ROWS = new ArrayList<>();

    /** Forgets the rows put in before. */
    public static void clear() {
        ROWS.clear();
    }

    /** Puts in a row given as column name, value, column name, value, ... */
    public static void add(Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        ROWS.add(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] columns = projection == null ? new String[]{"_id"} : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : ROWS) {
            if (args != null && java.util.Arrays.asList(args).contains(String.valueOf(row.get("media_type")))) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
