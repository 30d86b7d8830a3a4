/*
 * Checks the floating button that stands for an app-brand screen. It appears when such a screen
 * goes to the background without finishing, hides when the screen comes back, is absent when the
 * screen finishes, and closes when dragged into the bottom-right corner. The windows are read from
 * Robolectric's shadow window manager. The button's static instance is cleared after each test
 * because it outlives the test's application. Target matching is checked on its own, with bundles
 * made by brand.
 */
package com.drarezo.appbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.branoro.web.WebTestApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating app-brand button over other screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class FloatButtonTest {

    /** The one button of the process holds this test's application: later tests start without it. */
    @After
    public void forgetTheButton() throws Exception {
        // Reflection reaches the private static field, so the next test's show or lifecycle
        // callbacks build a new button on their own application.
        java.lang.reflect.Field button = FloatButton.class.getDeclaredField("floatButton");
        button.setAccessible(true);
        button.set(null, null);
    }

    /**
     * Scans every view the shadow window manager has recorded as added and returns the first
     * FloatButton, or null when none is attached.
     */
    private static FloatButton shownButton(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (android.view.View view : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews()) {
            if (view instanceof FloatButton) {
                return (FloatButton) view;
            }
        }
        return null;
    }

    /**
     * The three extras used in these tests to describe a brand target. The url varies per test,
     * and the identifier and id stay the same.
     */
    private static Bundle brand(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("appBrandUrl", url);
        bundle.putString("identifier", "com.example.todo");
        bundle.putString("appBrandId", "1");
        return bundle;
    }

    /**
     * Counts every view added to the window manager. This lets a test see how many windows show
     * adds and how many a close takes away.
     */
    private static int windows(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews().size();
    }

    @Test
    public void aBrandScreenLeftInTheBackgroundLeavesTheButtonAndHidesItWhenBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted, since the button is drawn over other screens.
        ShadowSettings.setCanDrawOverlays(true);
        // The callbacks are made on the application before the screen is built, so they are
        // present for the screen's pause and stop.
        new AppBrandRemoteLifecycleCallbacks(app);
        Intent intent = new Intent(app, Activity.class).putExtras(brand("https://m.example/todo/index.html"));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class, intent).setup();
        // The screen is backgrounded without finish(), which is the case where the button must be
        // left in the window manager.
        screen.pause().stop();

        FloatButton button = shownButton(app);
        assertNotNull(button);
        // The single-argument form matches the intent against the shown button's target. This
        // intent carries the same extras as the one that started the screen.
        assertTrue(FloatButton.Companion.isSameAppBrandTarget(intent));
        screen.start().resume();
        // Work queued on the main looper during resume runs before the visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, button.getVisibility());
    }

    @Test
    public void aClosingBrandScreenLeavesNoButton() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        new AppBrandRemoteLifecycleCallbacks(app);
        Intent intent = new Intent(app, Activity.class).putExtras(brand("https://m.example/todo"));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class, intent).setup();
        // Marking the screen finishing before it stops separates this case from the backgrounded
        // one, and no button is attached.
        screen.get().finish();
        screen.pause().stop();
        assertNull(shownButton(app));
    }

    @Test
    public void sameTargetMatchesByUrlOrIdentifierNeverForExtras() {
        Bundle shown = brand("https://m.example/com.example.todo/index.html");
        assertTrue(FloatButton.Companion.isSameAppBrandTarget(new Intent().putExtra("appBrandUrl", "https://m.example/com.example.todo/index.html"), shown));
        assertTrue(FloatButton.Companion.isSameAppBrandTarget(new Intent().putExtra("identifier", "com.example.todo"), shown));
        // A matching identifier no longer matches once the intent carries a hasExtra flag.
        assertFalse(FloatButton.Companion.isSameAppBrandTarget(new Intent().putExtra("identifier", "com.example.todo").putExtra("hasExtra", true), shown));
        // An empty identifier matches nothing, even though the shown bundle has an identifier.
        assertFalse(FloatButton.Companion.isSameAppBrandTarget(new Intent().putExtra("identifier", ""), shown));
    }

    @Test
    public void draggedIntoTheCornerTheButtonCloses() {
        Context context = RuntimeEnvironment.getApplication();
        int before = windows(context);
        FloatButton button = FloatButton.Companion.show(context, brand("https://m.example/a"));
        // show adds two windows: the button and one more.
        assertEquals(before + 2, windows(context));
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag ends five pixels inside the bottom-right corner of the display, measured from a
        // touch that started at (10, 10).
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width - 5, height - 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width - 5, height - 5, 0));
        assertNull(shownButton(context));
        // Only one of the two added windows remains after the close, and the button is no longer
        // among the window manager's views.
        assertEquals(before + 1, windows(context));
    }
}
