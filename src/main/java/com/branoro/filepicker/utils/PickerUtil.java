/*
 * Lists a folder's entries for the picker, sorted by name, date or size, with folders placed
 * before plain files. It also turns names and byte counts into an extension, an icon and a
 * readable size. The three order methods differ only in the comparator they hand to the shared
 * private list method.
 */
package com.branoro.filepicker.utils;

import com.branoro.connect.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File listing and naming helpers of the file picker. Folders always come before files.
 */
public class PickerUtil {

    /**
     * Picks the largest 1024-based unit not above the size, capped at TB: 1536 gives a log ratio
     * of 1.06, so unit KB and "1.5KB". Zero or negative gives "0B". The number has at most one
     * decimal and uses grouping, in the default locale.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + units[group];
    }

    /** The extension without the dot, lower case ("" when there is none). */
    public static String getExtensionName(String name) {
        // A null name, a name with no dot, or one ending in a dot such as "a." gives "".
        // "photo.JPG" gives "jpg", and ".nomedia" gives "nomedia".
        int dot = name != null ? name.lastIndexOf('.') : -1;
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /** The icon of a kind of file. */
    public static int getFileIcon(String extension) {
        // Matches lower-case extensions only, as getExtensionName returns them; anything else gets
        // the generic file icon. The extension must not be null, because a switch on a null string
        // throws.
        switch (extension) {
            case "doc":
            case "docx":
                return R.drawable.file_picker_icon_word;
            case "xls":
            case "xlsx":
                return R.drawable.file_picker_icon_excel;
            case "ppt":
            case "pptx":
                return R.drawable.file_picker_icon_ppt;
            case "pdf":
                return R.drawable.file_picker_icon_pdf;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return R.drawable.file_picker_icon_image;
            case "mp4":
            case "3gp":
            case "avi":
                return R.drawable.file_picker_icon_video;
            default:
                return R.drawable.file_picker_icon_file;
        }
    }

    private static List<File> list(String path, boolean showHidden, Comparator<File> order) {
        // listFiles returns null when the path is not a readable folder, and the result is then
        // empty.
        File[] files = new File(path).listFiles();
        List<File> dirs = new ArrayList<>();
        List<File> plain = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Names starting with a dot are hidden ones and are skipped unless showHidden is
                // set.
                if (!showHidden && file.getName().startsWith(".")) {
                    continue;
                }
                (file.isDirectory() ? dirs : plain).add(file);
            }
        }
        // Folders and files are sorted apart with the same comparator, then the files are appended
        // after the folders.
        Collections.sort(dirs, order);
        Collections.sort(plain, order);
        dirs.addAll(plain);
        return dirs;
    }

    public static List<File> orderByName(String path, boolean showHidden) {
        // The comparison ignores case, so "b.txt" sorts after "A.txt".
        return list(path, showHidden, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
    }

    /** Newest first. */
    public static List<File> orderByDate(String path, boolean showHidden) {
        return list(path, showHidden, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    }

    /** Largest first. */
    public static List<File> orderByLength(String path, boolean showHidden) {
        return list(path, showHidden, (a, b) -> Long.compare(b.length(), a.length()));
    }

}
