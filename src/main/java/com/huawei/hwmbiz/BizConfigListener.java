package com.huawei.hwmbiz;

import com.huawei.hwmbiz.eventbus.SmsPermissionState;
import com.huawei.hwmbiz.setting.api.ConfigListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes the private config changes of the business SDK as sticky state events.
 */
public class BizConfigListener implements ConfigListener {
    @Override
    public void onSmsPermissionChanged(boolean isSmsPermission) {
        EventBus.getDefault().postSticky(new SmsPermissionState(isSmsPermission));
    }
}
