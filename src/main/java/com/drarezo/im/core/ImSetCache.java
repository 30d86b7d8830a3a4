/*
 * Keeps a single lazily created instance that applies a settings-cache response. It parses the
 * response data, ignores it when it is older than the stored info, diffs the old info against the
 * new, saves the new info, and reports on the io flow which parts changed.
 */
package com.drarezo.im.core;

import com.google.gson.Gson;
import com.drarezo.im.api.listener.ImSetCacheListener;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.im.api.model.DiffCacheInfo;
import com.drarezo.im.network.ImResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 本地设置缓存过期逻辑处理
 */
@NBSInstrumented
public class ImSetCache {

    private static ImSetCache instance = null;

    private ImSetCache() {
    }

    public static ImSetCache getInstance() {
        if (instance == null) {
            instance = new ImSetCache();
        }
        return instance;
    }


    public void parseResponse(ImResponse response) {
        if (response.isSuccess()) {
            CacheInfo info = new Gson().fromJson(response.getData(), CacheInfo.class);
            CacheInfo oldInfo = SettingManager.get().getCacheInfo();
            // A response is dropped only when both timestamps are set and the new one is smaller,
            // for example stored 200 and received 150. An equal or missing timestamp is applied.
            if (oldInfo != null && oldInfo.getTimestamp() != null && info.getTimestamp() != null && info.getTimestamp() < oldInfo.getTimestamp()) {
                return;
            }
            //对比本地和远程的缓存对象，判断哪部分过期了
            DiffCacheInfo info1 = SettingManager.get().diffCache(oldInfo, info);
            //将远程的缓存信息保存到本地
            SettingManager.get().saveCacheInfo(info);
            //通知配置更新
            ImListeners.builder().flowable(ImSetCacheListener.class).io().subscribe(listener -> {
                listener.onResult(info1);
            });
        }
    }
}
