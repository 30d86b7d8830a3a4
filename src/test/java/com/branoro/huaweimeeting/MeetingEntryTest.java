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
import com.branoro.other.ScheduleAndServicesServers;
import com.drarezo.aop.MeetingAspect;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.server.DirectoryServer;
import com.huawei.hwmconf.presentation.CallTest;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.aspectj.runtime.reflect.Factory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's meeting entry: the SDK starts after the app's SDK set-up; a web page joins a
 * meeting as the app's logged-in user, signed in to the meeting service by app id; an instant meeting is created;
 * an invitation is accepted; click-to-dial after a sign-in goes to the directory the login reports.
 */
@RunWith(RobolectricTestRunner.class)
// The SDK's actions subscribe to EventBus with anonymous classes, which ART lets EventBus call and the JVM does not:
// instrumented, they are public here too.
@Config(application = Application.class, instrumentedPackages = {MeetingEntryTest.OWN_SANDBOX, "com.huawei.cloudlink.openapi.api"},
        shadows = {loginlogic.LoginSdkStandIn.class, MeetingEntryTest.ConfsOfTheSdk.class})
public class MeetingEntryTest {
    /** The meeting SDK starts once per class loader: these tests get a sandbox of their own. */
    static final String OWN_SANDBOX = "com.branoro.huaweimeeting";

