package com.huawei.hwmconf.presentation.eventbus;

/**
 * The call or meeting ended: screens that belong to it close.
 */
public class CallOrConfEndState {
}
