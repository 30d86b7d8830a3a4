/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import java.io.InputStream;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeFile(String path) { return BitmapFactory.decodeFile(path); }
    public static Bitmap decodeFile(String path, BitmapFactory.Options opts) { return BitmapFactory.decodeFile(path, opts); }
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) { return BitmapFactory.decodeByteArray(data, offset, length); }
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) { return BitmapFactory.decodeByteArray(data, offset, length, opts); }
    public static Bitmap decodeResource(Resources res, int id) { return BitmapFactory.decodeResource(res, id); }
    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) { return BitmapFactory.decodeResource(res, id, opts); }
    public static Bitmap decodeStream(InputStream is) { return BitmapFactory.decodeStream(is); }
    public static Bitmap decodeStream(InputStream is, Rect padding, BitmapFactory.Options opts) { return BitmapFactory.decodeStream(is, padding, opts); }
}
