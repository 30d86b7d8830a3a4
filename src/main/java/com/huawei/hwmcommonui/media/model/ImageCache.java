/*
 * Keeps decoded bitmap drawables in memory under string keys, evicting the least recently used
 * ones once their summed size passes the budget given at construction. Size is counted in
 * kilobytes by sizeOfCache. A RecyclingRotateBitmapDrawable is flagged as cached when it is added,
 * and unflagged whenever it leaves by eviction, removal, replacement or clearing.
 */
package com.huawei.hwmcommonui.media.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.huawei.hwmcommonui.ui.RecyclingRotateBitmapDrawable;

public class ImageCache {

    public static final int ONE_KB = 1024;
    /**
     * 5 * 1024 = 5120, in the same kilobyte unit that sizeOfCache returns, so about 5 MB; used
     * when no size or a non-positive size is given.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = ONE_KB * 5;

    private LruCache<String, BitmapDrawable> mMemoryCache;

    public ImageCache(int cacheSize) {
        if (cacheSize <= 0) {
            cacheSize = DEFAULT_MEM_CACHE_SIZE;
        }
        init(cacheSize);
    }

    public ImageCache() {
        init(DEFAULT_MEM_CACHE_SIZE);
    }

    private void init(int cacheSize) {
        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize) {

            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return sizeOfCache(value);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
                                        BitmapDrawable newValue) {
                // Runs on eviction, explicit remove and replacement by put, so the old drawable is
                // told it left the cache unless it was put again under the same key.
                if (oldValue != newValue) {
                    cacheEntryRemoved(oldValue);
                }
            }
        };
    }

    protected void cacheEntryRemoved(BitmapDrawable oldValue) {
        if (oldValue != null && oldValue instanceof RecyclingRotateBitmapDrawable) {
            ((RecyclingRotateBitmapDrawable) oldValue).setIsCached(false);
        }
    }

    /**
     * Weight of one entry in kilobytes. A drawable without a bitmap counts as 1; otherwise the
     * byte count is divided by 1024 with integer division. For example, 100 x 100 pixels at 4
     * bytes gives 40000 / 1024 = 39, and anything under 1024 bytes counts as 0. The older-SDK
     * branch assumes 4 bytes per pixel.
     */
    protected int sizeOfCache(BitmapDrawable value) {
        int size = 1;
        Bitmap bitmap = value.getBitmap();
        if (bitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                size = bitmap.getByteCount() / ONE_KB;
            } else {
                size = bitmap.getHeight() * bitmap.getWidth() * 4 / ONE_KB;
            }
        }
        return size;
    }

    /**
     * Goes through get, so a hit also marks the key as most recently used.
     */
    public boolean contains(String key) {
        return mMemoryCache.get(key) != null;
    }

    /**
     * Null keys or values are dropped without effect. The flag is set before put, so if put
     * replaces another drawable under this key, only the old one is unflagged through
     * entryRemoved.
     */
    public void addBitmapToCache(String key, BitmapDrawable value) {
        if (key == null || value == null) {
            return;
        }
        if (value instanceof RecyclingRotateBitmapDrawable) {
            RecyclingRotateBitmapDrawable drawable = (RecyclingRotateBitmapDrawable) value;
            drawable.setIsCached(true);
        }
        mMemoryCache.put(key, value);
    }

    public void removeBitmapFromCache(String key) {
        if (key == null) {
            return;
        }
        BitmapDrawable oldValue = mMemoryCache.remove(key);
        if(null != oldValue && oldValue instanceof RecyclingRotateBitmapDrawable){
            ((RecyclingRotateBitmapDrawable)oldValue).setIsCached(false);
        }
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void clearCaches() {
        // evictAll runs entryRemoved for every entry, so each recycling drawable is unflagged.
        mMemoryCache.evictAll();
    }

    /**
     * Returns the summed sizeOfCache weights in kilobytes, not the number of entries.
     */
    public int getSize() {
        return mMemoryCache.size();
    }
}
