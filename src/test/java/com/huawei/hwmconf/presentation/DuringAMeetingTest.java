/*
 * Robolectric tests that join a meeting and then drive it through backgrounding, sharing, phone
 * calls and another participant's share. Each test first calls joinAndConnect, which joins through
 * the SDK, routes to the meeting screen started from the host activity and delivers the conference
 * SDK's "connected" notification. Two shadows replace native bindings: SimCallsOfTheSdk records
 * the SIM-call and camera-orientation calls in static lists, and DataConfOfTheSdk keeps the data
 * conference's IConferenceUI so a test can push data-conference messages into the app. Because
 * these statics outlive a single test in the sandbox, leaveTheMeeting leaves the conference and
 * resets every one of them after each test.
 */
package com.huawei.hwmconf.presentation;

import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.huaweimeeting.MeetingEntryTest;
import com.branoro.other.ScheduleAndServicesServers;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.hwmconf.presentation.model.ConfRouterParam;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.ConfToolbarButton;
import com.huawei.hwmconf.presentation.view.floatwindow.AudioFloatWindowView;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.ScreenRecorderService;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmmobileconfui.R;
import com.huawei.meeting.ConfExtendAsChannelMsg;
import com.huawei.meeting.ConfExtendTokenMsg;
import com.huawei.meeting.ConfExtendUserInfoMsg;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInfo;
import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.ConfMsg;
import com.huawei.meeting.IConferenceUI;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * While a meeting runs: it floats in a small window when the app goes to the background and a tap
 * on it returns to it; the keep-alive service shows its notification; the user
 * shares the screen; the phone's own calls are told to the conference SDK; another
 * participant's share is shown with its name and the annotation button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = DuringAMeetingTest.OWN_SANDBOX,
        shadows = {AnonymousJoinTest.ToastOfAView.class, DuringAMeetingTest.SimCallsOfTheSdk.class,
                DuringAMeetingTest.DataConfOfTheSdk.class})
public class DuringAMeetingTest {
    /** A meeting of another test class's sandbox would refuse this one's join: a sandbox of its own. */
    static final String OWN_SANDBOX = "com.huawei.hwmconf.presentation.DuringAMeetingTest";

    // The Robolectric application, used for system services and for reading the activities and
    // services the app starts.
    private Application app;

    // Plain activity registered with HCActivityManager; joinAndConnect reads the meeting screen's
    // start intent from this activity's shadow.
    private Activity host;

    // Starts the meeting SDK anew for each test and registers the host before any join, then idles
    // so work posted to the main looper has run.
    @Before
    public void startSdk() {
        MeetingEntryTest.startMeetingSdk();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(host);
        idle();
    }

    // Leaves the conference with callbacks that ignore the outcome, so the next test finds no
    // meeting running.
    @After
    public void leaveTheMeeting() {
        HWMConf.getInstance().getConfSdkApi().getConfApi().leaveConf(0, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
        // Back to no overlay permission, the state withoutTheOverlayPermissionNothingFloats relies
        // on.
        ShadowSettings.setCanDrawOverlays(false);
        SimCallsOfTheSdk.states.clear();
        SimCallsOfTheSdk.orients.clear();
        // Without this, the next test's waitFor(() -> ui != null) would pass at once on the
        // previous test's UI.
        DataConfOfTheSdk.ui = null;
        idle();
    }

    // Backgrounded with the overlay permission, the meeting shows an audio float window; a tap
    // removes it and starts the meeting screen with the return-to-conference action.
    @Test
    public void aMeetingInTheBackgroundFloatsAndATapOnItReturnsToTheMeeting() {
        Activity meeting = joinAndConnect();
        // Granted before the background event is posted; the float window is only expected when
        // the app goes to the background with the permission held.
        ShadowSettings.setCanDrawOverlays(true);

        // The app goes to the background (what ApplicationObserver posts on the process's stop).
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.BACKGROUND));
        idle();

        List<View> windows = windows();
        // The first AudioFloatWindowView among all views added through the window manager; null
        // fails the next assert with the window list as its message.
        View floating = windows.stream().filter(view -> view instanceof AudioFloatWindowView).findFirst().orElse(null);
        assertNotNull(windows.toString(), floating);
        // No time has passed on the test's clock since the meeting connected, so the timer reads
        // zero.
        assertEquals("00:00", ((TextView) floating.findViewById(R.id.audio_call_time)).getText().toString());

        tap(floating);
        idle();

