/*
 * Moves files on disk, formats byte counts, deletes the app's data folders and reads a media
 * file's path. Both moveFile methods share one path: the folder form builds the destination and
 * hands it to the path form, which tries a rename and falls back to copy-then-delete. Both clear
 * methods end in the private recursive delete.
 */
package com.drarezo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.drarezo.log.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/** File moves, sizes and clearing the app's own data. */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * True only when the external storage state is mounted, that is, readable and writable.
     */
    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Sets the permission bits of a file, e.g. "604". */
    public static void chmod(String permission, String path) {
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", permission, path}).waitFor();
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /** Moves a file into a folder under a new name; returns the new path. */
    public static String moveFile(File source, File dir, String name) {
        // Creates any missing folders. The result is not checked, so a failure shows up only as
        // moveFile returning null.
        dir.mkdirs();
        File dest = new File(dir, name);
        return moveFile(source.getAbsolutePath(), dest.getAbsolutePath()) ? dest.getAbsolutePath() : null;
    }

    public static boolean moveFile(String sourcePath, String destPath) {
        File source = new File(sourcePath);
        File dest = new File(destPath);
        // A missing source ends the move before the destination is touched.
        if (!source.exists()) return false;
        // An existing destination is removed first, so a move overwrites it.
        if (dest.exists()) dest.delete();
        // A rename is tried first. It can fail, for example across storage volumes, and the copy
        // below covers that case.
        if (source.renameTo(dest)) return true;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
        // The source is deleted only after the copy finished without an exception.
        source.delete();
        return true;
    }

    /** Byte count as B, KB, MB or GB. */
    public static String convertFileSize(long size) {
        // Units are powers of 1024. For example, 1536 gives "1.5 KB" and 150 MB gives "150 MB",
        // since whole numbers are used from 100 units up. The decimal separator follows the
        // default locale.
        long kb = 1024, mb = kb * 1024, gb = mb * 1024;
        if (size >= gb) return String.format("%.1f GB", (float) size / gb);
        if (size >= mb) return new DecimalFormat(size >= 100 * mb ? "0" : "0.0").format((float) size / mb) + " MB";
        if (size >= kb) return new DecimalFormat(size >= 100 * kb ? "0" : "0.0").format((float) size / kb) + " KB";
        return size + " B";
    }

    /** Deletes the app's internal data: files, caches, databases and preferences. */
    public static void clearApplicationData(Context context) {
        // The parent of the files folder is the app's data folder, and everything in it except
        // "lib" is deleted.
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir == null) return;
        File[] children = dataDir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (!"lib".equals(child.getName())) delete(child);
        }
    }

    public static void clearExternalApplicationData(Context context) {
        // The parent of the external files folder is deleted as a whole, with everything it holds.
        File external = context.getExternalFilesDir(null);
        if (external != null && external.getParentFile() != null) delete(external.getParentFile());
    }

    /** The file path behind a media content uri (Android N and later). */
    public static String getFromMediaUri4N(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Returns null when the provider returns no cursor, when there is no row, or when the
        // query throws.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            MLog.e(e);
        }
        return null;
    }

    /**
     * Children are deleted first because File.delete removes only empty folders. On a plain file,
     * listFiles is null, so only the file itself is deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
