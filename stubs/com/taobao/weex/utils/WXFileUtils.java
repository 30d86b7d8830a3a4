/* Stand-in for the Weex SDK (a native JavaScript renderer, not served; not rebuilt here): the members the app calls. No bundle is rendered: each render reports that no engine is present. */
package com.taobao.weex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class WXFileUtils {
    private WXFileUtils() {
    }

    /** The text of a file, or of an asset of that name; "" when neither can be read. */
    public static String loadFileOrAsset(String path, Context context) {
        if (path == null) return "";
        try (InputStream in = new File(path).exists() ? new FileInputStream(path) : context.getAssets().open(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }
}
