package com.fenvatia.cc.bank.card.engine;

import android.graphics.Rect;
import android.os.Handler;

/**
 * Stand-in for the native bank-card OCR engine. The real engine only works with a valid licence
 * (assets/license.info); this stand-in holds no licence, so it refuses every recognition
 * (a negative result code) and has no result to hand out.
 */
public class OcrEngine {
    /** Result code of a recognition refused for want of a valid licence. */
    public static final int RESULT_LICENSE_REFUSED = -1;

    private final Handler handler;

    public OcrEngine(Handler handler) {
        this.handler = handler;
    }

    public int RecYuvImg(byte[] data, int width, int height, Rect card, Rect preview, byte[] license) {
        return RESULT_LICENSE_REFUSED;
    }

    public String GetCardNum() {
        return "";
    }

    public long GetTrnImageThread() {
        return 0;
    }

    public void saveImgJpg(long picId, String path) {
    }

    public void GetCardNumRectThread(int[] rect) {
    }

    public void GetCharInfoThread(int[] info) {
    }

    public void GetCardBinInfo(byte[] bin) {
    }

    public String getLicense() {
        return "licence refused";
    }

    public void closeOCR() {
    }
}
