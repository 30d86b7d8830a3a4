package com.huawei.hwmbiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.cloudlink.sdkhandle.JavaFileLoggerHandle;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;
import com.huawei.hwmfoundation.utils.network.NetworkChangeReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The business layer's part of starting the meeting SDK: HWMBizSdk.init starts the TUP
 * service (whose native libraries are absent here) and listens for network changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizSdkInitTest {
    /**
     * Earlier tests that start the meeting SDK leave the one-shot TUP flag set and the network
     * receiver registered on their own application; both are per process.
     */
    @Before
    public void forgetEarlierSdkStart() {
        ReflectionHelpers.setStaticField(TupHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkChangeReceiver.class, "receiver", null);
    }

    /** The config here has no hook listener, and the dispatcher's list outlives the test. */
    @After
    public void forgetHookListeners() {
        UiHookDispatcher.hookListeners.clear();
    }

    @Test
    public void initStartsTheTupServiceAndWatchesTheNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        String logPath = app.getFilesDir() + "/log/";
        Foundation.init(null, () -> logPath, null, null, null, null, new JavaFileLoggerHandle(logPath), null);

        HWMBizSdk.init(app, new BizSdkConfig().setNeedConfChat(false));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TupHelper.getInstance().isInit());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof NetworkChangeReceiver));
    }
}
