package com.huawei.hwmfoundation.depency;

import android.content.Context;

/**
 * Crash reporter of the host app, optional.
 */
public interface ICrashReportHandle {
    void initCrashReport();

    void setUserId(String userId);

    void putHeaderData(Context context, String key, String value);
}
