/*
 * Shows a single overlay button in a system window, with an icon loaded by Glide from the bundle's
 * appBrandIcon. The companion keeps one shared instance: show(context, bundle) reuses it, and
 * later calls only swap the bundle, icon and click listener. show(bundle) finishes the previous
 * target activity when appBrandUrl changes and attaches FloatCorner once. It adds the view to the
 * WindowManager only when the view is not yet attached, placing it at a position read from the
 * "AppBrandUI" store. dismiss and destroy remove the window and clear the shared instance; visible
 * and destroy post their work to the main looper.
 */
package com.drarezo.appbrand

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.RequiresPermission
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.growingio.android.sdk.autoburry.VdsAgent
import com.drarezo.base.AppManager
import com.drarezo.util.MMKVExtension
import com.drarezo.util.SizeUtils
import com.branoro.news.R

class FloatButton(context: Context) : FrameLayout(context) {

    var iconView: ImageView


    /**
     * Border inset in pixels (8dp); used as the icon margin and as the default x position.
     */
    val borderWidth: Int = SizeUtils.dp2px(context, BORDER_WIDTH)
    /**
     * Current target, null until the first show; compared by appBrandUrl in show and read by
     * isSameAppBrandTarget and finishTargetActivity.
     */
    var bundle: Bundle? = null

    /**
     * Created on the first show and kept for later calls.
     */
    var floatCorner: FloatCorner? = null

    companion object {
        //圆角
        private const val RADIUS = 16f

        //轮廓线宽度
        private const val BORDER_WIDTH = 8f

        //按钮尺寸
        const val FLOAT_BUTTON_SIZE = 56f
        /**
         * Shared instance set by show and cleared by dismiss and destroy; show builds it with the
         * application context.
         */
        @SuppressLint("StaticFieldLeak")
        internal var floatButton: FloatButton? = null


        /**
         * Reuses the existing instance, so repeated calls update the one window instead of adding
         * another.
         */
        @RequiresPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
        fun show(context: Context, bundle: Bundle): FloatButton {
            val floatButton = floatButton ?: FloatButton(context.applicationContext)
            floatButton.show(bundle)
            Companion.floatButton = floatButton
            return floatButton
        }

        /**
         * Does nothing when no button exists.
         */
        fun visible(show: Boolean) {
            floatButton?.visible(show)
        }

        fun isSameAppBrandTarget(intent: Intent): Boolean {
            return isSameAppBrandTarget(intent, floatButton?.bundle)
        }

        /**
         * A "hasExtra" flag of true never matches. Match 1: the bundle URL equals the intent URL,
         * with a missing intent URL counted as empty. Match 2: the identifier is non-empty and
         * either occurs in the bundle URL or equals the bundle identifier. For example, identifier
         * "abc" with bundle URL "page/abc/index" gives true. A null bundle can only fail, because
         * its identifier is "" and a non-empty identifier never equals it.
         */
        fun isSameAppBrandTarget(intent: Intent, bundle: Bundle?): Boolean {
            if(intent.getBooleanExtra("hasExtra",false)) return false
            val appBrandUrl = intent.getStringExtra("appBrandUrl") ?: ""
            val identifier = intent.getStringExtra("identifier") ?: ""
            val appBrandUrlFloat = bundle?.getString("appBrandUrl")
            val identifierFloat = bundle?.getString("identifier") ?: ""
            if (appBrandUrlFloat != null && appBrandUrlFloat == appBrandUrl) {
                return true
            } else if (identifier.isNotEmpty() && ((appBrandUrlFloat != null && appBrandUrlFloat.contains(identifier)) || identifier == identifierFloat)) {
                return true
            }
            return false
        }
    }

