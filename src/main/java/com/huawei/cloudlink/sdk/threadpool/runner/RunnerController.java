/*
 * Keeps an optional injected thread runner in a static field. getThreadRunner returns it when it
 * is set and otherwise falls back to the CloudLinkThreadRunner instance. Passing null to
 * setThreadRunner restores the fallback.
 */
package com.huawei.cloudlink.sdk.threadpool.runner;

public class RunnerController {
    private static IThreadRunner sInjectionRunner;

    /**
     * 注入外部线程池
     *
     * @param threadRunner 外部线程池
     */
    public static void setThreadRunner(IThreadRunner threadRunner) {
        sInjectionRunner = threadRunner;
    }

    /**
     * 获取线程池
     *
     * @return 内部线程池或外部注入的线程池
     */
    public static IThreadRunner getThreadRunner() {
        if (sInjectionRunner == null) {
            return CloudLinkThreadRunner.getInstance();
        }
        return sInjectionRunner;
    }
}
