package com.huawei.cloudlink.sdk.threadpool.runner;

/**
 * The SDK's own thread runner, used while the host injects none.
 */
public class CloudLinkThreadRunner implements IThreadRunner {
    private static final CloudLinkThreadRunner INSTANCE = new CloudLinkThreadRunner();

    private CloudLinkThreadRunner() {
    }

    public static CloudLinkThreadRunner getInstance() {
        return INSTANCE;
    }
}
