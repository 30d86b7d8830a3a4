package com.huawei.hwmbiz.setting;

/**
 * Where the private config is stored (set by HWMBizSdk.init).
 */
public class Setting {
    private static DBPrivateConfigApi sDbPrivateConfigApi;

    public static void setDbPrivateConfigApi(DBPrivateConfigApi dbPrivateConfigApi) {
        sDbPrivateConfigApi = dbPrivateConfigApi;
    }

    public static DBPrivateConfigApi getDbPrivateConfigApi() {
        return sDbPrivateConfigApi;
    }
}
