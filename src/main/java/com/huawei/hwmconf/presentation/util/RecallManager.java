package com.huawei.hwmconf.presentation.util;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;

/**
 * Follows a meeting recall (the meeting calls this device back after it dropped out): recalling
 * from the SDK's recall notice until it connects or is stopped.
 */
public class RecallManager {
    private static volatile RecallManager instance;
    private volatile boolean recall;

    private RecallManager() {
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(new SimpleConfListener() {
            @Override
            public void onRecallNotify(ReCallInfo recallInfo, int isOk) {
                recall = true;
            }

            @Override
            public void onRecallConnectedNotify(int confId) {
                recall = false;
            }
        });
    }

    public static RecallManager getInstance() {
        if (instance == null) {
            synchronized (RecallManager.class) {
                if (instance == null) {
                    instance = new RecallManager();
                }
            }
        }
        return instance;
    }

    public boolean isRecall() {
        return recall;
    }

    /**
     * Ends a running recall; the hosting app then closes what belongs to it.
     */
    public void stopRecall() {
        if (recall) {
            recall = false;
            ConfUI.getRecallDifferenceHandle().onRecallStopped();
        }
    }
}
