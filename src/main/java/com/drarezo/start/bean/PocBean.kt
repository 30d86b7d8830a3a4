/*
 * Stores a custom host plus a message port and a file port under three keys in the default MMKV
 * store, all gated by the build flag F_POC_CUSTOM_HOST. check reads the three keys and stops at
 * the first empty one, showing a dialog whose positive button opens PocSettingActivity. set and
 * clear write or remove the same three keys that check reads. When the flag is off, check always
 * returns true and click hides the entry view.
 */
package com.drarezo.start.bean

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.start.activity.PocSettingActivity
import com.drarezo.util.MMKVExtension
import com.branoro.activity.McBaseActivity
import com.branoro.connect.BuildConfig
import com.branoro.wrap.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class PocBean {

    companion object {

        /**
         * Values are checked in order: host, then message port, then file port, so at most one
         * dialog appears per call. Example: host set but message port empty gives the message-port
         * prompt and returns false.
         */
        fun check(context: FragmentActivity): Boolean {
            if (BuildConfig.F_POC_CUSTOM_HOST) {
                val host = MMKVExtension.defaultMMKV().getString("poc_host", "")
                val imMsgPort = MMKVExtension.defaultMMKV().getString("poc_im_msg_port", "")
                val imFilePort = MMKVExtension.defaultMMKV().getString("poc_im_file_port", "")
                // TextUtils.isEmpty treats null and "" alike, so an absent key and a stored empty
                // value both fail.
                if (TextUtils.isEmpty(host)) {
                    showSettingDialog("请配置域名", context)
                    return false
                }
                if (TextUtils.isEmpty(imMsgPort)) {
                    showSettingDialog("请配置消息端口", context)
                    return false
                }
                if (TextUtils.isEmpty(imFilePort)) {
                    showSettingDialog("请配置文件端口", context)
                    return false
                }
            }
            return true
        }

        private fun showSettingDialog(msg: String, context: FragmentActivity) {
            val dialog = AlertDialog.Builder(context)
                    .setTitle("注意")
                    .setMessage("$msg \n\n(或点击登录页左下角配置按钮进行配置)")
                    .setPositiveButton("配置") { _, _ ->
                        context.startActivity(Intent(context, PocSettingActivity::class.java))
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .create()
            dialog.show()
        }

        fun click(pocSettingTV: TextView, context: FragmentActivity) {
            if (BuildConfig.F_POC_CUSTOM_HOST) {
                pocSettingTV.visibility = View.VISIBLE
                // throttleFirst passes the first click and drops others for one second, so rapid
                // taps open one screen. The cast requires context to be a McBaseActivity,
                // otherwise it throws ClassCastException.
                RxView.clicks(pocSettingTV)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .compose(  (context as McBaseActivity).bindToLifecycle())
                        .doOnNext { context.startActivity(Intent(context, PocSettingActivity::class.java)) }
                        .subscribe()
            } else {
                pocSettingTV.visibility = View.GONE
            }
        }

        /**
         * After this, check fails on the host key first while the flag is on.
         */
        fun clear() {
            MMKVExtension.defaultMMKV().remove("poc_host")
            MMKVExtension.defaultMMKV().remove("poc_im_msg_port")
            MMKVExtension.defaultMMKV().remove("poc_im_file_port")
        }

        /**
         * Values are stored without validation, and an empty string here still fails check.
         */
        fun set(host: String, msgPort: String, filePort: String) {
            MMKVExtension.defaultMMKV().putString("poc_host", host)
            MMKVExtension.defaultMMKV().putString("poc_im_msg_port", msgPort)
            MMKVExtension.defaultMMKV().putString("poc_im_file_port", filePort)
        }
    }
}
