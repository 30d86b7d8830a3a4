package com.huawei.cloudlink.openapi.api;

/**
 * Settings of the hosting CloudLink app handed to the SDK (OpenSDKConfig.setClmConfig).
 */
public class CLMConfig {
}
