/*
 * Finishes the activities of one task when it receives a broadcast whose action extra is
 * ACTION_FINISH_BY_TASK_ID.
 */
package com.drarezo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AppManagerReceiver extends BroadcastReceiver {
    public static final int ACTION_FINISH_BY_TASK_ID = 1;
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // Missing extras read as -1, so action 1 without a taskId is ignored, while action 1 with
        // taskId 42 finishes task 42's activities.
        int action = intent.getIntExtra("action", -1);
        int taskId = intent.getIntExtra("taskId", -1);
        if(action==ACTION_FINISH_BY_TASK_ID && taskId!=-1){
            AppManager.finishActivityByTaskId(taskId);
        }
    }
}
