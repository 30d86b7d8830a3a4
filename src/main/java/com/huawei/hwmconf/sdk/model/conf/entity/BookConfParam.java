package com.huawei.hwmconf.sdk.model.conf.entity;

public class BookConfParam {
}