    @After
    public void signOut() {
        LoginSdkStandIn.reset();
        LoginStatusCache.setLoginAccountInfo(null);
        LoginStatusCache.resetLoginStatus();
        EventBus.getDefault().removeAllStickyEvents();
        ConfsOfTheSdk.created.clear();
        ConfsOfTheSdk.accepted.clear();
        ConfsOfTheSdk.joined.clear();
        // A meeting left open (joined, created or accepted) would make the next test's "in a meeting".
        HWMConf.getInstance().getConfSdkApi().getConfApi().leaveConf(0, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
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
        // The page's meeting password goes with the join.
        assertEquals(1, ConfsOfTheSdk.joined.size());
        JsonObject join = JsonParser.parseString(ConfsOfTheSdk.joined.get(0)).getAsJsonObject();
        assertEquals("987654321", join.get("confId").getAsString());
        assertEquals("123456", join.has("confPwd") ? join.get("confPwd").getAsString() : null);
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

    @Test
    public void anInstantMeetingOfASignedInUserReachesTheConferenceSdkWithTheUserAsChairman() throws Exception {
        startMeetingSdk();
        HCActivityManager.getInstance().add(Robolectric.buildActivity(Activity.class).setup().get());
        DirectoryServer directory = signInAtTheDirectory();
        try {
            MeetingConfig.createMeeting(RuntimeEnvironment.getApplication());
            ScheduleAndServicesServers.waitFor(() -> !ConfsOfTheSdk.created.isEmpty());
        } finally {
            directory.stop();
        }

        JsonObject conf = JsonParser.parseString(ConfsOfTheSdk.created.get(0)).getAsJsonObject();
        assertEquals("1111111", conf.get("subject").getAsString());
        JsonObject chairman = conf.getAsJsonArray("attendee").get(0).getAsJsonObject();
        assertEquals("Zhang San", chairman.get("name").getAsString());
        assertEquals("+991001", chairman.get("number").getAsString());
    }

    @Test
    public void anInstantMeetingOfASignedInUserTheDirectoryDoesNotKnowIsReportedAsFailed() throws Exception {
        startMeetingSdk();
        Application app = RuntimeEnvironment.getApplication();
        HCActivityManager.getInstance().add(Robolectric.buildActivity(Activity.class).setup().get());
        DirectoryServer directory = signInAtTheDirectory("wangwu");
        try {
            // An earlier test's user's own details are not kept for this one.
            ApiFactory.getInstance().releaseCacheInstance(MyInfoCache.class);

            MeetingConfig.createMeeting(app);
            ScheduleAndServicesServers.waitFor(() -> "创建失败-1".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            directory.stop();
        }

        assertTrue(ConfsOfTheSdk.created.isEmpty());
    }

    @Test
    public void anAcceptedMeetingInvitationGivesTheConferenceSdkItsHandleAndTheCameraAndMic() throws Exception {
        startMeetingSdk();
        Application app = RuntimeEnvironment.getApplication();
        HCActivityManager.getInstance().add(Robolectric.buildActivity(Activity.class).setup().get());
        DirectoryServer directory = signInAtTheDirectory();
        try {
            CallTest.inTheForeground(app);
            // The conference SDK's up-call of a video meeting's invitation (notification 7), then the screen it opens.
            HwmConfInterface.getInstance().onCallback(7, "{\"param\":{\"result\":0,\"confIncomingInfo\":"
                    + "{\"subject\":\"Weekly\",\"isVideo\":1,\"confHandle\":5}}}");
            Intent[] started = new Intent[1];
            ScheduleAndServicesServers.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            Activity screen = Robolectric.buildActivity(InMeetingActivity.class, started[0]).setup().get();
            HCActivityManager.getInstance().add(screen);
            shadowOf(Looper.getMainLooper()).idle();

            screen.findViewById(R.id.conf_incoming).findViewById(R.id.conf_accept_btn).performClick();
            ScheduleAndServicesServers.waitFor(() -> !ConfsOfTheSdk.accepted.isEmpty());
        } finally {
            directory.stop();
        }

        // The second value is what ConfApiImpl hands on for a video accept (1); the camera and mic follow the
        // settings' defaults (camera off, mic on).
        assertEquals("[{\"confId\":5,\"isAudioOnly\":1,\"deviceState\":{\"isOpenCam\":0,\"isOpenMic\":1}}]",
                ConfsOfTheSdk.accepted.toString());
    }

    @Test
    public void clickToDialAfterASignInAsksTheDirectoryTheLoginReports() throws Exception {
        startMeetingSdk();
        DirectoryServer directory = signInAtTheDirectory();
        AtomicReference<Object> answer = new AtomicReference<>();
        try {
            HWMBizSdk.getCtdCallApi().startCTDCall("Li Si", "+991002", "+8613900000009").subscribe(answer::set, answer::set);
            ScheduleAndServicesServers.waitFor(() -> answer.get() != null);
        } finally {
            directory.stop();
        }

        assertEquals(Boolean.TRUE, answer.get());
        assertEquals("zhangsan", directory.getCtdCalls().get(0).get("number").getAsString());
        assertEquals("+991002", directory.getCtdCalls().get(0).get("callee").getAsString());
    }

    /**
     * The meeting server of server.properties (this machine) is the directory replacement, on the port it got;
     * zhangsan, whom it knows as Zhang San, signs in there by password (the login engine is LoginSdkStandIn).
     */
    private static DirectoryServer signInAtTheDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DirectoryServer directory = signInAtTheDirectory("zhangsan");
        AtomicReference<String> uuid = new AtomicReference<>();
        LoginInfoCache.getInstance(app).getUserUuidBlock().subscribe(uuid::set);
        ScheduleAndServicesServers.waitFor(() -> uuid.get() != null);
        JsonObject user = new JsonObject();
        user.addProperty("statusCode", 0);
        user.addProperty("id", uuid.get());
        user.addProperty("account", "zhangsan");
        user.addProperty("name", "Zhang San");
        user.addProperty("number", "+991001");
        directory.addUser(user);
        return directory;
    }

    /** The account signs in by password at the directory replacement, which does not know it yet. */
    private static DirectoryServer signInAtTheDirectory(String account) throws Exception {
        DirectoryServer directory = new DirectoryServer();
        HWMSdk.getSdkConfig().setServerPort(String.valueOf(directory.start(0)));
        CallTest.plainHttpOnThisMachine();
        LoginSdkStandIn.addAccount(account, "Secret123");
        AtomicReference<String> heard = new AtomicReference<>();
        HWMSdk.getOpenApi(RuntimeEnvironment.getApplication()).login(new LoginParam().setAccount(account)
                .setPassword("Secret123"), new HwmCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        heard.set("success");
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        heard.set(code + " " + desc);
                    }
                });
        ScheduleAndServicesServers.waitFor(() -> heard.get() != null);
        assertEquals("success", heard.get());
        return directory;
    }

    /** The conference SDK's binding (native here): keeps the conferences it is asked to create, to accept and to join. */
    @Implements(HwmConfInterface.class)
    public static class ConfsOfTheSdk {
        static final List<String> created = new ArrayList<>();

        static final List<String> accepted = new ArrayList<>();

        static final List<String> joined = new ArrayList<>();

        @Implementation
        protected int confsdkCreateConf(String confInfo) {
            created.add(confInfo);
            return 0;
        }

        @Implementation
        protected int confsdkAcceptConfEx(String param) {
            accepted.add(param);
            return 0;
        }

        @Implementation
        protected int confsdkJoinConfById(String confInfo) {
            joined.add(confInfo);
            return 0;
        }
    }

    /**
     * What the app's start does for the meeting SDK (MeetingAspect after ConnectApplication.initSDK);
     * the camera, microphone and phone-state permissions are granted.
     */
    public static void startMeetingSdk() {
        com.branoro.other.ScheduleAndServicesServers.openTheBusToTheMainThread();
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