    init {
        // Eight values give the x and y radius for each of the four corners.
        val radius = SizeUtils.dp2px(context, RADIUS).toFloat()
        val outerR = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        val shape = ShapeDrawable(RoundRectShape(outerR, null, null))
        // 204 of 255, so about 80% opaque.
        shape.alpha = 204 //设置透明度
        shape.paint.strokeWidth = borderWidth.toFloat() //线宽
        shape.paint.color = ContextCompat.getColor(context, R.color.M08)
        ViewCompat.setBackground(this, shape)
        background = shape

        //内容图标
        iconView = ImageView(context)
        // Insetting the icon by borderWidth leaves the rounded background visible as a frame.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
            it.setMargins(borderWidth, borderWidth, borderWidth, borderWidth) //设置内部和边框间隙
        }
        addView(iconView, layoutParams)

    }


    fun show(bundle: Bundle) {

        val iconUrl = bundle.getString("appBrandIcon")
        val appBrandUrl = bundle.getString("appBrandUrl")
        // Must run before this.bundle is replaced, because finishTargetActivity reads the old
        // bundle.
        if (this.bundle != null) {
            if (!TextUtils.equals(this.bundle!!.getString("appBrandUrl"), appBrandUrl)) {
                finishTargetActivity()
            }
        }

        this.bundle = bundle

        // The placeholder shows while the icon loads or when iconUrl is null.
        val options = RequestOptions()
            .circleCrop()
            .placeholder(com.branoro.connect.R.drawable.p_appbrand_default_float_icon)
        Glide.with(this)
            .load(iconUrl)
            .apply(options)
            .into(iconView)

        // Each call installs a fresh listener holding the new bundle.
        setOnClickListener(FloatButtonClickListener(this, bundle))

        val floatCorner = this.floatCorner ?: FloatCorner(context.applicationContext).also { it.attachWindow() }
        this.floatCorner = floatCorner

        // Already in a window, so adding it again would be wrong; only make it visible.
        if (windowToken != null && parent != null) {
            visible(true)
        } else {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = WindowManager.LayoutParams()
            // Square window, 56dp on each side.
            layoutParams.width = SizeUtils.dp2px(context, FLOAT_BUTTON_SIZE)
            layoutParams.height = layoutParams.width
            layoutParams.type =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
            layoutParams.format = PixelFormat.RGBA_8888
            layoutParams.gravity = Gravity.START or Gravity.TOP
            // The window never takes focus, and touches outside it pass to the windows behind.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            // Default position is x = borderWidth, y = 0 when nothing is stored.
            val preferences = MMKVExtension.mmkvWithIDcrypt("AppBrandUI")
            layoutParams.x = preferences.getInt("locationX", borderWidth)
            layoutParams.y = preferences.getInt("locationY", 0)
            windowManager.addView(this, layoutParams)
            // The listener gets the same layoutParams object that was added, plus the window
            // manager.
            setOnTouchListener(FloatButtonTouchListener(this, layoutParams, windowManager))
        }

    }

    /**
     * Runs on the caller's thread and also finishes the target activity, unlike destroy.
     */
    fun dismiss() {
        finishTargetActivity()
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        windowManager?.removeView(this)
        floatButton = null
    }

    /**
     * Finds the class for appBrandId and finishes the first matching activity in the stack,
     * flagging its intent with "finish". Does nothing without a bundle.
     */
    private fun finishTargetActivity() {
        val bundle = this.bundle ?: return
        val appBrandId = bundle.getString("appBrandId") ?: ""
        val target = getAppBrandClass(appBrandId)
        for (activity in AppManager.getActivityStack()) {
            if (activity.javaClass == target) {
                activity.intent.putExtra("finish", true)
                activity.finish()
                break
            }
        }
    }

    /**
     * Posted to the main looper so any thread may call it; GONE frees layout space, and the same
     * value is passed to VdsAgent.
     */
    fun visible(show: Boolean) {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                val value = if (show) View.VISIBLE else View.GONE
                visibility = value
                VdsAgent.onSetViewVisibility(this@FloatButton, value)
            }
        })
    }

    /**
     * Removes the window on the main thread without finishing the target activity.
     */
    fun destroy() {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                val windowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                windowManager?.removeView(this@FloatButton)
                floatButton = null
            }
        })
    }

}
