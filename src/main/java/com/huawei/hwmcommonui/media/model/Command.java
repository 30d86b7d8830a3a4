package com.huawei.hwmcommonui.media.model;

/**
 * A task that LooperTask runs on the main thread.
 */
public interface Command {
    void run(Object result);
}
