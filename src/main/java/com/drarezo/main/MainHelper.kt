package com.drarezo.main

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import com.drarezo.aop.AOPPoint
import com.drarezo.base.AppManager
import com.drarezo.base.BaseActivity
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.type.StatusCode
import com.drarezo.main.activity.MainActivity
import com.drarezo.main.event.MucFailedEvent
import com.drarezo.mam.MamSdk
import com.drarezo.muc.api.MucSdk
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.bean.ErrorTipBean
import com.branoro.commonui.CommonApplication
import com.branoro.connect.R
import com.branoro.events.McLoginEvent
import com.branoro.map.sdk.event.MdEvent
import com.branoro.map.sdk.util.SystemUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The signed-in session seen from the main screen: the dialogs of a kicked or refused session,
 * the app update, and logout.
 */
class MainHelper private constructor() {

    /** Answer of [checkForUpgrade]. */
    interface HasNewVersionListener {
        fun result(hasNewVersion: Boolean)
    }

    /** The open dialog of the session (kicked, login refused); one at a time. */
    private var kDialog: AlertDialog? = null

    /** The open dialog offering to retry the login. */
    private var fDialog: AlertDialog? = null

    init {
        EventBus.getDefault().register(this)
    }

    /** The main screen was opened (or brought back): shows the kicked dialog when it was kicked. */
    fun onMainCreated(activity: BaseActivity<*>, intent: Intent) {
        if (intent.getBooleanExtra(MainActivity.EXTRA_KICKED, false)) {
            intent.removeExtra(MainActivity.EXTRA_KICKED)
            showKickedDialog(activity)
        }
    }

    fun showKickedDialog(activity: Activity) {
        kDialog?.dismiss()
        kDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.p_main_kicked_title)
                .setMessage(R.string.p_main_kicked_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.p_main_logout, KickedDialogLogoutListener)
                .show()
    }

    /** The MUC server refused the session: the user can only log out. */
    fun mucLoginFailed(activity: Activity, event: MucFailedEvent) {
        kDialog?.dismiss()
        kDialog = AlertDialog.Builder(activity)
                .setMessage(ErrorTipBean.getErrorMsg(event.code, activity.getString(R.string.p_main_muc_failed_msg)))
                .setCancelable(false)
                .setPositiveButton(R.string.p_main_logout, MucLoginFailedLogoutListener)
                .show()
    }

    /** The connection failed: offers to log in again. */
    fun showFailedDialog(activity: Activity) {
        if (fDialog?.isShowing == true) {
            return
        }
        fDialog = AlertDialog.Builder(activity)
                .setMessage(R.string.p_main_retry_msg)
                .setPositiveButton(R.string.p_main_retry, ShowFailedDialogRetryListener)
                .setNegativeButton(R.string.cancel, ShowFailedDialogCancelListener)
                .show()
    }

    /**
     * Tells whether the app store knows a newer version of the app, and with showDialog offers
     * to download it.
     */
    fun checkForUpgrade(activity: BaseActivity<*>, listener: HasNewVersionListener?, showDialog: Boolean) {
        val version = MamSdk.appVersion()
        val hasNewVersion = version != null && version.hasNewVersion()
        listener?.result(hasNewVersion)
        if (hasNewVersion && showDialog) {
            val dialog = AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.p_main_update_msg, version.version, version.releaseNote ?: ""))
                    .setPositiveButton(R.string.p_main_update_now, null)
                    .setNegativeButton(R.string.cancel, DismissDialogListener)
                    .show()
            // The download keeps the dialog's click handler of a plain view.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ShowDownloadDialogListener(activity))
        }
    }

    /** After each login the main screen learns about a newer app version. */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 6, sticky = true)
    fun onEvent(event: McLoginEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        val current = AppManager.getCurrentActivity()
        if (current is MainActivity) {
            checkForUpgrade(current, null, true)
        }
    }

    /** Progress of the app download: shown in the loading dialog, then the file is checked and installed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshAppUpdateProgressEvent) {
        val activity = AppManager.getCurrentActivity() as? BaseActivity<*> ?: return
        val delegate: TipsDialogDelegate = activity.dialogDelegate as? McTipsDialogDelegate ?: return
        when {
            event.progress == Integer.MIN_VALUE -> activity.hideTipsDialog()
            event.progress <= 100 -> {
                val tip = DialogTipTextFunction<TipsDialogDelegate, Any>(activity).apply(delegate)
                tip.text = if (event.progress == -1) activity.getString(R.string.p_main_downloading_no_percent)
                else activity.getString(R.string.p_main_downloading_percent, event.progress)
            }
            else -> {
                ApkMd5ChecksumsConsumer<Any>(activity).accept(delegate)
                activity.hideTipsDialog()
                SystemUtil.installApk(activity, event.path)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: MainHelper? = null

        fun getInstance(context: Context): MainHelper {
            return instance ?: synchronized(this) {
                instance ?: MainHelper().also { instance = it }
            }
        }

        /** The IM server signed this device out: back to the main screen, which shows why. */
        fun kickToMainActivity(context: Context, code: StatusCode) {
            MainActivity.intent(context)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .get()
                    .putExtra(MainActivity.EXTRA_KICKED, code == StatusCode.KICKED)
                    .let { context.startActivity(it) }
        }

        /**
         * Status of the IM connection: a kick reaches the user at once while the app is in front;
         * a failed connection offers the main screen to retry the login.
         */
        fun onImResult(context: Context, code: StatusCode) {
            if (code == StatusCode.KICKED && !CommonApplication.getApp().isAppBackground && MucSdk.canLogin()) {
                kickToMainActivity(context, code)
            } else if (code == StatusCode.CONNECT_FAILED) {
                val current = AppManager.getCurrentActivity()
                if (current is MainActivity) {
                    current.runOnUiThread { getInstance(context).showFailedDialog(current) }
                }
            }
        }

        /** Ends the session: IM, the MUC login and what hangs on it. Emits the uid that logged out. */
        fun logout(): Observable<String> {
            return Observable.fromCallable {
                val uid = MucSdk.uid() ?: ""
                AOPPoint.loginOut()
                MIMClient.disconnect()
                MucSdk.getInstance().logout()
                MucSdk.clearLoginInfo()
                uid
            }.subscribeOn(Schedulers.io())
        }
    }
}
