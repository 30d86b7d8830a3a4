package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

/** Receives every group notice after it was applied. */
public interface TeamNoticeListener {
    void onResult(IMMessage message);
}
