/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public enum HwmConfUserType {
    CONF_USER_TYPE_MOBILE;
}
