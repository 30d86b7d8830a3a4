/*
 * Tests the badge view on its own, without an activity. Bound to a tab view inside a parent, it
 * formats counts and hides at zero. Touch sequences built with event drag it, and the outcome is
 * read from the remaining badge number and the last state the drag listener reported.
 */
package com.drarezo.widget.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The unread badges of the main tabs: counts, the dot, and dragging one away to clear it. */
@RunWith(RobolectricTestRunner.class)
public class QBadgeViewTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and metaState is 0. Each call obtains a new event
        // from the pool.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void countsAndDot() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView tab = new TextView(RuntimeEnvironment.getApplication());
        parent.addView(tab);
        QBadgeView badge = new QBadgeView(RuntimeEnvironment.getApplication());
        // bindTarget returns the badge itself, which allows calls to be chained.
        assertSame(badge, badge.bindTarget(tab));
        assertSame(tab, badge.getTargetView());

        badge.setBadgeNumber(5);
        assertEquals("5", badge.getBadgeText());
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.setBadgeNumber(120);
        // Counts above 99 are shown as "99+". A negative count gives empty text, and 0 hides the
        // badge.
        assertEquals("99+", badge.getBadgeText());
        badge.setBadgeNumber(-1);
        assertEquals("", badge.getBadgeText());
        badge.setBadgeNumber(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void draggedFarItClearsShortItStays() {
        QBadgeView badge = new QBadgeView(RuntimeEnvironment.getApplication());
        // The badge is laid out at 200 by 100 with centred gravity, so it sits around (100, 50),
        // where each down event lands.
        badge.layout(0, 0, 200, 100);
        badge.setBadgeGravity(android.view.Gravity.CENTER);
        List<Integer> states = new ArrayList<>();
        badge.setOnDragStateChangedListener((state, b, target) -> states.add(state));
        badge.setBadgeNumber(3);

        badge.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50));
        // A 5-pixel move is too short, so the badge keeps its number and the last reported state
        // is canceled.
        badge.onTouchEvent(event(MotionEvent.ACTION_MOVE, 105, 50));
        badge.onTouchEvent(event(MotionEvent.ACTION_UP, 105, 50));
        assertEquals(3, badge.getBadgeNumber());
        assertEquals(Badge.OnDragStateChangedListener.STATE_CANCELED, (int) states.get(states.size() - 1));

        badge.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50));
        // This move is about 100.6 pixels from the start (dx 90, dy 45, √(8100 + 2025)). That is
        // far enough to clear the number to 0 with the succeed state.
        badge.onTouchEvent(event(MotionEvent.ACTION_MOVE, 190, 95));
        badge.onTouchEvent(event(MotionEvent.ACTION_UP, 190, 95));
        assertEquals(0, badge.getBadgeNumber());
        assertEquals(Badge.OnDragStateChangedListener.STATE_SUCCEED, (int) states.get(states.size() - 1));
    }
}
