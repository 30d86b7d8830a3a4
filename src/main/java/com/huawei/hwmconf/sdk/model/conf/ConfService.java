package com.huawei.hwmconf.sdk.model.conf;

public class ConfService {
}
