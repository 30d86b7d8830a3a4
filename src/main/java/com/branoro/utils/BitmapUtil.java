package com.branoro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branoro.commonui.CommonApplication;
import com.branoro.model.ImageSizeInfo;
import com.drarezo.log.MLog;
import com.drarezo.util.SizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Pictures: drawing views, saving and sizing bitmaps. */
public final class BitmapUtil {
    /** The size of a picture whose own size is not known: 150 by 150 pixels. */
    public static final ImageSizeInfo DEF_IMAGE_SIZE_INFO = new ImageSizeInfo(150, 150);

    private BitmapUtil() {
    }

    /** The view as it is drawn now, on white. */
    public static Drawable viewToDrawable(View view) {
        return new BitmapDrawable(view.getResources(), viewToBitmap(view));
    }

    private static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves the view as "<fileName>.png" in the app's cache; the path, or "" when it fails. */
    public static String viewSaveToImage(String fileName, View view) {
        return bitmapToImage(CommonApplication.getApp() != null ? CommonApplication.getApp() : view.getContext(), fileName, viewToBitmap(view));
    }

    /** Saves the bitmap as "<fileName>.png" in the cache of the context; the path, or "" when it fails. */
    public static String bitmapToImage(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), fileName + ".png");
        return bitmap != null && saveBitmap(bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : "";
    }

    /** Writes the bitmap as PNG; false when it cannot. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
    }

    /** The bitmap as PNG bytes. */
    public static InputStream bitmap2InputStream(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new java.io.ByteArrayInputStream(out.toByteArray());
    }

    public static Bitmap loadBitmap(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    /** The size of a gallery cell's picture: the picture's shape within a square of the side. */
    public static ImageSizeInfo calcGalleryImageSize(String path, int sideLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return fit(options.outWidth, options.outHeight, sideLength, sideLength);
    }

    /** The size a picture of a message is shown at: at most 150dp, at least 40dp a side, its shape kept. */
    public static ImageSizeInfo calculateImageSize(Context context, int width, int height) {
        int max = SizeUtils.dp2px(context, 150);
        int min = SizeUtils.dp2px(context, 40);
        ImageSizeInfo size = fit(width, height, max, max);
        size.width = Math.max(min, size.width);
        size.height = Math.max(min, size.height);
        return size;
    }

    private static ImageSizeInfo fit(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) return new ImageSizeInfo(maxWidth, maxHeight);
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return new ImageSizeInfo(Math.round(width * scale), Math.round(height * scale));
    }
}
