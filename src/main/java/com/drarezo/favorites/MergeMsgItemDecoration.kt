/*
 * Reserves one pixel under each row of a merged message and paints that pixel as a grey divider.
 */
package com.drarezo.favorites

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** A thin line between the messages of a merged message. */
internal class MergeMsgItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = 0xFFE0E0E0.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // One pixel at the bottom of every row; onDraw fills exactly this gap.
        outRect.set(0, 0, 0, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A row ending at y=120 gets the rect from 120 to 121, spanning the row's own width.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
        }
    }
}
