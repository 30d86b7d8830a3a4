package com.huawei.cloudlink.openapi.api.param;

/**
 * Result of an SSO login.
 */
public class CLMResult {
}
