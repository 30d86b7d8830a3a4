/*
 * Static helpers for decoding, resizing, reshaping and flattening Android bitmaps. File and
 * byte-array decoding first reads only the image bounds, picks a power-of-two sample size with
 * calculateInSampleSize, and then decodes at that reduced size. getBmpBytes, getPixelsBytes and
 * bmp2ARGB8888 share static buffers and the lastWidth/lastHeight pair, reallocating only when the
 * size changes. They are synchronized on the class, and the arrays they return are those shared
 * buffers, overwritten by the next call and dropped by clearData.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;

import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * bitmap工具类
 */
@NBSInstrumented
public final class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Shared output of bmp2ARGB8888, holding three bytes per pixel.
     */
    private static byte[] bmpBuffer;

    /**
     * Shared pixel array filled by getBmpBytes and getPixelsBytes; lastWidth and lastHeight record
     * the size the buffers were last sized for.
     */
    private static int[] bmpPixels;

    private static int lastWidth;

    private static int lastHeight;

    /**
     * calculateInSampleSize keeps doubling only while both half sides, divided by the scaled
     * request, stay at or above this factor.
     */
    private static final float MIN_RATIO = 1.1f;

    /**
     * bitmap转成byteArray
     *
     * @param inBmp     待转化的图片
     * @param needClear 是否需要清除图片
     * @return 转换之后的byteArray
     */
    public static byte[] bmpToByteArray(final Bitmap inBmp, final boolean needClear) {
        if (inBmp == null) {
            return null;
        }

        byte[] b;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored; compressing must come before
        // recycle, because a recycled bitmap can no longer be read.
        inBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needClear) {
            inBmp.recycle();
        }
        b = out.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch exists only for the checked
            // exception.
            out.close();
        } catch (IOException e) {
            HCLog.e("", e.toString());
        }
        return b;
    }

    /**
     * 计算采样率
     *
     * @param options   options
     * @param reqWidth  最终要展示的宽度
     * @param reqHeight 最终要展示的长度
     * @return 返回采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // A non-positive requested size turns downsampling off.
        if (reqHeight <= 0 || reqWidth <= 0) {
            return 1;
        }
        // 按长边和短边分别比较，忽略横竖方向
        int srcLong = getHeight(options.outHeight, options.outWidth);
        int srcShort = getWidth(options.outHeight, options.outWidth);
        int reqLong = getHeight(reqHeight, reqWidth);
        int reqShort = getWidth(reqHeight, reqWidth);
        int inSampleSize = 1;
        // Downsampling is considered only if the source is larger on its long or its short side;
        // otherwise the sample size stays 1.
        if (srcLong > reqLong || srcShort > reqShort) {
            int heightRatio = srcLong / 2;
            int widthRatio = srcShort / 2;

            // Example: a 4000x3000 source with a 1000x800 request gives halves of 2000 and 1500.
            // At size 1 the ratios are 2.0 and 1.875, so the size doubles to 2. At size 2 the long
            // ratio is 1.0, below 1.1, so 2 is returned and the image decodes at 2000x1500.
            while (((float) heightRatio / (float) (inSampleSize * reqLong)) >= MIN_RATIO
                    && ((float) widthRatio / (float) (inSampleSize * reqShort)) >= MIN_RATIO) {
                inSampleSize = inSampleSize * 2;
            }
            return inSampleSize;
        }
        return inSampleSize;
    }

    /**
     * Returns the longer side, whichever argument holds it.
     */
    private static int getHeight(int height, int width) {
        int temp = height;
        return Math.max(temp, width);
    }

    /**
     * Returns the shorter side, whichever argument holds it.
     */
    private static int getWidth(int height, int width) {
        int temp = height;
        return Math.min(temp, width);
    }

    /**
     * 从文件按采样率解码bitmap
     *
     * @param path      路径
     * @param reqWidth  宽度
     * @param reqHeight 高度
     * @return 解码之后的bitmap
     */
    public static Bitmap decodeBitmapFromFile(final String path, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, and its
        // null return is discarded.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Must be cleared before the second pass, or that pass would again return no pixels.
        options.inJustDecodeBounds = false;

        return decodeFile(path, options);
    }

    /**
     * 返回有缩放的bitmap
     *
     * @param imagePath 图片存放路径
     * @param options   参数
     * @return 相应的bitmap
     */
    public static Bitmap decodeFile(final String imagePath,
                                    final BitmapFactory.Options options) {

        Bitmap bitMap = null;
        FileInputStream fs = null;
        BufferedInputStream bis = null;

        try {
            fs = FileUtil.newFileInputStream(imagePath);
            bis = new BufferedInputStream(fs);
            bitMap = NBSBitmapFactoryInstrumentation.decodeStream(bis, null, options);
        } catch (FileNotFoundException e) {
            // A missing file is logged and the method returns null.
            HCLog.e("", "FileNotFoundException");
        } finally {
            // The buffered stream is closed before the file stream it wraps.
            Closeables.closeCloseable(bis);
            Closeables.closeCloseable(fs);
        }
        return bitMap;
    }

    /**
     * 缩放bitmap到指定尺寸
     *
     * @param orgBitmap 待处理的图片
     * @param newWith   宽度
     * @param newHeight 高度
     * @return 返回处理后的图片
     */
    public static Bitmap scaleBitmap(final Bitmap orgBitmap,
                                     final float newWith, final float newHeight) {

        if (null == orgBitmap) {
            return null;
        }
        final int hideDefaultWidth = orgBitmap.getWidth();
        final int hideDefaultHeight = orgBitmap.getHeight();
        // 新图片的缩放比例
        final float scaleX = newWith / hideDefaultWidth;
        // Example: scaling 200x100 to 100x100 gives scaleX 0.5 and scaleY 1.0, so the aspect ratio
        // is not kept.
        final float scaleY = newHeight / hideDefaultHeight;
        final Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // The whole source is used, from 0,0 at its full size, and the filter flag smooths the
        // scaled pixels.
        return Bitmap.createBitmap(orgBitmap, 0, 0,
                hideDefaultWidth, hideDefaultHeight, matrix, true);
    }

    /**
     * drawable转成bitmap
     *
     * @param drawable 待处理的图片
     * @return 返回处理后的图片
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so recycling it also affects the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // A drawable with no intrinsic size reports -1, so each side is kept at one pixel or more.
        final Bitmap bit = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        final Canvas bitCanvas = new Canvas(bit);
        // canvas的实际大小，需要改变
        drawable.setBounds(0, 0, bitCanvas.getWidth(), bitCanvas.getHeight());
        drawable.draw(bitCanvas);

        return bit;
    }

    /**
     * 对bitmap做模糊处理
     *
     * @param context      上下文
     * @param sourceBitmap 待处理的图片
     * @param radius       模糊半径
     * @return 模糊之后的bitmap
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap doBlur(final Context context,
                                final Bitmap sourceBitmap,
                                final int radius) {
        if (null == context || null == sourceBitmap) {
            return null;
        }

        try {
            // Any RuntimeException from RenderScript setup or from the blur is caught below and
            // yields null; one example is a radius outside the range above 0 and up to 25 that
            // ScriptIntrinsicBlur accepts.
            final RenderScript rsScript = RenderScript.create(context);
            if (rsScript == null) {
                HCLog.e(TAG, "create rsScript failed , context is " + context);
                return null;
            }
            rsScript.setMessageHandler(new RenderScript.RSMessageHandler());
            final Allocation allocations = Allocation.createFromBitmap(rsScript,
                    sourceBitmap);
            final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur
                    .create(rsScript, allocations.getElement());
            blurScript.setRadius(radius);
            blurScript.setInput(allocations);

            final Bitmap blurredBitmap = Bitmap.createBitmap(
                    sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Allocation outAllocation = Allocation.createFromBitmap(
                    rsScript, blurredBitmap);
            // forEach writes into outAllocation, and copyTo then moves the result into
            // blurredBitmap before the context is destroyed.
            blurScript.forEach(outAllocation);
            outAllocation.copyTo(blurredBitmap);
            rsScript.destroy();

            return blurredBitmap;
        } catch (RuntimeException exp) {
            HCLog.e("", "Exception: " + exp.toString());
            return null;
        }
    }

    /**
     * 获得圆角等大图片
     *
     * @param srcBitmap       原始图片的bitmap
     * @param sourceRidusSize radius半径对应的宽高
     * @return 返回圆角等大的图片
     */
    public static Bitmap getRoundCornerBitmap(final Bitmap srcBitmap,
                                              final Bitmap sourceRidusSize) {
        // With conformance off, the output diameter is the source's shorter side, so the radius
        // bitmap is only null-checked.
        return getRoundCornerBitmap(srcBitmap, sourceRidusSize, false);
    }

    public static Bitmap getCircleBitmap(final Bitmap bitmap, final int defRidus, final boolean isConformToDefRadius) {
        if (null == bitmap) {
            return null;
        }
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        float cx = width / 2.0f;

        float cy = height / 2.0f;

        // Example: a 300x200 bitmap has centre 150,100 and radius 100, so src becomes the centred
        // square from 50,0 to 250,200.
        float ridus = Math.min(width, height) / 2.0f;

        Rect src = new Rect((int) (cx - ridus), (int) (cy - ridus), (int) (cx + ridus), (int) (cy + ridus));

        // With conformance, the output diameter follows defRidus, so a defRidus of 80 gives an
        // 80x80 result; otherwise the diameter is the source's shorter side.
        float dstRadius = isConformToDefRadius ? (defRidus / 2.0f) : ridus;

        Bitmap targetBitmap = Bitmap.createBitmap((int) (2 * dstRadius), (int) (2 * dstRadius),
                Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();

        paint.setAntiAlias(true);

        paint.setFilterBitmap(true);

        Canvas canvas = new Canvas(targetBitmap);

        // The opaque circle must be drawn first, because SRC_IN then keeps the bitmap's pixels
        // only where the circle lies.
        canvas.drawCircle(dstRadius, dstRadius, dstRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, src, new Rect(0, 0, (int) (2 * dstRadius), (int) (2 * dstRadius)), paint);
        return targetBitmap;
    }

    /**
     * 获得圆角等大图片
     *
     * @param srcBitmap       原始图片的bitmap
     * @param sourceRidusSize radius半径对应的宽高
     * @return 返回圆角等大的图片
     */
    public static Bitmap getRoundCornerBitmap(final Bitmap srcBitmap,
                                              final Bitmap sourceRidusSize, final boolean isConformToDefRadius) {
        if (srcBitmap == null || sourceRidusSize == null) {
            return null;
        }

        // The shorter side of sourceRidusSize becomes the circle's diameter when conformance is
        // on.
        int defCirlSize = Math.min(sourceRidusSize.getWidth(), sourceRidusSize.getHeight());

        return getCircleBitmap(srcBitmap, defCirlSize, isConformToDefRadius);
    }

    /**
     * 解码byte数组转化成bitmap
     *
     * @param data    byte数组
     * @param reqSize 宽和高
     * @return 转化之后的bitmap
     */
    public static Bitmap decodeByteArray(final byte[] data, final int reqSize) {

        if (data == null) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);

        // The same reqSize bounds both sides, so the decode targets a square box.
        options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);
        options.inJustDecodeBounds = false;
        return NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 返回byte数组
     *
     * @param bitmap bitmap对象
     * @return byte数组
     */
    public static synchronized byte[] getBmpBytes(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        final int bWidth = bitmap.getWidth();
        final int bHeight = bitmap.getHeight();
        // 第一次获取像素数组
        if (bmpPixels == null || bWidth != lastWidth
                || bHeight != lastHeight) {
            // The array is reallocated only on first use or after a size change; a 2x2 bitmap
            // needs 4 ints here and 12 bytes in bmpBuffer.
            bmpPixels = new int[bWidth * bHeight];
            lastWidth = bWidth;
            lastHeight = bHeight;
        }
        bitmap.getPixels(bmpPixels, 0, bWidth, 0, 0, bWidth, bHeight);
        // The bytes returned are the shared bmpBuffer.
        return bmp2ARGB8888(bmpPixels, bWidth, bHeight);
    }

    /**
     * 返回pixels数组
     *
     * @param bitmap bitmap对象
     * @return pixels数组
     */
    public static synchronized int[] getPixelsBytes(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        final int bWidth = bitmap.getWidth();
        final int bHeight = bitmap.getHeight();
        // 第一次获取像素数组
        if (bmpPixels == null || bWidth != lastWidth
                || bHeight != lastHeight) {
            bmpPixels = new int[bWidth * bHeight];
            lastWidth = bWidth;
            lastHeight = bHeight;
        }
        bitmap.getPixels(bmpPixels, 0, bWidth, 0, 0, bWidth, bHeight);
        // The array returned is the shared one itself, so the next call on any bitmap overwrites
        // what the caller holds.
        return bmpPixels;
    }

    /**
     * int数组转成byte数组
     *
     * @param pixels pixels数组
     * @param width  宽度
     * @param height 高度
     * @return byte数组
     */
    public static synchronized byte[] bmp2ARGB8888(final int[] pixels,
                                                   final int width, final int height) {
        // 第一次转换对象或尺寸变化
        if (bmpBuffer == null || bmpBuffer.length != width * height * 3
                || width != lastWidth || height != lastHeight) {
            bmpBuffer = new byte[width * height * 3];
            lastWidth = width;
            lastHeight = height;
        }

        int position = 0;
        final int begin = width - 1;
        final int end = pixels.length - 1;
        // i is the index of each row's last pixel, and j walks that row from its first pixel; with
        // width 3, the rows cover 0 to 2, then 3 to 5, and so on.
        for (int i = begin; i <= end; i = i + width) {
            for (int j = i - width + 1; j <= i; j++) {
                // Each int is 0xAARRGGBB, so shifts of 0, 8 and 16 pick out blue, green and red,
                // and the alpha byte is dropped.
                bmpBuffer[position] = (byte) (pixels[j] >> 0); // B
                bmpBuffer[position + 1] = (byte) (pixels[j] >> 8); // G
                bmpBuffer[position + 2] = (byte) (pixels[j] >> 16);// R
                // 透明度舍去
                position = position + 3;
            }
        }
        return bmpBuffer;
    }

    /**
     * 清空数据
     */
    public static synchronized void clearData() {
        // Dropping both buffers lets them be collected, and the next call allocates fresh ones.
        bmpPixels = null;
        bmpBuffer = null;
        lastWidth = 0;
        lastHeight = 0;
    }

    /**
     * 字符串转bitmap
     *
     * @param str 待转换的字符串
     * @return bitmap
     */
    public static Bitmap stringToBitmap(final String str) {
        // Expects text such as a data URI, with a comma before the Base64 payload, and decodes the
        // part after the first comma; text with no comma makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        final byte[] bitmapArray = Base64.decode(str.split(",")[1],
                Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image.
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}
