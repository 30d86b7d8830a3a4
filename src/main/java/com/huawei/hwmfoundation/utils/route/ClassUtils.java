/*
 * Collects the names of classes in the router-map package so they can be loaded later.
 * getSourcePaths lists the installed APK and, on runtimes without native multidex, the extracted
 * secondary dex zips. getFileNameByPackageName scans each path on its own task from Foundation's
 * thread handle, adds matching names to a shared synchronized set and waits on a latch sized to
 * the number of paths. Only when that scan finds nothing does it fall back to reading class-path
 * resources for the same package.
 */
package com.huawei.hwmfoundation.utils.route;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import dalvik.system.DexFile;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds router map classes by scanning every dex file of the installed app for the
 * "com.huawei.cloudlink.router.routermap" prefix, or the class path where there is no dex.
 */
public class ClassUtils {
    private static final String TAG = "ClassUtils";

    private static SharedPreferences getMultiDexPreferences(Context context) {
        // The file holds the "dex.number" count read in getSourcePaths.
        return context.getSharedPreferences("multidex.version", Context.MODE_MULTI_PROCESS);
    }

    static Set<String> getFileNameByPackageName(Context context)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        final List<String> sourcePaths = getSourcePaths(context);
        // Counted to the number of paths; each task counts down in its finally block, so await
        // returns even when one scan fails.
        final CountDownLatch parserCtl = new CountDownLatch(sourcePaths.size());
        // Synchronized because the scanning tasks add to the set concurrently.
        final Set<String> classNames = Collections.synchronizedSet(new HashSet<>());
        for (final String path : sourcePaths) {
            Foundation.getThreadHandle().start(() -> {
                DexFile dexFile = null;

                try {
                    if (path.endsWith(".zip")) {
                        // Zip archives go through loadDex with "<path>.tmp" as the output file,
                        // while plain paths such as the APK are opened directly as a DexFile.
                        dexFile = DexFile.loadDex(path, path + ".tmp", 0);
                    } else {
                        dexFile = new DexFile(path);
                    }

                    for (Enumeration<String> e = dexFile.entries(); e.hasMoreElements(); ) {
                        String className = e.nextElement();
                        if (className.startsWith("com.huawei.cloudlink.router.routermap")) {
                            classNames.add(className);
                        }
                    }
                } catch (Throwable th) {
                    Foundation.getJavaLoggerHandler()
                            .e(TAG, "Scan map file in dex files made error." + th.toString());
                } finally {
                    if (null != dexFile) {
                        try {
                            dexFile.close();
                        } catch (Throwable th) {
                            HCLog.e(TAG, th.toString());
                        }
                    }
                    parserCtl.countDown();
                }
            });
        }

        // Blocks the calling thread until every task has counted down, and throws
        // InterruptedException if the wait is interrupted.
        parserCtl.await();
        // Where the app runs without dex files (on a JVM host), the binding classes are found on
        // the class path instead.
        if (classNames.isEmpty()) {
            addClassPathNames(context.getClassLoader(), classNames);
        }
        Foundation.getJavaLoggerHandler()
                .d(TAG, "Filter " + classNames.size() + " classes by packageName <com.huawei.cloudlink.router.routermap>");
        return classNames;
    }

    /**
     * Handles "file" URLs by listing that directory only, and "jar" URLs by matching every entry
     * under the package prefix, which includes subpackages. Names containing "$" (nested or
     * anonymous classes) are skipped, and the last six characters (".class") are cut off; for
     * example, an entry "<package path>/AppMap.class" becomes "<package name>.AppMap". Other URL
     * protocols are ignored.
     */
    private static void addClassPathNames(ClassLoader loader, Set<String> classNames) throws IOException {
        String packagePath = "com/huawei/cloudlink/router/routermap";
        Enumeration<URL> urls = loader.getResources(packagePath);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // The URL path is decoded so escapes such as "%20" map back to real file names;
                // list returns null when the path is not a directory, which is treated as no
                // files.
                String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class") && !file.contains("$")) {
                        classNames.add(packagePath.replace('/', '.') + "." + file.substring(0, file.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // Disabling caches gives this connection its own JarFile, so closing it in
                // try-with-resources does not close a shared cached instance.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(packagePath + "/") && name.endsWith(".class") && !name.contains("$")) {
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
    }

    /**
     * The first entry is always the APK's sourceDir. When the runtime lacks native multidex, it
     * reads the count "dex.number" (default 1) and expects files 2 through that count under
     * code_cache/secondary-dexes; for example, base.apk with a count of 3 yields
     * base.apk.classes2.zip and base.apk.classes3.zip. A missing file throws IOException and stops
     * the whole listing.
     */
    public static List<String> getSourcePaths(@NonNull Context context) throws PackageManager.NameNotFoundException, IOException {
        if (context == null) {
            return null;
        }
        ApplicationInfo localApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> localArrayList = new ArrayList();
        localArrayList.add(localApplicationInfo.sourceDir);
        String fileName = new File(localApplicationInfo.sourceDir).getName();
        fileName = fileName + ".classes";
        if (!isVMMultidexCapable()) {
            int k = getMultiDexPreferences(context).getInt("dex.number", 1);
            int i = 2;
            File myFile = new File(localApplicationInfo.dataDir, "code_cache" + File.separator + "secondary-dexes");
            while (i <= k) {
                File secondary = new File(myFile, fileName + i + ".zip");
                if (!secondary.isFile()) {
                    throw new IOException("Missing extracted secondary dex file '" + secondary.getPath() + "'");
                }
                localArrayList.add(secondary.getCanonicalPath());
                i += 1;
            }
        }
        return localArrayList;
    }

    /**
     * Parses "java.vm.version" as major.minor with an optional patch: a major version above 2, or
     * major 2 with minor at least 1, gives true. For example, "2.1.0" gives true and "1.6.0" gives
     * false; a missing or unparseable value gives false.
     */
    private static boolean isVMMultidexCapable() {
        boolean result = false;
        try {
            String str = System.getProperty("java.vm.version");
            if (str != null) {
                Matcher localMatcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(str);
                if (localMatcher.matches()) {
                    try {
                        if (Integer.parseInt(localMatcher.group(1)) <= 2) {
                            if (Integer.parseInt(localMatcher.group(1)) == 2) {
                                if (Integer.parseInt(localMatcher.group(2)) >= 1) {
                                    result = true;
                                }
                            } else {
                                result = false;
                            }
                        } else {
                            result = true;
                        }
                    } catch (NumberFormatException localNumberFormatException) {
                        HCLog.e(TAG, localNumberFormatException.toString());
                    }
                }

            }

        } catch (RuntimeException localRuntimeException) {
            HCLog.e(TAG, localRuntimeException.toString());
        }
        Foundation.getJavaLoggerHandler()
                .i(TAG, "VM with name 'Android'" + (result ? " has multidex support" : " does not have multidex support"));
        return result;
    }
}
