/*
 * Maps a photo's Exif orientation to a rotation in degrees, and resolves an image Uri to a local
 * file path, either directly or through a content provider query.
 */
package com.huawei.hwmcommonui.media.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.hwmlogger.HCLog;

import java.io.IOException;

public class MediaUtil {
    private static final String TAG = "MediaUtil";

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int readPictureDegree(String path) throws IOException {
        // Only the three rotation values map to degrees; a missing tag reads as
        // ORIENTATION_NORMAL, and flipped or transposed values also give 0. The ExifInterface
        // constructor throws IOException if the file cannot be read.
        int degree = 0;
        ExifInterface exifInterface = new ExifInterface(path);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
        }
        return degree;
    }

    /**
     * uri 转本地文件路径.
     *
     * 1. 无 scheme 或 file 类型的uri，直接获取path.
     * 2. content 类型的uri，从内容提供者查询真实路径
     *
     * @param context 上下文
     * @param stringUri 接受图片媒体的uri
     * @return 文件path, 未获取到时返回null
     */
    public static String getRealFilePathFromUri(Context context, Uri stringUri) {
        if (stringUri == null) {
            return null;
        }
        String realFilePath = null;
        String scheme = stringUri.getScheme();
        // A Uri with no scheme or a file scheme yields its path as is. Any other scheme except
        // content gives null, and context is only used for content.
        if (scheme == null) {
            realFilePath = stringUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            realFilePath = stringUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = null;
            try {
                // Queries only the DATA column and takes the first row. An empty cursor, a missing
                // column or a query failure leaves the result null, and the cursor is closed in
                // finally.
                cursor = cr.query(stringUri, new String[] {
                    MediaStore.Images.ImageColumns.DATA
                }, null, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        realFilePath = cursor.getString(columnIndex);
                    }
                }
            } catch (Exception e) {
                HCLog.e(TAG, "trans uri to file, cursor error");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return realFilePath;
    }
}
