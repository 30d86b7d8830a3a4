package com.huawei.hwmfoundation.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * In-memory cache of data handed over in pages (e.g. a long contact list between the H5 pages and
 * the meeting screens): each key keeps its pages by number and reads back as one array.
 */
public class PageCutCacheUtil {
    private static final PageCutCacheUtil INSTANCE = new PageCutCacheUtil();

    private final Map<String, TreeMap<Integer, Object>> cache = new HashMap<>();

    private PageCutCacheUtil() {
    }

    public static PageCutCacheUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void write(String key, JSONObject value, int pageNumber) {
        TreeMap<Integer, Object> pages = cache.get(key);
        if (pages == null) {
            pages = new TreeMap<>();
            cache.put(key, pages);
        }
        pages.put(pageNumber, value);
    }

    /**
     * Replaces the key's pages with the array's elements, one page each.
     */
    public synchronized void writeAll(String key, JSONArray values) throws JSONException {
        TreeMap<Integer, Object> pages = new TreeMap<>();
        for (int i = 0; i < values.length(); i++) {
            pages.put(i, values.get(i));
        }
        cache.put(key, pages);
    }

    /**
     * @return the pages in page order; empty when nothing is cached under the key
     */
    public synchronized JSONArray read(String key) {
        JSONArray array = new JSONArray();
        TreeMap<Integer, Object> pages = cache.get(key);
        if (pages != null) {
            for (Object page : pages.values()) {
                array.put(page);
            }
        }
        return array;
    }

    public synchronized void clear(String key) {
        cache.remove(key);
    }
}
