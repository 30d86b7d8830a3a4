/*
 * Static file helpers built on java.io and the Android storage APIs. They resolve app directories,
 * make and delete directory trees, and copy files and assets through one shared buffered stream
 * copy. They also read and write small UTF-8 text files, zip through Compression, save bitmaps,
 * open a file through the FileProvider and hash bytes. Most methods log IO errors via HCLog and
 * report failure by returning false, null or an empty string rather than throwing.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.file.FileOpt;
import com.huawei.hwmlogger.HCLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the meeting SDK: app directories, asset copies, zip, delete, small text files.
 */
public class FileUtil {
    public static final String DOT = ".";
    public static final String SUFFIX_JPG = ".jpg";
    public static final String SUFFIX_PNG = ".png";
    public static final String SUFFIX_GIF = ".gif";

    private static final String TAG = "FileUtil";

    private static final FileOpt FILE_OPT = new FileOpt();

    private FileUtil() {
    }

    public static FileOpt getfileOpt() {
        return FILE_OPT;
    }

    /**
     * @return the app's files directory (internal storage)
     */
    public static String getFileDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * @return the app's external files directory, or the internal one when there is no external storage
     */
    public static String getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and falling back to
        // the internal directory keeps callers from getting a null path.
        return dir != null ? dir.getAbsolutePath() : getFileDirPath(context);
    }

    /**
     * @return the card's root path, or "" when no card is mounted
     */
    public static String getSdcardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * @return the folder (ending in a separator) under which the meeting keeps pictures and media
     */
    public static String getFileStorage() {
        // With a card root of /sdcard this gives /sdcard/HWMeeting/.
        return getSdcardPath() + File.separator + "HWMeeting" + File.separator;
    }

    /**
     * Makes the directory; a private one (isPublic false) gets a .nomedia file so the gallery skips it.
     */
    public static void createPath(String path, boolean isPublic) {
        File dir = new File(path);
        // mkdirs also makes missing parents. When it fails the method stops, so no .nomedia file
        // is attempted.
        if (!dir.exists() && !dir.mkdirs()) {
            HCLog.e(TAG, "createPath failed");
            return;
        }
        if (!isPublic) {
            File noMedia = new File(dir, ".nomedia");
            try {
                // The .nomedia file is made once, and an existing one is left alone.
                if (!noMedia.exists() && !noMedia.createNewFile()) {
                    HCLog.e(TAG, "create .nomedia failed");
                }
            } catch (IOException e) {
                HCLog.e(TAG, "create .nomedia: " + e.toString());
            }
        }
    }

    public static boolean creatDir(String path) {
        File dir = new File(path);
        // True when the path already is a directory or could be made with its parents. False when
        // a plain file sits at the path, since mkdirs then fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createOrExistsDirByName(Context context, String name) {
        // Resolved under the internal files directory: the name logs gives <filesDir>/logs.
        return creatDir(getFileDirPath(context) + File.separator + name);
    }

    public static File newFile(String path) {
        return new File(path);
    }

    public static FileInputStream newFileInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static File getFileByPath(String path) {
        // An empty or null path gives null, which deleteFiles treats as nothing to delete.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // Directories and missing paths report 0 instead of failing.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * @return the zip path with its parent directory made, or null when the path is empty
     */
    public static String getSavePath(String zipFile) {
        if (TextUtils.isEmpty(zipFile)) {
            return null;
        }
        File parent = new File(zipFile).getParentFile();
        // getParentFile is null for a bare file name, which needs no directory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return zipFile;
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // False for a missing file or a failed delete, including a non-empty directory, which
        // File.delete refuses.
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because File.delete removes only empty directories. listFiles
        // is null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        if (!file.delete()) {
            // A failed delete is logged and the walk goes on, so part of a tree may remain.
            HCLog.e(TAG, "delete failed: " + file.getName());
        }
    }

    public static void deleteAllFiles(File dir) {
        deleteFiles(dir);
    }

    public static void deleteDirOrFile(String path) {
        deleteFiles(getFileByPath(path));
    }

    public static boolean copyFile(String srcPath, String destPath) {
        // try-with-resources closes the source, and copyStream closes the destination.
        try (InputStream in = new FileInputStream(srcPath)) {
            return copyStream(in, destPath);
        } catch (IOException e) {
            HCLog.e(TAG, "copyFile: " + e.toString());
            return false;
        }
    }

    /**
     * Copies a directory tree.
     */
    public static void copyDir(String srcPath, String destPath) {
        File src = new File(srcPath);
        File[] children = src.listFiles();
        // The destination is made even when nothing is copied. listFiles is null for a missing
        // source or a plain file, and then the method returns here.
        creatDir(destPath);
        if (children == null) {
            return;
        }
        for (File child : children) {
            String dest = destPath + File.separator + child.getName();
            if (child.isDirectory()) {
                copyDir(child.getAbsolutePath(), dest);
            } else {
                copyFile(child.getAbsolutePath(), dest);
            }
        }
    }

    /**
     * Copies an asset file of that name into the files directory.
     */
    public static void copyAssetsFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // The asset name becomes the relative path under the files directory, so
            // default_camera.bmp lands at <filesDir>/default_camera.bmp.
            copyStream(in, getFileDirPath(context) + File.separator + name);
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsFile " + name + ": " + e.toString());
        }
    }

    /**
     * Writes the stream to the path and closes the stream.
     */
    public static void copyAssetsImg(InputStream in, String destPath) {
        try {
            copyStream(in, destPath);
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsImg: " + e.toString());
        } finally {
            // Closed in finally, so the caller's stream is released even when the write fails.
            closeStream(in);
        }
    }

    /**
     * Shared by the copy methods: it makes the parent directories, then copies in 8 KiB chunks
     * until read returns -1. It returns false only when the parent cannot be made, overwrites an
     * existing file and leaves the input open for the caller to close.
     */
    private static boolean copyStream(InputStream in, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return true;
    }

    public static String readAssetsFileContent(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // trim drops the trailing newline that readStream adds, along with outer whitespace; a
            // read failure gives an empty result.
            return readStream(in).trim();
        } catch (IOException e) {
            HCLog.e(TAG, "readAssetsFileContent " + name + ": " + e.toString());
            return "";
        }
    }

    public static String loadCfgFromAssets(Context context, String name) {
        return readAssetsFileContent(context, name);
    }

    /**
     * Rejoins the lines with '\n', so CRLF endings become LF and every line ends with one: a\r\nb
     * reads as a\nb\n.
     */
    private static String readStream(InputStream in) throws IOException {
        StringBuilder builder = new StringBuilder();
        // The reader is not closed here; the caller's try-with-resources closes the underlying
        // stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line).append('\n');
        }
        return builder.toString();
    }

    public static boolean writeStringToFile(String dirPath, String fileName, String content) {
        // The result is not checked; if the directory cannot be made, opening the file fails and
        // the method returns false.
        creatDir(dirPath);
        // Replaces any existing file of that name.
        try (OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            HCLog.e(TAG, "writeStringToFile: " + e.toString());
            return false;
        }
    }

    public static void closeStream(Closeable closeable) {
        Closeables.closeCloseable(closeable);
    }

    /**
     * Zips a file or directory into zipPath.
     */
    public static boolean compress(String srcPath, String zipPath) {
        try {
            // A RuntimeException from Compression is logged and turned into false.
            new Compression(zipPath).compress(srcPath);
            return true;
        } catch (RuntimeException e) {
            HCLog.e(TAG, "compress: " + e.toString());
            return false;
        }
    }

    /**
     * Zips the listed files into outputPath + zipName.
     */
    public static boolean compressFiles(List<String> paths, String outputPath, String zipName) {
        try {
            // The zip path is a plain concatenation, so outputPath needs its trailing separator:
            // /logs/ and a.zip give /logs/a.zip. The paths are copied into a new ArrayList before
            // they are passed on.
            new Compression(outputPath + zipName).compressList(new ArrayList<>(paths));
            return true;
        } catch (RuntimeException e) {
            HCLog.e(TAG, "compressFiles: " + e.toString());
            return false;
        }
    }

    /**
     * Adds every file under dir (recursively) to the map, path to last-modified time.
     */
    public static HashMap<String, Long> getFilesPathAndModifyTime(String dir, HashMap<String, Long> map)
            throws IOException {
        return getFilesPathAndModifyTime(new File(dir), map);
    }

    /**
     * A missing or non-directory dir leaves the map unchanged. The same map is filled in place and
     * returned, so one map can gather several directories.
     */
    private static HashMap<String, Long> getFilesPathAndModifyTime(File dir, HashMap<String, Long> map) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return map;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                getFilesPathAndModifyTime(child, map);
            } else {
                map.put(child.getAbsolutePath(), child.lastModified());
            }
        }
        return map;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            // Parent directories are made first so the output stream can open.
            creatDir(parent.getAbsolutePath());
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // A .png suffix, checked case-insensitively, picks PNG; any other path is written as
            // JPEG at quality 100. So photo.PNG becomes PNG, and photo.webp becomes JPEG.
            return bitmap.compress(path.toLowerCase(Locale.ENGLISH).endsWith(SUFFIX_PNG)
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            HCLog.e(TAG, "saveBitmap: " + e.toString());
            return false;
        }
    }

    /**
     * Opens the file in the app that handles its type.
     *
     * @return false when the file is missing or nothing can open it
     */
    public static boolean openFile(Context context, String path) {
        File file = new File(path);
        // Without a file provider no content Uri can be made, so the method gives up.
        if (!file.isFile() || Foundation.getFileProvider() == null) {
            return false;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ENGLISH));
        // The authority is the package name plus .fileprovider, which has to match the provider
        // that the app declares.
        Uri uri = Foundation.getFileProvider().getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Read permission lets the viewer open the content Uri. NEW_TASK is required when the
        // context is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first because startActivity throws ActivityNotFoundException when nothing
        // handles the intent.
        if (!ActivityUtil.isIntentAvailable(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * @return the lower-case hex SHA-256 of the bytes
     */
    public static String encryptSHA256(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte as two unsigned hex digits, so -1 becomes ff and the 32-byte
                // digest gives 64 characters.
                builder.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Writes the account, uuid and device data into debugInfo.txt of the log folder, for feedback.
     */
    public static void debugInfoPrint(Context context, String account, String uuid) {
        // Nothing is written without a logger, since the log folder comes from it.
        if (Foundation.getLogger() == null) {
            return;
        }
        // The time is the device's local time when this runs, with one key per line.
        String content = "time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date())
                + "\naccount: " + account + "\nuuid: " + uuid + "\nversion: " + DeviceUtil.getVersionName(context)
                + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\nandroid: " + Build.VERSION.RELEASE + "\n";
        // Replaces any earlier debugInfo.txt in the logger's log path.
        writeStringToFile(Foundation.getLogger().getLogPath(), "debugInfo.txt", content);
    }
}
