package com.drarezo.im.api.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * One row of a raw SQL query, by column name (in any case, as a cursor finds it).
 */
public class IMRawColumn {
    private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public IMRawColumn(String[] names, String[] row) {
        for (int i = 0; i < names.length && i < row.length; i++) {
            // a later column of the same name (a join) does not hide the first one
            if (!values.containsKey(names[i])) {
                values.put(names[i], row[i]);
            }
        }
    }

    public String getString(String name) {
        return values.get(name);
    }

    public int getInt(String name) {
        String value = values.get(name);
        return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    public long getLong(String name) {
        String value = values.get(name);
        return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    public boolean has(String name) {
        return values.containsKey(name);
    }
}
