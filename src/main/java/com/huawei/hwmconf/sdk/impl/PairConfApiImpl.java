package com.huawei.hwmconf.sdk.impl;

public class PairConfApiImpl {
}
