package com.branoro.map.sdk.bean;

/**
 * Runs once a refresh of the module list has finished, whether it succeeded or not.
 */
public interface AfterGetWidgets {
    void doAfter();
}
