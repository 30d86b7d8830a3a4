package com.huawei.hwmconf.presentation.dependency;

/**
 * What happens when a meeting recall (rejoining a dropped meeting) stops.
 */
public interface IRecallDifferenceHandle {
    void onRecallStopped();
}
