package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.DiffCacheInfo;

/** Told which part of the cached settings changed on the server. */
public interface ImSetCacheListener {
    void onResult(DiffCacheInfo info);
}
