package com.huawei.hwmconf.sdk.dao;

public interface ConfUserDaoApi {
}
