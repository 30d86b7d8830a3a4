/*
 * Closes a stream quietly: null is ignored, and an IOException from close is logged, not rethrown.
 */
package com.huawei.hwmfoundation.utils;

import com.huawei.hwmlogger.HCLog;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams quietly.
 */
public class Closeables {
    private Closeables() {
    }

    public static void closeCloseable(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            HCLog.e("Closeables", "close failed: " + e.toString());
        }
    }
}
