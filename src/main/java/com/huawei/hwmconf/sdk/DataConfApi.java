package com.huawei.hwmconf.sdk;

public interface DataConfApi {
}
