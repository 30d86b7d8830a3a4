/*
 * Supplies the file-system locations for the databases and their logs, and lazily loads server
 * settings from the bundled server.properties asset into one static Properties object that every
 * Default getter reads. setApplication must run before the first Default getter, because the
 * loader opens the asset through the stored application. Temp holds process-wide scratch values
 * that the public-database start-up chain writes and reads between its steps.
 */
package com.huawei.cloudlink.db;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DBConfig {
    private static final String TAG = DBConfig.class.getSimpleName();
    /**
     * Read only by the asset loader in Default, and null until setApplication is called.
     */
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static String getDbPath(Application application) {
        return FileUtil.getFileDirPath(application);
    }


    public static String getDbLogPath(Application application) {
        // The application argument is not used here, because the directory comes from the
        // foundation logger.
        String path = Foundation.getLogger().getLogPath();
        File logPathFile = new File(path);
        if (!logPathFile.exists()) {
            // mkdir creates only the last path component and fails if a parent is missing; its
            // result is only logged, and the path is returned either way.
            boolean b = logPathFile.mkdir();
            HCLog.i(TAG, " mkdir result is " + b);
        }
        return path;
    }

    public static class Default {

        public String SERVER_ADDRESS;
        public String SERVER_ADDRESS_OLD_VERSION;
        public String SERVER_ADDRESS_UAT;
        public String SERVER_PORT;

        static Properties serverProperties;

        private static void initServerProperties() {
            // The object is assigned before loading, so the field is non-null even when the asset
            // cannot be opened or parsed; later getters then never retry and return null for every
            // key.
            serverProperties = new Properties();
            InputStream in = null;
            try {
                in = sApplication.getAssets().open("server.properties");
                // 从输入流中读取属性列表（键和元素对）
                serverProperties.load(in);
            } catch (IOException e) {
                HCLog.e(TAG, "IOException " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        HCLog.e(TAG, " initServerProperties IOException error ");
                    }
                }
            }
        }

        public static String getServerAddress() {
            if (serverProperties == null) {
                initServerProperties();
            }
            // Every getter follows this pattern: it loads once on first use, then looks up one key
            // and returns null when that key is absent from the file.
            return serverProperties.getProperty("SERVER_ADDRESS");
        }

        public static String getServerAddressUAT() {
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_ADDRESS_UAT");
        }

        public static String getServerPort() {
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_PORT");
        }

        public static String getServerAddressOldVersion() {
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_ADDRESS_OLD_VERSION");
        }

        public static String getServerAddressRegister() {
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_ADDRESS_REGISTER");
        }

        public static String getServerAddressCloud() {
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_ADDRESS_CLOUD");
        }

        public static String getServerAddressIdeaHub() {
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SERVER_ADDRESS_IDEAHUB");
        }


        public static String getSniServerName(){
            if (serverProperties == null) {
                initServerProperties();
            }
            return serverProperties.getProperty("SNI_SERVER_NAME");
        }
    }

    public static class Temp {
        /**
         * Scratch state for AbsPublicDB: hasDecrypt records whether an existing stored key was
         * handled, dbrandom holds the freshly generated plain random, and secrandom holds the
         * result of encrypting it, carried across separate steps of the chain.
         */
        public static Boolean hasDecrypt;
        public static String dbrandom;
        public static TupResult secrandom;
    }


}
