package com.huawei.hwmbiz.login.model;

/**
 * What the account of an SSO login names: the company domain or the user.
 */
public enum SSOLoginType {
    ssoLoginTypeCompanyDomain,
    ssoLoginTypeUserName
}
