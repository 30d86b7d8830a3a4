package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

/**
 * Asked before a file message is sent (start true: may refuse by throwing) and after
 * (start false: may add file-server details), and told when the file is done.
 */
public interface FileListener {
    void onResult(IMMessage message, boolean start) throws RuntimeException;

    void onResult(IMMessage result);
}
