/*
 * Read-only content provider over the Message table. query builds a SELECT from the projection,
 * selection and sort order, runs it through MessageManager with the selection arguments, and
 * copies the rows into a MatrixCursor in column order. parseCursor turns one such row back into an
 * IMMessage. Insert, update and delete throw UnsupportedOperationException.
 */
package com.drarezo.im.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.log.MLog;

import java.util.List;

/**
 * Read access to the chat messages of the signed-in user ("content://&lt;authority&gt;/message"), for
 * loaders: the query's selection, its arguments (as parameters) and order go to the Message table.
 */
public class ImProvider extends ContentProvider {
    private static final String PATH_MESSAGE = "message";

    /**
     * The authority is the package name plus ".im.provider", so apps with different package names
     * get different authorities.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".im.provider";
    }

    /** Fills the message from the cursor's current row (a row of the Message table). */
    public static IMMessage parseCursor(Cursor cursor, IMMessage message) {
        // Every column is read as text, with null kept as null, and handed with its name to
        // MessageManager.parse, so a cursor holding any subset of columns can be parsed. The
        // result of the message's serial() is returned.
        String[] names = cursor.getColumnNames();
        String[] row = new String[names.length];
        for (int i = 0; i < names.length; i++) row[i] = cursor.isNull(i) ? null : cursor.getString(i);
        MessageManager.get().parse(new IMRawColumn(names, row), message);
        return message.serial();
    }

    /** The columns a message is read from: its stored fields. */
    private static String[] messageColumns() {
        // Collects the non-static, non-transient fields declared by IMMessage itself, in whatever
        // order reflection returns them; inherited fields are not included.
        List<String> names = new java.util.ArrayList<>();
        for (java.lang.reflect.Field field : IMMessage.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isTransient(modifiers)) {
                names.add(field.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up here: the database is reached through MessageManager when a query
        // runs.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Any URI whose last segment is not "message" gets a null cursor.
        if (!PATH_MESSAGE.equals(uri.getLastPathSegment())) return null;
        // For example, projection {"id","content"}, selection "sid=?" and sort "time DESC" give
        // "SELECT id,content FROM Message WHERE sid=? ORDER BY time DESC".
        String sql = "SELECT " + (projection == null || projection.length == 0 ? "*" : TextUtils.join(",", projection))
                + " FROM Message"
                + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection)
                + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
        try {
            List<IMRawColumn> rows = MessageManager.get().query(sql, selectionArgs == null ? new String[0] : selectionArgs);
            String[] columns = projection;
            // With no projection, the cursor's columns are IMMessage's stored field names, and
            // each one is looked up by name in every row.
            if (columns == null || columns.length == 0) {
                columns = messageColumns();
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            for (IMRawColumn row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.getString(columns[i]);
                cursor.addRow(values);
            }
            // Registers the cursor for change notifications on this URI, so a loader reloads when
            // a change to it is notified.
            if (getContext() != null) cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        } catch (Exception e) {
            // Any failure while querying or building the cursor is logged and answered with a null
            // cursor instead of an exception.
            MLog.e(e);
            return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI gets the same type: for package p, it is
        // "vnd.android.cursor.dir/p.im.provider.message".
        return "vnd.android.cursor.dir/" + getAuthority(getContext()) + "." + PATH_MESSAGE;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
