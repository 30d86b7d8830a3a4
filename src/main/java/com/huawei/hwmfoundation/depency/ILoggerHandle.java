package com.huawei.hwmfoundation.depency;

/**
 * Supplies the folder that the native SDKs and the Java logger write their logs to.
 */
public interface ILoggerHandle {
    String getLogPath();
}
