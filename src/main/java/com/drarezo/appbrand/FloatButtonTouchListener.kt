/*
 * Touch handler for the floating button's window. A press records the raw finger position and the
 * window position. Moves beyond the touch slop become a drag that shifts the window by the
 * finger's offset. The release then chooses between a click, closing over the drop zone, or saving
 * the position. It edits the shared layoutParams in place and applies them through
 * windowManager.updateViewLayout.
 */
package com.drarezo.appbrand

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

import com.drarezo.util.MMKVExtension

/**
 * Drags the floating button: the drop zone shows while it moves; let go over the zone the button
 * closes, anywhere else it stays there (and comes back there next time). A touch that hardly moved
 * is a click.
 */
internal class FloatButtonTouchListener(
    private val owner: FloatButton,
    private val layoutParams: WindowManager.LayoutParams,
    private val windowManager: WindowManager
) : View.OnTouchListener {

    /**
     * The distance in pixels a finger may move before the touch counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(owner.context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0
    private var startY = 0
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startX = layoutParams.x
                startY = layoutParams.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Squared distances avoid a square root. With a slop of 8 px, a move of dx 6, dy 6
                // gives 72, which is more than 64, so dragging starts.
                if (!dragging && dx * dx + dy * dy > touchSlop * touchSlop) {
                    dragging = true
                    owner.floatCorner?.show(true)
                }
                if (dragging) {
                    // The window follows the total offset from the press, not the last step, so
                    // the rounding in toInt does not add up across moves.
                    layoutParams.x = startX + dx.toInt()
                    layoutParams.y = startY + dy.toInt()
                    windowManager.updateViewLayout(owner, layoutParams)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) {
                    // A cancelled touch that never dragged is dropped without a click.
                    if (event.action == MotionEvent.ACTION_UP) owner.performClick()
                    return true
                }
                val corner = owner.floatCorner
                corner?.show(false)
                if (corner != null && corner.contains(event.rawX, event.rawY)) {
                    owner.dismiss()
                } else {
                    // Saved in the "AppBrandUI" store, so the button can reappear at the same
                    // spot.
                    val preferences = MMKVExtension.mmkvWithIDcrypt("AppBrandUI")
                    preferences.putInt("locationX", layoutParams.x)
                    preferences.putInt("locationY", layoutParams.y)
                }
            }
        }
        // Every event is consumed, so the view's own click handling never runs; clicks come only
        // from the performClick above.
        return true
    }
}
