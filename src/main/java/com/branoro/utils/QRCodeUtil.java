package com.branoro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.drarezo.log.MLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/** Makes QR-code pictures. */
public final class QRCodeUtil {
    private QRCodeUtil() {
    }

    /** The content as a black-on-white QR code of the given size. */
    static Bitmap createQRBitmap(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Draws the content as a QR code of the given size, with the logo (if any) at a fifth of the
     * width in the middle, and saves it as PNG at filePath. False when it could not be made.
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        if (content == null || content.isEmpty()) return false;
        try {
            Bitmap bitmap = createQRBitmap(content, width, height);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                Canvas canvas = new Canvas(bitmap);
                float scale = width / 5f / logo.getWidth();
                canvas.scale(scale, scale, width / 2f, height / 2f);
                canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
            }
            File file = new File(filePath);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
    }
}
