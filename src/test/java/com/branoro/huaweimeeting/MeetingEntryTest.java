package com.branoro.huaweimeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.branoro.connect.BuildConfig;
import com.drarezo.aop.MeetingAspect;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.RouterMap;

import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.server.MucServer;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.schedulers.Schedulers;

import loginlogic.LoginSdkStandIn;

import org.greenrobot.eventbus.EventBus;

import java.net.InetSocketAddress;

import org.aspectj.runtime.reflect.Factory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's meeting entry: the SDK starts after the app's SDK set-up (job 2); a web page joins a
 * meeting as the app's logged-in user, signed in to the meeting service by app id (jobs 1 and 7); an instant meeting is created (job 4).
 */
@RunWith(RobolectricTestRunner.class)
// The SDK's actions subscribe to EventBus with anonymous classes, which ART lets EventBus call and the JVM does not:
// instrumented, they are public here too.
@Config(application = Application.class, instrumentedPackages = {MeetingEntryTest.OWN_SANDBOX, "com.huawei.cloudlink.openapi.api"},
        shadows = loginlogic.LoginSdkStandIn.class)
public class MeetingEntryTest {
    /** The meeting SDK starts once per class loader: these tests get a sandbox of their own. */
    static final String OWN_SANDBOX = "com.branoro.huaweimeeting";

    @After
    public void signOut() {
        LoginSdkStandIn.reset();
        LoginStatusCache.setLoginAccountInfo(null);
        LoginStatusCache.resetLoginStatus();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aWebPageJoinsAMeetingAsTheLoggedInUser() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        MucServer muc = new MucServer();
        muc.attach(http, "/muc/");
        http.start();
        try {
            com.branoro.common.sdk.util.URL.init(RuntimeEnvironment.getApplication(), false);
            MucOption option = new MucOption();
            option.appKey = "test-app";
            option.host = "http://127.0.0.1:" + http.getAddress().getPort() + "/muc/";
            option.setListenerScheduler(Schedulers.trampoline());
            MucSdk.init(RuntimeEnvironment.getApplication(), option);
            muc.putUser("zhangsan", "Zhang San", "R&D");
            MucSdk.getInstance().pwdLogin("zhangsan", "pw123456").blockingFirst();
        } finally {
            http.stop(0);
        }
        startMeetingSdk();
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        StartMeetingActivity.actionStart(web, "987654321", "123456", "Zhang San", false, true);
        StartMeetingActivity entry = Robolectric.buildActivity(StartMeetingActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AppIdAuthParam login = (AppIdAuthParam) LoginStatusCache.getsLoginAccountInfo();
        assertEquals("Zhang San-zhangsan", login.getUserName());
        assertEquals(HmacSHA256.encode("zhangsan", AppIdContants.getInstance().getAPP_KEY()), login.getUserId());

        // The login engine (LoginSdkStandIn) signs the app user in and registers for calls; the join then goes to
        // the conference SDK, which is not rebuilt and does not answer.
        assertTrue(LoginStatusCache.isLogin());
        assertTrue(HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist());
        assertFalse(entry.isFinishing());
    }

    @Test
    public void theMeetingSdkStartsAfterTheAppsSdkSetUp() {
        startMeetingSdk();

        assertEquals(AppIdContants.getInstance().getAPP_ID(), HWMSdk.getSdkConfig().getAppId());
        assertEquals("com.huawei.hwmconf.presentation.view.activity.InMeetingActivity",
                RouterMap.getActivityPackageName("cloudlink://hwmeeting/conf?action=inmeeting"));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInstantMeetingWaitsForTheSipRegistrationOfALogin() throws Exception {
        startMeetingSdk();
        HCActivityManager.getInstance().add(Robolectric.buildActivity(Activity.class).setup().get());

        MeetingConfig.createMeeting(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("创建失败-1", ShadowToast.getTextOfLatestToast());
    }

    /**
     * What the app's start does for the meeting SDK (MeetingAspect after ConnectApplication.initSDK);
     * the camera, microphone and phone-state permissions are granted.
     */
    public static void startMeetingSdk() {
        com.branoro.other.GServers.openTheBusToTheMainThread();
        Application app = RuntimeEnvironment.getApplication();
        // An installed build carries its version name (the manifest here has none).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName =
                BuildConfig.VERSION_NAME;
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE);
        Factory factory = new Factory("ConnectApplication.java", Application.class);
        MeetingAspect.aspectOf().init(Factory.makeJP(factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "initSDK", "com.branoro.ConnectApplication", "", "", "", "void"), 345),
                app, app));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
