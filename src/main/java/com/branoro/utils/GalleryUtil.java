package com.branoro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.drarezo.log.MLog;

import java.io.OutputStream;

/** Saves pictures into the device's gallery. */
public final class GalleryUtil {
    private GalleryUtil() {
    }

    public static String saveImageToGallery(Context context, String path) {
        return saveImageToGallery(context, path, null);
    }

    /**
     * Copies the picture at path into the gallery, with the watermark drawn over it when one is
     * given. The answer is the saved picture's address; null when it could not be saved.
     */
    public static String saveImageToGallery(Context context, String path, Drawable waterMark) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return null;
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (waterMark != null) {
            waterMark.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            waterMark.draw(new Canvas(bitmap));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return null;
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) return null;
            }
            return uri.toString();
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }
}
