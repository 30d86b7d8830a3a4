/*
 * Process-wide holder, reached through getIns, of one bitmap memory cache keyed by file path and
 * one lazily built media retriever. The cache budget is one eighth of the maximum heap in
 * kilobytes, matching the kilobyte weights ImageCache assigns.
 */
package com.huawei.hwmcommonui.media.model;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.hwmlogger.HCLog;

public class SystemMediaManager {
    private static SystemMediaManager ins;
    private ImageCache bitmapLruCache;
    private static final int CACHESIZE = 8;
    private ImageRetriever allRetriver;

    public static synchronized SystemMediaManager getIns() {
        if (ins == null) {
            ins = new SystemMediaManager();
        }
        return ins;
    }

    private SystemMediaManager() {
        // For example, a 256 MB heap gives 262144 KB and a budget of 32768 KB; a result of 0 makes
        // ImageCache use its 5120 KB default.
        int memsize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        bitmapLruCache = new ImageCache(memsize / CACHESIZE);
    }

    public void addDrawable(String path, BitmapDrawable drawable) {
        bitmapLruCache.addBitmapToCache(path, drawable);
    }

    public ImageCache getImageCache() {
        return bitmapLruCache;
    }


    public BitmapDrawable getDrawable(String path) {
        return bitmapLruCache.getBitmapFromMemCache(path);
    }


    public void clearCache() {
        HCLog.d("", "clear cache.");
        bitmapLruCache.clearCaches();
    }

    /**
     * 获取已创建的媒体数据集
     *
     * @return 媒体数据集，未创建时为null
     */
    public ImageRetriever getRetriver() {
        return allRetriver;
    }

    /**
     * 获取所有的媒体数据集
     *
     * @param mContext 上下文
     * @param resolver 内容解析器
     * @return 媒体数据集
     */
    public ImageRetriever getRetriever(Context mContext, ContentResolver resolver) {
        HCLog.d("", "ImageRetriever getRetrieve allEx");
        // The first call builds the retriever and runs a full scan on the calling thread. Later
        // calls return the same instance, ignore their arguments and do not rescan.
        if (allRetriver == null) {
            allRetriver = new ImageRetriever(mContext, resolver, "all");
            allRetriver.prepareall();
        }
        return allRetriver;
    }

}
