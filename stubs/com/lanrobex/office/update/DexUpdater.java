// Stand-in for the office engine's library updater, which unpacks a separately shipped,
// dex-compiled library (excel.jar) from the APK's assets into the app's files directory.
// This build ships no such jar (no dex compiler here): when the asset is missing, nothing is
// unpacked and DexClassLoader's parent (the app's class path, which holds TableView) serves the class.
package com.lanrobex.office.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DexUpdater {
    /** Copies assets/dirName/jarName to files/jarName when the app was installed or updated after the last copy. */
    public static void extractLibraryFiles(Context context, String jarName, String dirName) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        File target = new File(context.getFilesDir(), jarName);
        if (target.exists() && target.lastModified() >= info.lastUpdateTime) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(dirName + "/" + jarName);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        } catch (IOException noShippedJar) {
            target.delete();
        }
    }
}
