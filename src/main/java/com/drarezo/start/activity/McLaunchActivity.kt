/*
 * Acts as a launch entry that, when the network is up, checks share intents and then either
 * auto-logs in, opens the login screen, or dispatches at once if a MainActivity is already on the
 * activity stack. Login outcomes come back through the EventBus subscribers or through
 * onActivityResult, and success leads to launch. Launch routes to the shortcut helper, to share
 * forwarding, or simply finishes. Share forwarding turns stream Uris into file paths, adds them to
 * this activity's intent and reopens that intent as the choose screen.
 */
package com.drarezo.start.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.drarezo.base.AppManager
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.im.api.manager.AndroidManager
import com.drarezo.log.MLog
import com.drarezo.main.activity.MainActivity
import com.drarezo.main.event.MucFailedEvent
import com.drarezo.main.event.MucSuccessEvent
import com.drarezo.muc.api.MucSdk
import com.drarezo.start.bean.ShortcutHelper
import com.drarezo.util.FileUtil
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.bean.ErrorTipBean
import com.branoro.connect.R
import com.branoro.utils.AppUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.apache.cordova.camera.FileHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class McLaunchActivity : AppCompatActivity() {
    /**
     * Assigned only when the network check in onCreate passes. The loading dialog it shows is
     * hidden in onMucFailed and in both callbacks of choosePage.
     */
    lateinit var delegate: TipsDialogDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the network check, so the unregister in onDestroy matches it
        // on every path, including the early finish.
        EventBus.getDefault().register(this)
        if (AndroidManager.get().networkAvailable()) {
            delegate = McTipsDialogDelegate(this)
            //check 系统分享下参
            if (!checkSystemShare()) {
                // A rejected share ends here before any login starts, and the toast from
                // checkSystemShare is the only feedback.
                finish()
                return
            }
            // The login screen reports back through onActivityResult, where RESULT_OK goes to
            // launch and RESULT_CANCELED finishes.
            if (MucSdk.canLogin()) {
                //有本地数据 尝试自动登陆
                autoLogin()
            } else {
                //无本地数据 跳转到登陆
                LoginActivity.intent(this).needUserLogin(true).needLoginForResult(this)
            }
        } else {
            ToastUtils.showShort(this, R.string.p_start_launch_netword_error)
            finish()
        }
    }

    private fun autoLogin() {
        if (!isAppAlive()) {
            //app未启动 尝试自动登陆
            delegate.showLoading(getString(R.string.p_start_launching), false)
            // The subscription has no callbacks, so this activity learns the outcome only through
            // onMucSuccess and onMucFailed.
            MucSdk.getInstance().autoLogin().subscribeOn(AppUtil.appPool()).subscribe()
        } else {
            //app已启动 直接处理业务
            launch()
        }
    }

    /**
     * A shortcut wins over a share: an intent with both an "identifier" extra and a MIME type goes
     * to ShortcutHelper.
     */
    private fun launch() {
        when {
            //判断快捷方式
            fromShortcut() -> ShortcutHelper.start(this, intent)
            //判断系统分享
            fromSysShare() -> choosePage()
            else -> finish()
        }
    }

    /**
     * Returns false only when EXTRA_STREAM holds a non-empty Uri list over the limit. For example,
     * 10 images fail, 9 images pass, and 2 files of another type fail. Intents without a type or
     * without EXTRA_STREAM pass unchecked.
     */
    private fun checkSystemShare(): Boolean {
        var passCheck = true
        intent?.type?.let { type ->
            if (intent?.extras != null && intent?.extras!!.containsKey(Intent.EXTRA_STREAM)) {
                val streamList = intent!!.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                if (streamList != null && !streamList.isEmpty()) {
                    if (type.startsWith("image/")) {
                        //单次只可分享9张图片
                        if (streamList.size > 9) {
                            ToastUtils.showShort(this, R.string.p_start_image_share_limit_msg)
                            passCheck = false
                        }
                    } else if (streamList.size > 1) {
                        //非图片 单次只可分享一个文件
                        ToastUtils.showShort(this, R.string.p_start_multi_file_share_limit_msg)
                        passCheck = false
                    }
                }
            }
        }

        return passCheck
    }

    private fun fromShortcut() = intent?.extras?.containsKey("identifier") ?: false

    private fun fromSysShare() = intent?.type?.isNotEmpty() ?: false

    /**
     * The scan logs each activity it visits and stops at the first MainActivity.
     */
    private fun isAppAlive() = AppManager.getActivityStack().any {
        MLog.d("isAppAlive: " + it.javaClass.name)
        it is MainActivity
    }//是否已经启动过main

    private fun choosePage() {
        Observable.just(intent).map {
            val fileList = mutableListOf<String?>()
            val streams = mutableListOf<Uri?>()

            when {
                // For image types, ACTION_SEND reads one Uri and ACTION_SEND_MULTIPLE reads a
                // list, while any other action adds nothing. For other types, every action except
                // SEND_MULTIPLE reads a single Uri.
                it.type!!.startsWith("image/") -> when {
                    TextUtils.equals(it.action, Intent.ACTION_SEND) -> streams.add(it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
                    TextUtils.equals(it.action, Intent.ACTION_SEND_MULTIPLE) -> streams.addAll(it.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!)
                }
                else -> when {
                    TextUtils.equals(it.action, Intent.ACTION_SEND_MULTIPLE) -> streams.addAll(it.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!)
                    else -> streams.add(it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
                }
            }

            // Null Uris are skipped, but a Uri whose path can't be resolved still adds a null
            // entry, so fileList may contain nulls.
            for (uri in streams) {
                if (uri != null) {
                    //N 支持相机选择
                    var path: String? = FileHelper.getRealPathFromURI_API11_And_Above(baseContext, uri)
                    // The media-Uri fallback is tried only on API 24 and up, and only after the
                    // first resolver returns null.
                    if (path == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = FileUtil.getFromMediaUri4N(baseContext, uri)
                    }
                    fileList.add(path)
                }
            }
            if (streams.isNotEmpty()) {
                // The "files" extra is written onto this activity's own intent, which is then
                // reused to open the choose screen.
                getIntent().putStringArrayListExtra("files", ArrayList(fileList))
            }
            getIntent()
        }.observeOn(AndroidSchedulers.mainThread()).doFinally { finish() }.subscribe({ chooseIntent ->
            delegate.hideTipsDialog()
            // Only the component is swapped, so the original action, type, extras and "files" all
            // reach ChooseActivity.
            chooseIntent.component = ChooseActivity.intent(this).get().component
            chooseIntent.putExtra("actionType", 15)
            chooseIntent.putExtra("isSingle", true)
            // Assigning flags this way replaces any flags the incoming intent already had.
            chooseIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(chooseIntent)
        }, {
            // On error nothing is forwarded, and doFinally still finishes the activity after
            // either outcome.
            MLog.e(it)
            delegate.hideTipsDialog()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code leaves the activity open.
        when (resultCode) {
            Activity.RESULT_OK -> launch()
            Activity.RESULT_CANCELED -> finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMucSuccess(event: MucSuccessEvent) {
        launch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMucFailed(event: MucFailedEvent) {
        delegate.hideTipsDialog()
        // When the event carries a code, it is looked up for a specific message, with the generic
        // login error as the fallback.
        val msg = if (!TextUtils.isEmpty(event.code)) {
            ErrorTipBean.getErrorMsg(event.code, getString(R.string.p_start_launch_login_error))
        } else {
            getString(R.string.p_start_launch_login_error)
        }
        ToastUtils.showShort(baseContext, msg)
        finish()
    }

}
