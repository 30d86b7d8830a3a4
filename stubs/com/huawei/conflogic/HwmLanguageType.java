/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public enum HwmLanguageType {
    LANGUAGE_TYPE_ZH_CN, LANGUAGE_TYPE_EN_US;
}
