package com.huawei.hwmconf.presentation;

import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.huaweimeeting.MeetingEntryTest;
import com.branoro.other.ScheduleAndServicesServers;
import com.google.gson.JsonObject;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.server.DirectoryServer;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmmobileconfui.R;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import loginlogic.LOGINLOGIC_E_ACCESS_STATUS;
import loginlogic.LoginStatusInfo;
import okhttp3.HttpUrl;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rxhttp.wrapper.RxHttp;

/**
 * A 1:1 call that comes in through the conference SDK's notifications: the caller is looked up in
 * the company directory and announced on the meeting screen by the directory's name, or by the name
 * the call carries when the directory does not know the number; answered there, and
 * switched from audio to video once connected, or rejected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = CallTest.OWN_SANDBOX,
        shadows = {AnonymousJoinTest.ToastOfAView.class, CallTest.EndedCalls.class})
public class CallTest {
    /** A call of another test class's sandbox would stand in this one's way: a sandbox of its own. */
    static final String OWN_SANDBOX = "com.huawei.hwmconf.presentation.CallTest";

    private DirectoryServer directory;

    private Application app;

    @Before
    public void startSdkAndDirectory() throws Exception {
        MeetingEntryTest.startMeetingSdk();
        app = RuntimeEnvironment.getApplication();
        HCActivityManager.getInstance().add(Robolectric.buildActivity(Activity.class).setup().get());
        directory = loginWithTheDirectory(app);
        inTheForeground(app);
    }

    /**
     * The app is in the foreground (what ApplicationObserver posts on the process's start), and so is its
     * process (what the system reports; a second test of this sandbox would find no process listed).
     */
    public static void inTheForeground(Application app) {
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.FOREGROUND));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        idle();
    }

    @After
    public void endTheCall() {
        // The conference SDK's end of the call (notification 38).
        HwmConfInterface.getInstance().onCallback(38, "{\"param\":{\"callRecordInfo\":{\"reasonCode\":0}}}");
        idle();
        directory.stop();
        EndedCalls.calls.clear();
    }

    @Test
    public void anIncomingCallIsAnsweredAndTurnedIntoAVideoCall() throws Exception {
        Activity screen = incomingCallFrom("+991002");
        View incoming = screen.findViewById(R.id.conf_incoming);
        assertEquals(View.VISIBLE, incoming.getVisibility());
        assertTrue(texts(incoming, new ArrayList<>()).toString(), texts(incoming, new ArrayList<>()).contains("Li Si"));
        // An audio call offers no "answer as audio" button.
        assertFalse(incoming.findViewById(R.id.conf_btn_call_access).isShown());

        incoming.findViewById(R.id.conf_accept_btn).performClick();
        idle();
        // The conference SDK reports the audio call connected (notification 37).
        HwmConfInterface.getInstance().onCallback(37, "{\"param\":{\"callType\":0}}");
        idle();
        CallApi calls = HWMConf.getInstance().getConfSdkApi().getCallApi();
        assertTrue(calls.isCallConnected());
        assertFalse(calls.isVideoCall());
        assertEquals(View.GONE, incoming.getVisibility());
        assertTrue(texts(screen.getWindow().getDecorView(), new ArrayList<>()).toString(),
                texts(screen.getWindow().getDecorView(), new ArrayList<>()).contains("Li Si"));
        List<String> shown = new ArrayList<>();
        MeetingControlsTest.menuButtons(screen.getWindow().getDecorView(), shown);
        assertFalse(shown.toString(), shown.toString().contains("dead"));

        // The conference SDK's session change once the peer turns on the video (notification 39).
        HwmConfInterface.getInstance().onCallback(39, "{\"param\":{\"callType\":1}}");
        idle();

        assertTrue(calls.isVideoCall());
        assertEquals("Li Si", calls.getCallInfo().getPeerInfo().getPeerName());
    }

    @Test
    public void aCallerTheDirectoryKnowsIsAnnouncedByTheDirectorysName() throws Exception {
        JsonObject wangWu = new JsonObject();
        wangWu.addProperty("statusCode", 0);
        wangWu.addProperty("id", "u-3");
        wangWu.addProperty("account", "wangwu");
        wangWu.addProperty("name", "Wang Wu");
        wangWu.addProperty("number", "+991003");
        directory.addUser(wangWu);

        View incoming = incomingCallFrom("+991003").findViewById(R.id.conf_incoming);

        List<String> shown = texts(incoming, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Wang Wu"));
        assertFalse(shown.toString(), shown.contains("Li Si"));
        assertEquals("u-3", HWMConf.getInstance().getConfSdkApi().getCallApi().getPeerInfo().getPeerUuid());
    }

    @Test
    public void aRejectedCallIsEndedAndItsScreenCloses() throws Exception {
        Activity screen = incomingCallFrom("+991002");

        screen.findViewById(R.id.conf_reject_btn).performClick();
        idle();

        assertEquals("[3]", EndedCalls.calls.toString());
        assertTrue(screen.isFinishing());
    }

    /**
     * The directory replacement, started as the user's directory that the login SDK (absent here) reports;
     * an incoming call's number and a meeting participant's are looked up there.
     */
    static DirectoryServer loginWithTheDirectory(Application app) throws Exception {
        DirectoryServer directory = new DirectoryServer();
        int port = directory.start(0);
        plainHttpOnThisMachine();
        // The login SDK (absent here) reports where the user's directory is.
        LoginInfoCache.getInstance(app).updateLoginInfoV1(new LoginStatusInfo() {
            @Override
            public LOGINLOGIC_E_ACCESS_STATUS getEnAccessStauts() {
                return LOGINLOGIC_E_ACCESS_STATUS.LOGINLOGIC_E_ACCESS_STATUS_DEFAULT;
            }

            @Override
            public String getUuid() {
                return "uuid-1";
            }

            @Override
            public String getServerUri() {
                return "127.0.0.1";
            }

            @Override
            public int getServerPort() {
                return port;
            }

            @Override
            public String getLoginToken() {
                return "dG9rZW4=";
            }

            @Override
            public String getTerminalLoginInfo() {
                return "";
            }

            @Override
            public String getCtdUrl() {
                return "127.0.0.1";
            }

            @Override
            public String getSipNumber() {
                return "+991001@sip.example";
            }
        });
        AtomicReference<LoginInfoModel> loginInfo = new AtomicReference<>();
        LoginInfoCache.getInstance(app).getCacheDataAsyncBlock().subscribe(loginInfo::set);
        ScheduleAndServicesServers.waitFor(() -> loginInfo.get() != null && port == loginInfo.get().getServerPort());
        return directory;
    }

    /** The directory replacement speaks plain HTTP on this machine (the client builds https:// URLs). */
    public static void plainHttpOnThisMachine() {
        RxHttp.updateInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            return chain.proceed("127.0.0.1".equals(url.host())
                    ? chain.request().newBuilder().url(url.newBuilder().scheme("http").build()).build()
                    : chain.request());
        });
    }

    /** The conference SDK's binding (native here): records the calls it is told to end. */
    @Implements(HwmConfInterface.class)
    public static class EndedCalls {
        static final List<Integer> calls = new ArrayList<>();

        @Implementation
        public int endCall(int callId) {
            calls.add(callId);
            return 0;
        }
    }

    /**
     * The conference SDK's up-call of a 1:1 audio call (notification 6) from the number, in the name of
     * "Li Si", then the screen it opens.
     */
    private Activity incomingCallFrom(String number) throws Exception {
        HwmConfInterface.getInstance().onCallback(6, "{\"param\":{\"result\":0,\"callBasicInfo\":{\"callId\":3,"
                + "\"callType\":0,\"telNum\":\"" + number + "\",\"displayName\":\"Li Si\"}}}");
        Intent[] started = new Intent[1];
        ScheduleAndServicesServers.waitFor(() -> {
            idle();
            started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(InMeetingActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(ConfRouter.ACTION_NEW_INCOMING_CALL, started[0].getAction());
        Activity screen = Robolectric.buildActivity(InMeetingActivity.class, started[0]).setup().get();
        HCActivityManager.getInstance().add(screen);
        idle();
        return screen;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }
}
