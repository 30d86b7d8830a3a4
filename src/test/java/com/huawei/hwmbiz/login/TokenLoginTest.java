/*
 * Shows that a token login refused by the login SDK comes back as a failure. After Foundation and
 * HWMBizSdk are set up, login is called with an empty AuthorizeInfoEnhance. It returns -1 and
 * calls onFailed with the request timeout error number and a text saying the login SDK is not
 * available.
 */
package com.huawei.hwmbiz.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.cloudlink.sdkhandle.JavaFileLoggerHandle;
import com.huawei.hwmbiz.BizSdkConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;

import java.util.ArrayList;
import java.util.List;

import loginlogic.AuthorizeInfoEnhance;
import loginlogic.LOGINLOGIC_E_ERR_ID;
import loginlogic.LoginCompletedResult;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A token login ends in the login SDK, which is absent here: a login with the host's token is
 * handed to it and its failure comes back to the caller with the SDK's error number and text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenLoginTest {
    /**
     * The dispatcher's hook listener list outlives the test, so it is emptied here.
     */
    @After
    public void tearDown() {
        UiHookDispatcher.hookListeners.clear();
    }

    @Test
    public void aLoginTheSdkRefusesReachesTheCallerAsAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        String logPath = app.getFilesDir() + "/log/";
        Foundation.init(null, () -> logPath, null, null, null, null, new JavaFileLoggerHandle(logPath), null);
        HWMBizSdk.init(app, new BizSdkConfig().setNeedConfChat(false));
        List<String> heard = new ArrayList<>();

        // Only onFailed is expected; "success" in the list would break the string comparison
        // below.
        int result = HWMBizSdk.getLoginApi().login(new AuthorizeInfoEnhance(), null, new HwmCallback<LoginCompletedResult>() {
            @Override
            public void onSuccess(LoginCompletedResult loginCompletedResult) {
                heard.add("success");
            }

            @Override
            public void onFailed(int retCode, String desc) {
                heard.add(retCode + " " + desc);
            }
        });

        // The failure also shows in the return value, not only in the callback.
        assertEquals(-1, result);
        // The retCode is the ordinal of the request timeout error; the list holds exactly that one
        // entry.
        assertEquals("[" + LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_REQUEST_TIMEOUT.ordinal() + " login SDK not available]",
                heard.toString());
    }
}
