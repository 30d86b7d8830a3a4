/*
 * Three independent static helpers with no shared state support attachment display: one maps a
 * file extension to a drawable icon id, one takes the text after a filename's last dot, and one
 * turns a byte count into a short size string with two decimals and a unit letter.
 */
package com.drarezo.mail.helper;

import android.support.annotation.DrawableRes;

import com.drarezo.mail.R;

import java.text.DecimalFormat;

/**
 * 附件处理工具类
 *
 */

public class AttachmentHelper {
    /**
     * 根据文件扩展名得到不同的文件类型icon
     * @param type 类型
     * @return 图标资源id
     */
    public static @DrawableRes int getFileIcon(String type) {
        // A null type gets the same unknown icon as any unlisted extension.
        if (type == null) {
            return R.drawable.mc_file_unknown;
        }

        // Matching is exact and case-sensitive, so "PDF" or ".pdf" falls to the default unknown
        // icon.
        switch (type) {
            case "doc":
            case "wps":
            case "dot":
            case "wpt":
            case "docx":
            case "rtf":
                return R.drawable.mc_file_word;
            case "xls":
            case "xlsx":
            case "xlt":
            case "et":
            case "ett":
                return R.drawable.mc_file_excel;
            case "ppt":
            case "pptx":
            case "pot":
            case "pps":
            case "dps":
                return R.drawable.mc_file_ppt;
            case "txt":
            case "log":
                return R.drawable.mc_file_txt;
            case "rar":
                return R.drawable.mc_file_rar;
            case "zip":
                return R.drawable.mc_file_zip;
            case "7z":
                return R.drawable.mc_file_7z;
            case "gz":
                return R.drawable.mc_file_gzip;
            case "tar":
                return R.drawable.mc_file_tar;
            case "html":
            case "htm":
                return R.drawable.mc_file_html;
            case "png":
            case "bmp":
            case "jpg":
            case "jpeg":
            case "gif":
                return R.drawable.mc_file_img;
            case "rm":
            case "rmvb":
            case "avi":
            case "mpg":
            case "mpeg":
            case "mp4":
            case "3gp":
            case "mov":
            case "mkv":
            case "m4v":
            case "wmv":
                return R.drawable.mc_file_video;
            case "amr":
            case "amb":
            case "wav":
            case "mp3":
            case "wma":
            case "mid":
            case "midi":
            case "aac":
            case "ogg":
            case "3gpp":
                return R.drawable.mc_file_music;
            case "psd":
                return R.drawable.mc_file_ps;
            case "ai":
                return R.drawable.mc_file_ai;
            case "pdf":
                return R.drawable.mc_file_pdf;
            case "apk":
                return R.drawable.mc_file_apk;
            case "exe":
                return R.drawable.mc_file_exe;
            default:
                return R.drawable.mc_file_unknown;
        }
    }

    /**
     * Returns the text after the last dot, such as "gz" for "a.tar.gz", or "bashrc" for ".bashrc".
     * With no dot, or a dot as the last character, the whole input comes back unchanged: "README"
     * stays "README", "archive." stays "archive.". Null and "" are returned as given.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // Rejecting a trailing dot keeps substring from yielding an empty extension.
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
    public static String FormatFileSize(long length) {
        // The optional "#" integer digit means zero prints as ".00B", while 1536 prints as
        // "1.50K".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // The thresholds are 1024, 1024² and 1024³, so units step by 1024. Values that round up
        // can show 1024.00 in the lower unit; for example, 1048575 gives "1024.00K".
        if (length < 1024) {
            fileSizeString = df.format((double) length) + "B";
        } else if (length < 1048576) {
            fileSizeString = df.format((double) length / 1024) + "K";
        } else if (length < 1073741824) {
            fileSizeString = df.format((double) length / 1048576) + "M";
        } else {
            // No unit above G, so very large sizes show as large G values.
            fileSizeString = df.format((double) length / 1073741824) + "G";
        }
        return fileSizeString;
    }
}
