/*
 * Decodes image files and byte arrays at a reduced size, and converts, scales, blurs and
 * circle-crops bitmaps. decodeBitmapFromFile and decodeByteArray each decode twice. A bounds-only
 * pass fills outWidth and outHeight, calculateInSampleSize turns those and the requested size into
 * a power-of-two sample factor, and a second pass decodes the pixels. getBmpBytes, getPixelsBytes
 * and bmp2ARGB8888 share the static pixel and byte buffers and the last width and height. They
 * lock on the class, reuse the buffers while the size stays the same, and clearData drops them.
 */
package com.huawei.hwmcommonui.media.util;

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

import com.huawei.hwmfoundation.utils.Closeables;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@NBSInstrumented
public final class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     * The sample factor keeps doubling only while the sampled image would still be at least 10%
     * larger than the target on both sides.
     */
    private static final float MIN_RATIO = 1.1f;

    /**
     * Shared pixel buffer, reallocated only when the bitmap size differs from lastWidth and
     * lastHeight; arrays handed out earlier are overwritten by later calls of the same size.
     */
    private static int[] bmpPixels;

    /**
     * Holds three bytes per pixel; bmp2ARGB8888 returns this array itself, so its contents change
     * on the next call.
     */
    private static byte[] bmpBuffer;

    /**
     * Size last used to allocate either buffer. bmp2ARGB8888 also compares bmpBuffer.length,
     * because getBmpBytes may already have updated these fields for a new pixel array.
     */
    private static int lastWidth;

    private static int lastHeight;


    /**
     * Encodes as PNG, which is lossless, so the quality of 100 has no effect, and returns the
     * encoded bytes; bmp must not be null.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling only after compress works because the encoded bytes are already held in
            // output.
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the catch only satisfies the
            // checked IOException.
            output.close();
        } catch (IOException e) {
            HCLog.e(TAG, e.toString());
        }

        return result;
    }

    /**
     * Compares sides by length rather than by orientation, then doubles from 1. Example: a
     * 4000x3000 image with a request of 800x600 gives halves of 2000 and 1500. The ratios are 2.5
     * at 1 (pass), 1.25 at 2 (pass) and 0.625 at 4 (fail), so 4 is returned and the decode comes
     * out at about 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqHeight <= 0 || reqWidth <= 0) {
            // A zero or negative request means no limit, so there is no downsampling.
            return 1;
        }
        // 原始图片的高度
        int height = getHeight(options.outHeight, options.outWidth);
        // 原始图片的宽度
        int width = getWidth(options.outHeight, options.outWidth);
        //目标图片的高度
        int targetHeight = getHeight(reqHeight, reqWidth);
        //目标图片的宽度
        int targetWidth = getWidth(reqHeight, reqWidth);
        int inSampleSize = 1;

        // When neither side exceeds the target, the factor stays 1. A slightly larger image also
        // stays at 1, because its halved size falls below MIN_RATIO times the target.
        if (height > targetHeight || width > targetWidth) {

            int heightRatio = height / 2;
            int widthRatio = width / 2;

            // Keep doubling inSampleSize while both halved dimensions stay at least
            // MIN_RATIO times the requested height and width.
            while ((float) heightRatio / (inSampleSize * targetHeight) >= MIN_RATIO
                    && (float) widthRatio / (inSampleSize * targetWidth) >= MIN_RATIO) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * getHeight yields the longer side and getWidth the shorter one, so a 3000x4000 portrait and a
     * 4000x3000 landscape are sampled the same way.
     */
    private static int getHeight(int reqHeight, int reqWidth) {
        return Math.max(reqWidth, reqHeight);
    }

    private static int getWidth(int reqHeight, int reqWidth) {
        return Math.min(reqHeight, reqWidth);
    }

    /**
     * The first decodeFile call only reads bounds and returns null; the final result is null if
     * the file cannot be opened or decoded.
     */
    public static Bitmap decodeBitmapFromFile(String selectedImagePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(selectedImagePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Cleared before the second pass; otherwise that pass would again return only the bounds
        // and no pixels.
        options.inJustDecodeBounds = false;
        return decodeFile(selectedImagePath, options);
    }

    /**
     * Opens the file through FileUtil, decodes the buffered stream with opts, and returns null
     * when the file is not found; with inJustDecodeBounds set, the size lands in opts instead.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
        FileInputStream in = null;
        BufferedInputStream bis = null;
        Bitmap b = null;

        try {
            in = FileUtil.newFileInputStream(path);
            bis = new BufferedInputStream(in);
            b = NBSBitmapFactoryInstrumentation.decodeStream(bis, null, opts);
        } catch (FileNotFoundException ex) {
            HCLog.e(TAG, "FileNotFoundException");
        } finally {
            // Runs in finally, so both streams are closed on success and on failure, the buffered
            // wrapper first.
            Closeables.closeCloseable(bis);
            Closeables.closeCloseable(in);
        }
        return b;
    }

    /**
     * 对图像进行缩放.
     *
     * @param bitmap 需要缩放的图片
     * @param sx     缩放后的目标宽
     * @param sy     缩放后的目标高
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float sx, float sy) {
        if (null == bitmap) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // sx and sy are target sizes in pixels, turned into scale factors. For example, 200x100
        // with sx 100 and sy 100 scales by 0.5 and 1.0, so the aspect ratio is not kept.
        matrix.postScale(sx / width, sy / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Drawable转换成Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own getBitmap() result; any other drawable is rendered into
        // a new ARGB_8888 bitmap of its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Needs a positive intrinsic width and height: createBitmap rejects sizes of zero or
            // less, as reported by drawables with no intrinsic size.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * 高斯模糊(RS)
     *
     * @param context 上下文
     * @param image   原文件
     * @param round   模糊幅度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap doBlur(Context context, Bitmap image, int round) {
        // Blurs image with the RenderScript intrinsic into a new ARGB_8888 bitmap of the same
        // size, using round as the blur radius. Any exception, such as a radius outside the range
        // the intrinsic accepts (above 0 and up to 25), makes it return null.
        try {
            RenderScript rsScript = RenderScript.create(context);
            if (rsScript == null) {
                HCLog.e(TAG, "create rsScript failed , context is " + context);
                return null;
            }
            rsScript.setMessageHandler(new RenderScript.RSMessageHandler());
            Allocation alloc = Allocation.createFromBitmap(rsScript, image);
            // The script is created with the input allocation's element, so it matches the source
            // bitmap's pixel format.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rsScript, alloc.getElement());
            // Set the radius of the Blur, 25 is maximum
            blurScript.setRadius(round);
            blurScript.setInput(alloc);
            Bitmap outBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            Allocation outAlloc = Allocation.createFromBitmap(rsScript, outBitmap);
            blurScript.forEach(outAlloc);
            // forEach writes only into the allocation; copyTo moves the result into outBitmap
            // before the context is destroyed.
            outAlloc.copyTo(outBitmap);
            rsScript.destroy();
            return outBitmap;
        } catch (Exception e) {
            HCLog.e(TAG, "Exception: " + e.toString());
            return null;
        }
    }


    /**
     * Passes false, so the output keeps the size of the source's centered square and
     * borderBitmap's size goes unused.
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, Bitmap borderBitmap) {
        return getRoundCornerBitmap(bitmap, borderBitmap, false);
    }

    /**
     * 裁剪圆形图片
     *
     * @param bitmap    原图
     * @param resize    是否按reqSize输出，为false时保持原图尺寸
     * @param reqSize   指定输出的图片尺寸，resize为false时无效
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, int reqSize, boolean resize) {

        // Crops the centered square of side min(w, h) and masks it to a circle. Example: 300x200
        // gives radius 100 and a source rect of (50,0)-(250,200). With resize false the output is
        // 200x200; with resize true and reqSize 64, the square is scaled into 64x64.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float center_x = w / 2.0F;
        float center_y = h / 2.0F;

        float radius = Math.min(w, h) / 2.0F;

        Rect srcRect = new Rect((int) (center_x - radius), (int) (center_y - radius),
                (int) (center_x + radius), (int) (center_y + radius));

        float dstRectRadius = resize ? reqSize / 2.0F : radius;
        Bitmap output = Bitmap.createBitmap((int) (2.0F * dstRectRadius), (int) (2.0F * dstRectRadius),
                Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Canvas canvas = new Canvas(output);
        canvas.drawCircle(dstRectRadius, dstRectRadius, dstRectRadius, paint);
        // The mode is set after the circle is drawn, so the circle becomes the mask and SRC_IN
        // keeps bitmap pixels only where it is opaque. Set earlier, the circle itself would be
        // drawn in SRC_IN onto a transparent canvas and leave nothing.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Rect dstRect = new Rect(0, 0, (int) (dstRectRadius * 2.0F), (int) (dstRectRadius * 2.0F));
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        return output;
    }

    /**
     * reqSize is the shorter side of borderBitmap and only matters when isNeedResize is true.
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, Bitmap borderBitmap, boolean isNeedResize) {
        int reqSize = Math.min(borderBitmap.getWidth(), borderBitmap.getHeight());
        return getCircleBitmap(bitmap, reqSize, isNeedResize);
    }


    /**
     * Uses the same two-pass decode as decodeBitmapFromFile, with maxSize as both target sides, so
     * the image is sampled against a maxSize square; null bytes give null.
     */
    public static Bitmap decodeByteArray(byte[] bytes, int maxSize) {
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateInSampleSize(options, maxSize, maxSize);
        options.inJustDecodeBounds = false;

        return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Reads the bitmap's pixels into the shared buffer and packs them with bmp2ARGB8888, returning
     * the shared bmpBuffer. The nested synchronized call is allowed because the class lock is
     * reentrant.
     */
    public synchronized static byte[] getBmpBytes(Bitmap inputBm) {
        if (null == inputBm) {
            return null;
        }
        int width = inputBm.getWidth();
        int height = inputBm.getHeight();
        if (null == bmpPixels || width != lastWidth || height != lastHeight) {
            bmpPixels = new int[width * height];
            lastWidth = width;
            lastHeight = height;
        }
        inputBm.getPixels(bmpPixels, 0, width, 0, 0, width, height);
        return bmp2ARGB8888(bmpPixels, width, height);
    }

    /**
     * Returns bmpPixels itself, so a later call with the same size overwrites what the caller
     * holds.
     */
    public synchronized static int[] getPixelsBytes(Bitmap inputBm) {
        if (null == inputBm) {
            return null;
        }
        int width = inputBm.getWidth();
        int height = inputBm.getHeight();
        if (null == bmpPixels || width != lastWidth || height != lastHeight) {
            bmpPixels = new int[width * height];
            lastWidth = width;
            lastHeight = height;
        }
        inputBm.getPixels(bmpPixels, 0, width, 0, 0, width, height);
        return bmpPixels;
    }

    /**
     * Drops alpha and writes each pixel as three bytes, lowest byte first; for a packed 0xAARRGGBB
     * pixel that is blue, green, red. Example: 0xFF102030 becomes 0x30, 0x20, 0x10.
     */
    public static synchronized byte[] bmp2ARGB8888(int[] sourcePixels, int width, int height) {
        if (null == bmpBuffer || bmpBuffer.length != width * height * 3
                || width != lastWidth || height != lastHeight) {
            bmpBuffer = new byte[width * height * 3];
            lastWidth = width;
            lastHeight = height;
        }
        int displacement = 0;
        int lineStart = width;
        // Walks whole rows, with loop marking each row's end; pixels past the last full row of
        // width are not written.
        for (int loop = lineStart; loop <= sourcePixels.length; loop += width) {
            for (int xIndex = loop - width; xIndex < loop; xIndex++) {
                bmpBuffer[displacement] = (byte) (sourcePixels[xIndex] >> 0);
                bmpBuffer[displacement + 1] = (byte) (sourcePixels[xIndex] >> 8);
                bmpBuffer[displacement + 2] = (byte) (sourcePixels[xIndex] >> 16);
                displacement += 3;
            }
        }
        return bmpBuffer;
    }

    /***
     * 释放图片资源空间
     */
    public synchronized static void clearData() {
        // Releases both shared buffers; the next buffer call allocates afresh because bmpPixels or
        // bmpBuffer is null.
        bmpPixels = null;
        bmpBuffer = null;
        lastWidth = 0;
        lastHeight = 0;
    }

    /**
     * 将制定图片缩放成指定大小
     *
     * @param bm        bitmap
     * @param newWidth  缩放后的目标宽
     * @param newHeight 缩放后的目标高
     */
    public static Bitmap zoomBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 得到图片的宽，高
        int width = bm.getWidth();
        // Performs the same stretch as scaleBitmap with int targets, but createBitmap runs with
        // filtering off, so no bilinear smoothing is applied.
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return bm;
    }

}
