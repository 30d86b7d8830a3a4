package com.huawei.cloudlink.sdkhandle;

import com.huawei.hwmfoundation.depency.IAppHandle;

/**
 * The app the meeting SDK runs in (Foundation's app handle).
 */
public class FoundationAppHandle implements IAppHandle {
}
