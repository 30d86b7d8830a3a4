package com.huawei.hwmfoundation.depency;

import io.reactivex.Scheduler;

/**
 * Background threads of the SDK: a scheduler for Rx chains and a way to run a task.
 */
public interface IThreadpoolHandle {
    Scheduler getSubThreadSchedule();

    void start(Runnable runnable);
}
