/*
 * Handles every broadcast it receives by writing one debug log line, ignoring both context and
 * intent.
 */
package com.drarezo.start.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.drarezo.log.MLog

class ShortcutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        MLog.d("ShortcutReceiver>>>>>>>>>>>")
    }
}
