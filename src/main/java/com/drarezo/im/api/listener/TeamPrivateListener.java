package com.drarezo.im.api.listener;

/** Told when someone joins a face-to-face group being formed. */
public interface TeamPrivateListener {
    void onResult(String groupId, String account, String appKey);
}
