/*
 * Lets the attached view be pulled down below the view with id appbar while content is scrolled
 * vertically, and then slides it back up after a delay. Each downward pre-scroll beyond the touch
 * slop is added to offset and turned into a translationY capped at the appbar height. When the
 * scroll stops, the view either starts hiding right away or first animates the rest of the way
 * down. hide waits 1500 ms and then animates back to 0 over 300 ms. The nestedScrolling and
 * startHiding flags let touch events cancel a hide in progress.
 */
package com.drarezo.session.widget

import android.animation.Animator
import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator

import com.branoro.connect.R

class ChatListPullDownBehavior constructor(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Pre-scroll steps whose size is at or below this system touch slop are ignored.
     */
    private var touchSlop: Int = 0
    /**
     * Running sum of the negative dy values, so it stays at 0 or below. It is reset to 0 only when
     * a hide animation ends.
     */
    internal var offset = 0
    /**
     * True from an accepted vertical nested scroll until it stops. The touch handler reads it.
     */
    private var nestedScrolling: Boolean = false
    /**
     * Set when a hide animation starts and cleared only when one is cancelled.
     */
    private var startHiding: Boolean = false

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int): Boolean {
        // Only vertical scrolls are accepted. Returning false for a horizontal-only scroll means
        // this behavior gets no pre-scroll calls for it.
        nestedScrolling = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
        return nestedScrolling
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray) {
        // A negative dy is a downward pull. With a touch slop of 8, a dy of -5 is ignored and a dy
        // of -12 is handled.
        if (dy < 0 && Math.abs(dy) > touchSlop) {
            // The view only moves while its top is still above the appbar's bottom edge, which is
            // the appbar's y plus its height.
            if (child.y < coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.height.toFloat() + coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.y) {
                offset += dy
                // 向下滚动dy < 0，所以这里取反，将偏移变成正的
                child.translationY = Math.min(coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.height, -offset).toFloat()
                // Reports the whole vertical delta as consumed, so the scrolling target does not
                // also scroll by it.
                consumed[1] = dy
            }
        }
    }

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: View, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View) {
        nestedScrolling = false
        // Exact float match: the view sits right at the appbar's bottom edge, so it goes straight
        // to hiding.
        if (child.y == coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.height.toFloat() + coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.y) {
            hide(child)
        } else if (child.y > coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.y) {
            // The duration scales with the distance left to the appbar's bottom. With appbar y 0,
            // height 150 and child y 75, this gives (150 - 75) / 150 * 300 = 150 ms.
            val duration = ((coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.height.toFloat() + coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.y - child.y) * 1.0f / (coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.height.toFloat() + coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.y) * 300).toInt()
            child.animate().translationY(coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar)!!.height.toFloat()).setInterpolator(LinearOutSlowInInterpolator()).setDuration(duration.toLong()).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                // Hiding is queued only after the slide down has fully finished.
                override fun onAnimationEnd(animation: Animator) {
                    hide(child)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            }).setStartDelay(0).start()
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        // A new touch, or an ongoing nested scroll, cancels a running hide. The cancel then clears
        // startHiding through the listener.
        if (ev.action == MotionEvent.ACTION_DOWN || nestedScrolling) {
            if (startHiding) {
                child.animate().cancel()
            }
        } else {
            // Any other touch event while the view sits at the appbar's bottom edge starts the
            // hide again.
            if (child.y == parent.findViewById<AppBarLayout>(R.id.appbar)!!.height.toFloat() + parent.findViewById<AppBarLayout>(R.id.appbar)!!.y) {
                hide(child)
            }
        }
        return super.onTouchEvent(parent, child, ev)
    }

    private fun hide(view: View) {
        view.animate().translationY(0f).setDuration(300).setStartDelay(1500)
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        startHiding = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Resets the pull distance, so the next drag starts from zero rather than
                        // from the previous total.
                        offset = 0
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {
                        startHiding = false
                    }
                })
                .start()
    }

}
