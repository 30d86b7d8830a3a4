package com.huawei.hwmbiz.dependency;

/**
 * The host's choice of whether the server certificate is checked, and against which CA file.
 */
public interface IServerCaHandle {
    String getCaPath();

    boolean isVerified();
}
