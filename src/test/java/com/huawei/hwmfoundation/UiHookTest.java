/*
 * Exercises the UiHook aspect in two ways: through the real TimePicker dialog, whose confirm click
 * is reported, and by calling the aspect's around advice directly with join points built by
 * AspectJ's Factory and a closure that counts its runs. The registered listener records start,
 * close and click events in order, so tests check both the report and that the wrapped body still
 * ran. The picker tests also check the time returned, and a last test covers ThrottleUtil's
 * per-key one-second window.
 */
package com.huawei.hwmfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePicker;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;
import com.huawei.hwmfoundation.hook.uiHook.UiHookListener;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;
import com.mapp.hccommonui.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Woven clicks and page lifecycles go through UiHook to the registered hook listeners and
 * still run the code they wrap.
 */
@RunWith(RobolectricTestRunner.class)
public class UiHookTest {
    private final List<String> events = new ArrayList<>();
    private final UiHookListener listener = new UiHookListener() {
        @Override
        public void onPageStart(String pageName) {
            events.add("start " + pageName);
        }

        @Override
        public void onPageClose(String pageName) {
            events.add("close " + pageName);
        }

        @Override
        public void onViewClick(String pageName, String viewName) {
            events.add("click " + pageName + " " + viewName);
        }
    };

    @Before
    public void register() {
        UiHookDispatcher.addHookListener(listener);
    }

    @After
    public void unregister() {
        // The listener is removed from the shared list itself so that later tests receive no
        // events through it.
        UiHookDispatcher.hookListeners.remove(listener);
    }

    @Test
    public void confirmClickOfThePickerIsReportedAndStillPicksTheTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[1];
        TimePicker picker = new TimePicker(activity, time -> picked[0] = time,
                System.currentTimeMillis() + 3600 * 1000L, true);
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.tv_confirm);

        confirm.performClick();

        // The click is the first event and is reported under the picker's class name and the
        // view's id name.
        assertEquals("click " + TimePicker.class.getName() + " tv_confirm", events.get(0));
        // Only the yyyy-MM-dd HH:mm shape is checked, because the value depends on the current
        // time.
        assertTrue(picked[0], picked[0].matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDayPickedPastDecemberIsPickedInTheFollowingYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[1];
        int year = Calendar.getInstance().get(Calendar.YEAR);
        TimePicker picker = new TimePicker(activity, time -> picked[0] = time, year + "-12-20 10:00", true);
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View day = dialog.findViewById(R.id.dpv_day);

        // The user drags the day wheel 20 rows on (five rows show), from 20 December to 9 January.
        float rows = -20 * (day.getHeight() > 0 ? day.getHeight() / 5f : 1);
        day.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, rows, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, rows, 0));
        dialog.findViewById(R.id.tv_confirm).performClick();

        // Counting 20 rows from 20 December gives 11 rows to 31 December and 9 more to 9 January,
        // so the year rolls over.
        assertEquals((year + 1) + "-01-09 10:00", picked[0]);
    }

    @Test
    public void pageOpenAndCloseAreReportedUnderThePagesClassName() throws Throwable {
        Activity page = Robolectric.buildActivity(Activity.class).get();
        // Builds the static join point that AspectJ would emit for Activity.onCreate(Bundle).
        Factory factory = new Factory("Page.java", Activity.class);
        JoinPoint.StaticPart create = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "android.app.Activity", "android.os.Bundle", "state", "", "void"), 1);
        int[] ran = new int[1];

        // Both the open advice and the close advice get the same onCreate join point, and the page
        // name comes from the target's class.
        UiHook.aspectOf().aroundJoinPageOpenPoint(closure(page, Factory.makeJP(create, page, page, (Object) null),
                ran).linkClosureAndJoinPoint(69648));
        UiHook.aspectOf().aroundJoinPageClosePoint(closure(page, Factory.makeJP(create, page, page, (Object) null),
                ran).linkClosureAndJoinPoint(69648));

        assertEquals("start " + page.getClass().getName(), events.get(0));
        assertEquals("close " + page.getClass().getName(), events.get(1));
        // Each advice proceeded exactly once into the closure.
        assertEquals(2, ran[0]);
    }

    @Test
    public void aClickOnAViewWithoutIdStillRunsButReportsNothing() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        Factory factory = new Factory("Clicks.java", UiHookTest.class);
        JoinPoint.StaticPart click = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "UiHookTest", "android.view.View", "v", "", "void"), 1);
        int[] ran = new int[1];

        // A plain View has no id, so the advice has no view name to report but still proceeds.
        UiHook.aspectOf().aroundJoinClickPoint(closure(this, Factory.makeJP(click, this, this, view), ran)
                .linkClosureAndJoinPoint(69648));

        assertEquals(1, ran[0]);
        assertTrue(events.isEmpty());
    }

    /**
     * The woven body of a method, as the weaver writes it: the target, then the join point.
     */
    private static AroundClosure closure(Object target, JoinPoint point, int[] ran) {
        // The state array holds the target, then the join point; run ignores its args and only
        // counts calls.
        return new AroundClosure(new Object[] {target, point}) {
            @Override
            public Object run(Object[] args) {
                ran[0]++;
                return null;
            }
        };
    }

    @Test
    public void theSameKeyWithinASecondIsThrottled() {
        // The first use of a key passes, a repeat at the same clock time is throttled, and a
        // different key is tracked on its own.
        assertFalse(ThrottleUtil.isInvalideEvent("open:contact_details"));
        assertTrue(ThrottleUtil.isInvalideEvent("open:contact_details"));
        assertFalse(ThrottleUtil.isInvalideEvent("open:other"));
        // Robolectric's clock is moved just past one second instead of sleeping, after which the
        // key passes again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        assertFalse(ThrottleUtil.isInvalideEvent("open:contact_details"));
    }
}
