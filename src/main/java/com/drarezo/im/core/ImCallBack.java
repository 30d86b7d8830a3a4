package com.drarezo.im.core;

import com.drarezo.im.network.ImResponse;

/**
 * Receives the answer to a request sent without waiting for it.
 */
public interface ImCallBack {
    void onResult(ImResponse response);
}
