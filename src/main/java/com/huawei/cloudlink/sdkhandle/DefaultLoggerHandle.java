package com.huawei.cloudlink.sdkhandle;

import android.app.Application;

import com.huawei.hwmfoundation.depency.ILoggerHandle;

import java.io.File;

/**
 * The SDK's logs go to the app's own files folder, under "log".
 */
public class DefaultLoggerHandle implements ILoggerHandle {
    private final String logPath;

    public DefaultLoggerHandle(Application application) {
        File dir = new File(application.getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        logPath = dir.getPath();
    }

    @Override
    public String getLogPath() {
        return logPath;
    }
}
