/*
 * Holds app-wide paths and URLs as static fields that other code reads after setup. init must run
 * first with a Context: it records the package name and version, chooses external or internal
 * storage, creates the temp, chat and crop folders, empties old crop files, and then fills the
 * path fields. initUrl is a separate call, and it must run before getDownloadUrl because FILES is
 * built from ROOT_URL. The module path helpers all build on PACKAGE_PATH. If they are called
 * before init, string concatenation makes their results start with "null".
 */
package com.branoro.common.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.drarezo.log.MLog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.Arrays;

/**
 * 全局静态变量，主要是全局路径定义
 *
 */
public class URL {

    public static String APP_VERSION;
    public static int    APP_BUILD;
    public static String APP_PACKAGE_NAME;

    //缓存、应用文件、公共下载文件
    public static String CACHE_PATH, PACKAGE_PATH;
    //公共下载文件
    public static String DOWNLOAD_FILES_PATH;
    //根目录，应用sd卡目录
    public static String WWW_PATH;

    public static String FILES;

    //服务器地址
    public static String ROOT_URL;
    public static String CORDOVA_PATH;

    /**
     * Name of the subfolder under the cache dir. init appends it, so changing it before init also
     * moves DOWNLOAD_FILES_PATH and the chat and crop folders.
     */
    public static String TEMP_FOLDER = "temp";

    //裁剪文件夹
    public static String CROP_IMAGES_PATH;
    //编辑文件夹
    public static String EDIT_IMAGES_PATH;

    //聊天发送临时文件夹
    public static String CHAT_SEND_TEMP_FILE;

    public static void init(Context context) {
        init(context, true);
    }

    /**
     * @param isUseExternalStorage 是否优先使用SD卡存储
     */
    public static void init(Context context, boolean isUseExternalStorage) {
        // A null context leaves every field at its previous value, which is null on first use.
        if (context == null) {
            return;
        }
        APP_PACKAGE_NAME = context.getPackageName();
        APP_VERSION = SystemUtil.getVersionName(context);
        APP_BUILD = SystemUtil.getVersionCode(context);

        // External storage is used only when the caller asks for it and the card is mounted.
        // Otherwise the internal files and cache dirs are used.
        boolean isSdCardExist = isUseExternalStorage && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File tempFolder = null;
        File root = null;
        File cropImages;
        File editImages;
        try {
            if (isSdCardExist) {
                root = context.getExternalFilesDir(null);
                tempFolder = new File(context.getExternalCacheDir() + File.separator + TEMP_FOLDER);
                // getExternalFilesDir can return null even when the card is mounted, so root falls
                // back to internal storage while the temp folder stays under the external cache.
                if (root == null) {
                    root = context.getFilesDir();
                }
            } else {
                root = context.getFilesDir();
                tempFolder = new File(context.getCacheDir() + File.separator + TEMP_FOLDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // When root is still null, for example after an exception, PACKAGE_PATH falls back to
            // the internal files dir.
            if (root != null) {
                PACKAGE_PATH = root.getPath();
            } else {
                PACKAGE_PATH = context.getFilesDir().getPath();
            }
            if (!tempFolder.exists()) {
                tempFolder.mkdirs();
            }
            DOWNLOAD_FILES_PATH = tempFolder.getPath();

            File chatTempFile = new File(DOWNLOAD_FILES_PATH, "chatTemp");
            if (!chatTempFile.exists()) {
                chatTempFile.mkdirs();
            }


            // The crop folder sits under DOWNLOAD_FILES_PATH. If it already exists, each init
            // empties it, removing files left from earlier runs.
            cropImages = new File(DOWNLOAD_FILES_PATH,"cropImages");
            if(!cropImages.exists()){
                cropImages.mkdirs();
            }else{
                delCropImage(cropImages);
            }

            // Edit images go to the shared public DCIM directory whatever isUseExternalStorage
            // says.
            editImages = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if(!editImages.exists()){
                editImages.mkdirs();
            }
            CHAT_SEND_TEMP_FILE = chatTempFile.getPath();
        }

        // CACHE_PATH is the cache root, not the temp subfolder. On a mounted card it is the
        // external cache dir itself, without /temp.
        CACHE_PATH = isSdCardExist && context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                .getPath() : context.getCacheDir().getPath();

        //定义www文件夹路径
        WWW_PATH = PACKAGE_PATH + "/www";
        CORDOVA_PATH = PACKAGE_PATH + "/www/www";

        CROP_IMAGES_PATH = cropImages.getPath();
        EDIT_IMAGES_PATH = editImages.getPath();
    }

    /**
     * 清空裁剪文件夹
     */
    private static void delCropImage(File cropImages) {
        // listFiles returns null when the path is not a readable directory, so the method stops
        // there.
        if(cropImages==null||cropImages.listFiles()==null){
            return;
        }

        // Subscribing deletes each existing child synchronously, and delete results are ignored.
        // Subdirectories that still hold files stay, because File.delete fails on non-empty
        // directories.
        Observable.fromIterable(Arrays.asList(cropImages.listFiles())).filter(new Predicate<File>() {
            @Override
            public boolean test(File file) throws Exception {
                return file!=null&&file.exists();
            }
        }).doOnNext(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                file.delete();
            }
        }).subscribe();
    }


    public static void initUrl(String rootUrl) {
        ROOT_URL = rootUrl;
        // FILES is a format template with one %s slot. For example, root "X" gives
        // "X/mapservice/files/down/%s".
        FILES = ROOT_URL + "/mapservice/files/down/%s";
    }

    public static String getDownloadUrl(String filesUrl) {
        // Null or empty input gives "". Any value starting with http, including https, is returned
        // unchanged. Anything else fills the %s, so "a.png" becomes ROOT_URL +
        // "/mapservice/files/down/a.png".
        if (TextUtils.isEmpty(filesUrl)) {
            return "";
        }
        if (filesUrl.startsWith("http")) {
            return filesUrl;
        }
        return String.format(FILES, filesUrl);
    }

    /**
     * www文件目录
     */
    public static String getModulePath(String moduleName) {
        return PACKAGE_PATH + "/www/" + moduleName;
    }

    /**
     * 压缩包路径
     */
    public static String getModuleZipPath(String moduleName, String version) {
        // For example, module "m" with version "1.2" gives PACKAGE_PATH/m_1.2.zip. The .apk
        // variant below differs only in its extension.
        return PACKAGE_PATH + "/" + moduleName + "_" + version + ".zip";
    }

    /**
     * H5 apk路径
     */
    public static String getModuleNativePath(String moduleName, String version) {
        return PACKAGE_PATH + "/" + moduleName + "_" + version + ".apk";
    }

    /**
     * H5模块 文件路径
     */
    public static String getSDFile(String moduleName) {
        String modulePath = "file://" + getModulePath(moduleName)+ "/index.html";
        MLog.i("getSDFile",modulePath);
        return modulePath;
    }

    public static String getModuleMuiPath(String moduleName, boolean isMui) {
        // isMui picks the mui folder instead of www, so "m" becomes PACKAGE_PATH/mui/m or
        // PACKAGE_PATH/www/m.
        return isMui ? PACKAGE_PATH + "/mui/" + moduleName : PACKAGE_PATH + "/www/" + moduleName;
    }
}
