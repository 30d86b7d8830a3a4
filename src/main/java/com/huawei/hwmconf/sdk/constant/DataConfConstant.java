package com.huawei.hwmconf.sdk.constant;

public class DataConfConstant {
}
