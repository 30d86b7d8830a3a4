package com.huawei.hwmcommonui.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes maps without repeating their type arguments.
 */
public class MapFactory {
    private MapFactory() {
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<>();
    }
}
