/*
 * ORMLite persister that stores a List of strings in a TEXT column as a JSON array. It reads the
 * column back into a new mutable ArrayList, and null stays null in both directions. For example,
 * the list [a, b] is stored as ["a","b"].
 */
package com.drarezo.im.utils;

import com.google.gson.Gson;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps a list of strings in one TEXT column as a JSON array.
 */
public class StringListPersister extends StringType {
    private static final StringListPersister INSTANCE = new StringListPersister();

    private StringListPersister() {
        // Declares it for List-typed fields, stored as a SQL string.
        super(SqlType.STRING, new Class<?>[]{List.class});
    }

    public static StringListPersister getSingleton() {
        return INSTANCE;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        return javaObject == null ? null : new Gson().toJson(javaObject);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        // A stored "[]" reads back as an empty list; text that is not a JSON array makes Gson
        // throw.
        return sqlArg == null ? null : new ArrayList<>(Arrays.asList(new Gson().fromJson((String) sqlArg, String[].class)));
    }
}
