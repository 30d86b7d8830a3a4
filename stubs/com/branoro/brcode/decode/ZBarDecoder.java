// Stand-in for the ZBar native decoder (a JNI library shipped for the device only): it loads no
// library and hands each frame on to ZXing, which is served and does the decoding.
package com.branoro.brcode.decode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class ZBarDecoder {

    /** The native decoder's one-time set-up; nothing to set up here. */
    public static void init() {
    }

    /**
     * Decodes the area (x, y, w, h) of a grey-scale (or NV21) frame of width x height; null when it
     * holds no code.
     */
    public String decodeCrop(byte[] data, int width, int height, int x, int y, int w, int h) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, x, y, w, h, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    public String decodeRaw(byte[] data, int width, int height) {
        return decodeCrop(data, width, height, 0, 0, width, height);
    }
}