        // The tap removes the float window from the window manager.
        assertFalse(windows().contains(floating));
        // The return to the meeting is an activity start recorded on the application.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(InMeetingActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ConfRouter.ACTION_RETURN_TO_CONF, back.getAction());
        // The existing meeting screen stays open; the return only starts a new intent.
        assertFalse(meeting.isFinishing());
    }

    // Instrumented, the conference and the meeting screen read the test's clock, which the test moves on.
    @Test
    @Config(instrumentedPackages = {"com.huawei.hwmconf.sdk.impl.ConfApiImpl",
            "com.huawei.hwmconf.presentation.view.activity.InMeetingActivity"})
    public void theMeetingTheFloatWindowReturnsToShowsTheTimeSinceItConnected() throws InterruptedException {
        joinAndConnect();
        ShadowSettings.setCanDrawOverlays(true);
        // Moved 90 seconds past the connect, so the returned screen should read 00:01:30 (0 h, 1
        // min, 30 s).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.BACKGROUND));
        idle();

        // get() throws if nothing floats, which fails the test there.
        tap(windows().stream().filter(view -> view instanceof AudioFloatWindowView).findFirst().get());
        idle();
        // The meeting screen is rebuilt from the intent the tap started, as the system would.
        Activity back = Robolectric.buildActivity(InMeetingActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        TextView time = back.findViewById(R.id.conf_audio_conf_desc);
        // The meeting's timer ticks on a thread of its own.
        for (int i = 0; i < 300 && !time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"); i++) {
            // Up to 300 rounds of 10 ms (about 3 s), each idling the main looper so the timer's
            // posted updates reach the view, until the text has the hh:mm:ss form.
            Thread.sleep(10);
            idle();
        }

        assertEquals("00:01:30", time.getText().toString());
    }

    @Test
    public void withoutTheOverlayPermissionNothingFloats() {
        // The overlay permission keeps its default of not granted.
        joinAndConnect();

        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.BACKGROUND));
        idle();

        // No float window of any kind is added when the permission is missing.
        assertTrue(windows().stream()
                .noneMatch(view -> view instanceof AudioFloatWindowView));
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void aTabletTurnedOnItsSideWhileTheVideoMeetingFloatsTellsTheSdkOnce() {
        joinAndConnect();
        // The same notification again with media type 19, which per the test's name makes the
        // audio meeting of joinAndConnect a video meeting.
        HwmConfInterface.getInstance().onCallback(55, "{\"param\":{\"confInfo\":{\"mediaType\":19}}}");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // An accelerometer must exist for the sensor events below to reach any listener.
        shadowOf(sensors).addSensor(accelerometer);
        ShadowSettings.setCanDrawOverlays(true);
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.BACKGROUND));
        idle();
        // Drops orientations reported while joining and floating, so only the turn is counted.
        SimCallsOfTheSdk.orients.clear();

        // Gravity along the x axis, reported twice: the tablet lies on its side (90 degrees).
        SensorEvent turned = SensorEventBuilder.newBuilder(accelerometer, new float[] {-9.8f, 0, 0}).build();
        // The same reading delivered twice: the expected single entry shows a repeated orientation
        // is not reported again.
        shadowOf(sensors).sendSensorEventToListeners(turned);
        shadowOf(sensors).sendSensorEventToListeners(turned);

        // Exactly one report, with value 1.
        assertEquals("[1]", SimCallsOfTheSdk.orients.toString());
    }

    @Test
    public void aConnectedMeetingIsKeptAliveByTheServiceAndItsNotification() {
        joinAndConnect();

        // The oldest started service is expected to be the keep-alive service, started when the
        // meeting connected.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(HWForegroundService.class.getName(), start.getComponent().getClassName());
        // Created with the app's own start intent, then given one start command (flags 0, start id
        // 1).
        HWForegroundService service = Robolectric.buildService(HWForegroundService.class, start).create()
                .startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // The notification's title is the channel name built by ConfUI's notification-channel
        // strategy.
        assertEquals(ConfUI.getNotificationChanelStrategy().buildChannelName(),
                notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theShareButtonSharesTheScreenOnceTheUserConsents() {
        Activity meeting = joinAndConnect();
        // The system's screen-capture consent screen.
        Intent consent = ((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent();
        // The test's package manager knows no system activities, so the consent screen is
        // registered for its intent to resolve.
        ActivityInfo consentScreen = new ActivityInfo();
        consentScreen.packageName = consent.getComponent().getPackageName();
        consentScreen.name = consent.getComponent().getClassName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(consentScreen);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(consent.getComponent(),
                new android.content.IntentFilter());

        // The share button inside the meeting toolbar.
        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.conf_menu_share).performClick();
        idle();
        // The share button asks for consent with a start for result.
        Intent asked = shadowOf(meeting).getNextStartedActivityForResult().intent;
        assertEquals(consent.getComponent(), asked.getComponent());
        // The user's agreement: RESULT_OK comes back to the meeting screen with data.
        shadowOf(meeting).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("projection", 1));
        idle();

        assertTrue(HWMConf.getInstance().getConfSdkApi().getScreenShareApi().isScreenSharing());
        // Drains every started service, including the keep-alive service, so the recorder is
        // searched by class.
        List<Intent> services = startedServices();
        Intent recorder = services.stream().filter(intent -> ScreenRecorderService.class.getName()
                .equals(intent.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull(services.toString(), recorder);
        // The recorder intent resolves, so the service is declared to the package manager.
        assertNotNull(app.getPackageManager().resolveService(recorder, 0));
        // While sharing, the same button is labelled to stop the share.
        assertEquals(meeting.getString(R.string.hwmconf_toolbar_btn_stop_share_str), ((ConfToolbarButton) meeting
                .findViewById(R.id.conf_toolbar).findViewById(R.id.conf_menu_share)).getText().toString());

        // A second tap, past the toolbar's guard against double taps, stops the share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second tap on the same button.
        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.conf_menu_share).performClick();
        idle();
        assertFalse(HWMConf.getInstance().getConfSdkApi().getScreenShareApi().isScreenSharing());
    }

    @Test
    public void thePhonesOwnCallsAreToldToTheConferenceSdk() {
        joinAndConnect();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Each broadcast is expected to produce one doWhenSimCall, in order: ringing, then idle,
        // then an outgoing call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        idle();

        // One recorded type per broadcast, in broadcast order.
        assertEquals("[1, 0, 3]", SimCallsOfTheSdk.states.toString());
    }

    @Test
    public void anotherParticipantsShareOpensTheSharePageAndItsEndClosesIt() throws Exception {
        Activity meeting = joinAndConnect();
        // The conference SDK hands over the data conference's parameters (notification 64).
        HwmConfInterface.getInstance().onCallback(64, "{\"param\":{\"result\":0,\"bigParam\":{\"confId\":\"987654321\","
                + "\"serverAddr\":\"127.0.0.1\",\"sbcAddress\":\"127.0.0.1:443\",\"cryptKey\":\"k\",\"siteId\":\"s\","
                + "\"userId\":\"7\",\"userName\":\"Me\",\"userUri\":\"7@site\"}}}");
        // The data conference is set up off the test's thread after notification 64; setConfUI
        // fills ui once it is.
        ScheduleAndServicesServers.waitFor(() -> DataConfOfTheSdk.ui != null);

        // The data conference: Anna (user 65600) enters, takes the share token, shares her desktop
        // with annotation allowed (action 512), and its first key frame arrives.
        DataConfOfTheSdk.ui.confMsgNotify(filled(new ConfMsg(), "msgType", 1109), filled(new ConfExtendUserInfoMsg(),
                "userid", 65600L, "userUri", "1001@site", "userName", "Anna", "deviceType", 1));
        // Token message: ucMsgType 2 with token type 1 for user 65600, the share token taken.
        DataConfOfTheSdk.ui.confMsgNotify(filled(new ConfMsg(), "msgType", 3000), filled(new ConfExtendTokenMsg(),
                "ucMsgType", 2, "ucTokenType", 1, "ulUserID", 65600));
        // The share's channel message carries action 512 in its extension, with nValue2 set on the
        // message.
        DataConfOfTheSdk.ui.confMsgNotify(filled(new ConfMsg(), "msgType", 2121, "nValue2", 2),
                filled(new ConfExtendAsChannelMsg(), "action", 512L));
        // The key-frame message carries no extension object.
        DataConfOfTheSdk.ui.confMsgNotify(filled(new ConfMsg(), "msgType", 2115), null);
        idle();

        // The share replaces the audio page, names its sharer and puts a GL view first in the data
        // layout.
        assertEquals(View.GONE, meeting.findViewById(R.id.conf_audio_page).getVisibility());
        assertEquals("Anna", ((TextView) meeting.findViewById(R.id.conf_data_share_name)).getText().toString());
        assertTrue(((ViewGroup) meeting.findViewById(R.id.conf_data_layout)).getChildAt(0) instanceof ConfGLView);
        View annotate = meeting.findViewById(R.id.conf_data_annot_btn);
        assertEquals(View.VISIBLE, annotate.getVisibility());
        // The annotation button opens the annotation toolbar.
        annotate.performClick();
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.conf_data_annot_toolbar).getVisibility());

        // Anna gives the token back: the share ends and the meeting page returns.
        DataConfOfTheSdk.ui.confMsgNotify(filled(new ConfMsg(), "msgType", 3000), filled(new ConfExtendTokenMsg(),
                "ucMsgType", 3, "ucTokenType", 1, "ulUserID", 65600));
        // After ucMsgType 3 for the same user and token, the share ends.
        idle();
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.conf_audio_page).getVisibility());
        // The share name view is gone from the hierarchy, not merely hidden.
        assertEquals(null, meeting.findViewById(R.id.conf_data_share_name));
    }

    /** The data-conference SDK's binding (native; a stand-in here): takes the conference and keeps whom it reports to. */
    @Implements(ConfInstance.class)
    public static class DataConfOfTheSdk {
        /**
         * The UI the app handed to the data conference; the only route by which tests deliver
         * data-conference messages.
         */
        static IConferenceUI ui;

        /**
         * Accepts every conference, so creating the data conference always succeeds.
         */
        @Implementation
        public boolean confNew(ConfInfo info) {
            return true;
        }

        @Implementation
        public void setConfUI(IConferenceUI confUI) {
            // Kept statically so the test, not the native side, can call back into the app.
            ui = confUI;
        }
    }

    /** What the native binding sets in the messages it reports. */
    private static <T> T filled(T message, Object... fieldsAndValues) {
        // Arguments come in name, value pairs: filled(new ConfMsg(), "msgType", 2121, "nValue2",
        // 2) sets two fields by reflection, as the native side would fill them.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            ReflectionHelpers.setField(message, (String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return message;
    }

    /** The conference SDK's binding (native here): records what it is told of the phone's calls and the camera's orientation. */
    @Implements(HwmConfInterface.class)
    public static class SimCallsOfTheSdk {
        /**
         * Types passed to doWhenSimCall, in call order; cleared after each test.
         */
        static final List<Integer> states = new ArrayList<>();

        /**
         * Directions passed to setCameraOrient, in call order; cleared after each test.
         */
        static final List<Integer> orients = new ArrayList<>();

        @Implementation
        public int doWhenSimCall(int type) {
            states.add(type);
            return 0;
        }

        @Implementation
        public int setCameraOrient(int direction) {
            orients.add(direction);
            return 0;
        }
    }

    /** The SDK's join, the route to the meeting screen, then the conference SDK's "connected". */
    private Activity joinAndConnect() {
        // Joins through the SDK with callbacks that ignore the result; the test only checks the
        // connected state afterwards.
        HwmJoinConfByIdParam param = new HwmJoinConfByIdParam();
        param.setConfId("987654321");
        HWMConf.getInstance().getConfSdkApi().getConfApi().joinConfById(param, new HwmCallback<JoinConfReturnParam>() {
            @Override
            public void onSuccess(JoinConfReturnParam result) {
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
        ConfRouterParam routerParam = new ConfRouterParam();
        routerParam.setConfId("987654321");
        // Routes to the meeting screen; its start intent is then read from the host activity.
        ConfRouter.actionJoinConfById(routerParam);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The meeting screen goes through its full lifecycle and is registered as the current
        // activity before the connect notification.
        Activity meeting = Robolectric.buildActivity(InMeetingActivity.class, intent).setup().get();
        HCActivityManager.getInstance().add(meeting);
        idle();
        // The conference SDK reports the audio meeting connected (notification 55, media type 17).
        HwmConfInterface.getInstance().onCallback(55,
                "{\"param\":{\"confInfo\":{\"confSubject\":\"Weekly\",\"mediaType\":17}}}");
        idle();
        // Every test starts from a connected meeting; this fails early if the notification did not
        // connect it.
        assertTrue(HWMConf.getInstance().getConfSdkApi().getConfApi().isConfConnected());
        return meeting;
    }

    private List<View> windows() {
        // All views added through the window manager, float windows among them.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private List<Intent> startedServices() {
        // Each getNextStartedService call removes one intent, so the queue is empty afterwards and
        // a later call finds nothing.
        List<Intent> started = new ArrayList<>();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            started.add(intent);
        }
        return started;
    }

    private static void tap(View view) {
        // A down then an up 50 ms later at (5, 5) in the view's coordinates, both dispatched
        // straight to the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
