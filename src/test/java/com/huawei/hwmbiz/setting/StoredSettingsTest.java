/*
 * Checks that a camera setting written through the private config API survives the dropping of the
 * API factory's cached instances and is read back with the same value. The test starts the logging
 * foundation and then the business SDK, and saves a login record so that a logged-in user and
 * their private store exist. It then writes the setting, releases the factory's caches and asks a
 * freshly obtained API for it. Each asynchronous call is drained by first, which pumps the main
 * looper until the observable's first item or error arrives.
 */
package com.huawei.hwmbiz.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.cloudlink.sdkhandle.JavaFileLoggerHandle;
import com.huawei.hwmbiz.BizSdkConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user's settings on the databases themselves: a setting the user changes is written to the private
 * database of the logged-in user (opened by the uuid the public database holds) and read back
 * from it once the settings layer starts again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoredSettingsTest {
    @After
    public void tearDown() {
        // Hook listeners are held in a static collection, so those added by this test would
        // otherwise remain for later tests in the same process.
        UiHookDispatcher.hookListeners.clear();
    }

    @Test
    public void aChangedSettingIsReadBackFromTheUsersDatabaseAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        String logPath = app.getFilesDir() + "/log/";
        // The foundation, with its file logger under the app's files directory, is set up before
        // the business SDK is initialised.
        Foundation.init(null, () -> logPath, null, null, null, null, new JavaFileLoggerHandle(logPath), null);
        HWMBizSdk.init(app, new BizSdkConfig().setNeedConfChat(false));
        // The private config API reads and writes the store of the logged-in user, so the login
        // record for "uuid-7" has to be saved before that API is used.
        assertEquals(Boolean.TRUE, first(LoginInfoImpl.getInstance(app).saveLoginInfo("uuid-7", new JSONArray())));

        assertEquals(Boolean.TRUE, first(HWMBizSdk.getPrivateConfigApi().setIsTurnOnCamera(1)));
        // Releasing both the cached and the releasable instances makes the next
        // getPrivateConfigApi call hand out an API that cannot answer from memory.
        ApiFactory.getInstance().releaseCacheInstance();
        ApiFactory.getInstance().releaseApiInstanceReleasable();

        assertEquals(Integer.valueOf(1), first(HWMBizSdk.getPrivateConfigApi().getIsTurnOnCamera()));
    }

    /**
     * take(1) keeps only the first emission. Success and error both go into the same reference, so
     * an error comes back as the returned value and fails the caller's assertEquals. The loop
     * stops after 10 s of wall time; if nothing has arrived by then, the result is null.
     */
    private static <T> T first(Observable<T> observable) {
        AtomicReference<Object> answer = new AtomicReference<>();
        observable.take(1).subscribe(answer::set, answer::set);
        for (long end = System.currentTimeMillis() + 10000; answer.get() == null && System.currentTimeMillis() < end; ) {
            // Work posted to the main looper only runs when the shadow looper is idled, and the
            // yield lets background threads make progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        @SuppressWarnings("unchecked")
        T value = (T) answer.get();
        return value;
    }
}
