/*
 * Checks MapObserver's error path with hand-made observables. The observer built by one helper
 * records every failure, answers the toast question with a fixed flag, and throws from onSuccess
 * so that a bad value also counts as a failure. Observable.just and Observable.error emit during
 * subscribe, so each assertion can follow its subscription directly.
 */
package com.branoro.map.sdk.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.web.WebTestApplication;
import com.branoro.wrap.R;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A failed module server call is shown as a toast unless the observer declines, and always reaches onFailed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class MapObserverTest {

    /**
     * onSuccess throws with the value as its message, and the test expects that exception to reach
     * onFailed.
     */
    private static MapObserver<String> observer(final boolean toast, final List<Throwable> failures) {
        return new MapObserver<String>() {
            @Override
            public void onSuccess(String s) {
                throw new IllegalStateException(s);
            }

            @Override
            public void onFailed(Throwable e) {
                failures.add(e);
            }

            @Override
            public boolean showToast(Throwable e) {
                return toast;
            }
        };
    }

    @Test
    public void errorsAreToastedUnlessDeclined() {
        List<Throwable> failures = new ArrayList<>();
        Observable.<String>error(new SocketTimeoutException()).subscribe(observer(false, failures));
        Observable.just("bad answer").subscribe(observer(false, failures));
        // With the flag off, neither failure shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, failures.size());
        assertEquals("bad answer", failures.get(1).getMessage());

        // With the flag on, a timeout shows the connection-timeout string and is still passed to
        // onFailed.
        Observable.<String>error(new SocketTimeoutException()).subscribe(observer(true, failures));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_connect_timeout),
                ShadowToast.getTextOfLatestToast());
        assertEquals(3, failures.size());
    }
}
