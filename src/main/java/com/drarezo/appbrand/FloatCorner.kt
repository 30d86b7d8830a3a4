/*
 * Overlay view drawn as a quarter circle of radius 160 dp in the bottom-right corner of the
 * screen. attachWindow must be called first: it adds the view, hidden, to the window manager.
 * After that, show toggles it, and contains tests release points against the same radius.
 */
package com.drarezo.appbrand

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.drarezo.util.SizeUtils

/**
 * The drop zone in the bottom-right corner, shown while the floating button is dragged: letting
 * go over it closes the button.
 */
class FloatCorner(context: Context) : View(context) {

    private val size = SizeUtils.dp2px(context, 160f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(160, 220, 60, 60) }

    fun attachWindow() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = WindowManager.LayoutParams()
        params.width = size
        params.height = size
        // Uses the overlay window type from Android O on and the older system alert type before
        // it. Both need permission to draw over other apps.
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        params.format = PixelFormat.RGBA_8888
        params.gravity = Gravity.END or Gravity.BOTTOM
        // Not touchable, so touches pass through to the button and to what lies beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        visibility = GONE
        windowManager.addView(this, params)
    }

    fun show(show: Boolean) {
        visibility = if (show) VISIBLE else GONE
    }

    /** Whether a point of the screen lies in the corner's quarter circle. */
    fun contains(rawX: Float, rawY: Float): Boolean {
        val metrics = resources.displayMetrics
        val dx = metrics.widthPixels - rawX
        val dy = metrics.heightPixels - rawY
        // Points left of or above the corner's bounding square fail the sign test. For example,
        // with size 480 on a 1080×1920 screen, a release at (800, 1700) gives dx 280 and dy 220,
        // and 78400 + 48400 = 126800 is at most 230400, so the point is inside.
        return dx >= 0 && dy >= 0 && dx * dx + dy * dy <= size.toFloat() * size
    }

    override fun onDraw(canvas: Canvas) {
        // The circle is centred on the view's bottom-right corner, so only its quarter inside the
        // size × size view is drawn.
        canvas.drawCircle(width.toFloat(), height.toFloat(), size.toFloat(), paint)
    }
}
