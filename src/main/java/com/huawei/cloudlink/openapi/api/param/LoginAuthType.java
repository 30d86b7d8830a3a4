package com.huawei.cloudlink.openapi.api.param;

/**
 * How an account logs in: account and password, or a Huawei account access token.
 */
public enum LoginAuthType {
    Account_And_Password, Huawei_Account_Accessoken
}
