/*
 * Checks two static helpers under Robolectric. SplashAdBean reads a splash advertisement from JSON
 * stored under its key in ConfigBean and reports whether the current time lies between its
 * startTime and endTime. RefreshBean's builder schedules a callback on the main looper after a
 * delay. The refresh test moves the clock with ShadowLooper, so it never waits in real time.
 */
package com.branoro.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branoro.other.SignedInTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Rules the start and the session list rest on: the splash advertisement shows only inside its
 * validity; refresh requests of one key within the delay are gathered into one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class SplashAndRefreshBeansTest {

    @Test
    public void splashAdvertisementOnlyInsideItsValidity() {
        // Nothing has been stored under the key yet in this test, so the check reports false and
        // there is no url.
        assertFalse(SplashAdBean.inExpriedTime());
        assertNull(SplashAdBean.url());

        long now = System.currentTimeMillis();
        // The window runs from one minute before now to one minute after, so now falls inside it.
        // The JSON gives no duration or canSkip, so the next checks read the values used when they
        // are absent: 3 and true.
        ConfigBean.getInstance().config(SplashAdBean.KEY, "{\"url\":\"http://127.0.0.1/ad.png\",\"link\":\"http://127.0.0.1/ad\","
                + "\"title\":\"Ad\",\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 60000) + "}", false);
        assertTrue(SplashAdBean.inExpriedTime());
        assertEquals("http://127.0.0.1/ad.png", SplashAdBean.url());
        assertEquals(3, SplashAdBean.duration());
        assertTrue(SplashAdBean.canSkip());

        // A second config under the same key replaces the first: its window ended a minute ago, so
        // the check turns false. The explicit duration 5 and canSkip false are still read.
        ConfigBean.getInstance().config(SplashAdBean.KEY, "{\"url\":\"u\",\"duration\":5,\"canSkip\":false,\"startTime\":"
                + (now - 120000) + ",\"endTime\":" + (now - 60000) + "}", false);
        assertFalse(SplashAdBean.inExpriedTime());
        assertEquals(5, SplashAdBean.duration());
        assertFalse(SplashAdBean.canSkip());
    }

    @Test
    public void refreshRequestsOfOneKeyAreGathered() {
        int[] calls = new int[1];
        for (int i = 0; i < 3; i++) {
            // Three requests with the same key, all made within the one-second delay; the counter
            // is an array element so the lambda can change it.
            RefreshBean.builder().key("list1").time(1, TimeUnit.SECONDS).callback(() -> calls[0]++).build();
        }
        assertFalse(RefreshBean.isIdle("list"));
        assertTrue(RefreshBean.isIdle("other"));
        // The main looper has not been advanced, so no callback has run yet.
        assertEquals(0, calls[0]);

        // Advancing the main looper by the delay runs the three gathered requests as a single call
        // and leaves the key idle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, calls[0]);
        assertTrue(RefreshBean.isIdle("list"));

        // A request made after the key went idle is scheduled anew and runs once more, taking the
        // count to 2.
        RefreshBean.builder().key("list1").time(1, TimeUnit.SECONDS).callback(() -> calls[0]++).build();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, calls[0]);
    }
}
