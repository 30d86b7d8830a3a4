/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.util;

public class Util {
    private Util() {
    }

    public static int size(String value) {
        return value == null ? 0 : value.length();
    }

    public static int size(byte[] value) {
        return value == null ? 0 : value.length;
    }
}
