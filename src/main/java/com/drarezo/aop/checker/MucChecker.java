package com.drarezo.aop.checker;

import com.drarezo.log.MLog;
import com.branoro.event.MucServerListOkEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Logs when the MUC server list has arrived.
 */
public class MucChecker {
    @Subscribe(sticky = true)
    public void onEvent(MucServerListOkEvent event) {
        MLog.d("MucChecker: muc server list ok");
    }
}
