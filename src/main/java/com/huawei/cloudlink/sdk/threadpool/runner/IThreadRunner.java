package com.huawei.cloudlink.sdk.threadpool.runner;

/**
 * A thread pool the SDK runs its work on; the host may inject its own (RunnerController).
 */
public interface IThreadRunner {
}
