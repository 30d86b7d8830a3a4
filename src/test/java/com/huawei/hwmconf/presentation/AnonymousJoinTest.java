/*
 * Tests the anonymous join and the screens it leads to, by feeding the conference SDK's
 * notifications by hand. A guest join goes through the open API from a plain host activity
 * registered with the activity manager. The test then calls HwmConfInterface.onCallback with a
 * notification number and a JSON body, and checks which screen the host starts and what it
 * carries. The phone verification screen is opened through the router and driven through its
 * views. The joins that succeed are followed by leaveConf in a finally block. The Toast shadow
 * declared at the bottom is installed for every test so the meeting's view-only toasts can be
 * created.
 */
package com.huawei.hwmconf.presentation;

import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.huaweimeeting.MeetingEntryTest;
import com.branoro.other.ScheduleAndServicesServers;
import com.google.gson.JsonObject;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmbiz.server.DirectoryServer;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.PhoneVerificationActivity;
import com.huawei.hwmconf.presentation.view.activity.SliderCaptchaActivity;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmmobileconfui.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * A join without a meeting account is anonymous; when the conference server asks the guest to prove a
 * phone number, the verification screen opens and asks for an SMS code, or for a slider check first.
 * A guest let in opens the meeting screen, which sends the privacy agreement version the user signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = AnonymousJoinTest.OWN_SANDBOX,
        shadows = AnonymousJoinTest.ToastOfAView.class)
public class AnonymousJoinTest {
    /** A conference object of another test's join would refuse this one: a sandbox of its own. */
    static final String OWN_SANDBOX = "com.huawei.hwmconf.presentation.AnonymousJoinTest";

    @Test
    public void aGuestTheServerWantsVerifiedGetsAnSmsCodeForTheirNumber() {
        MeetingEntryTest.startMeetingSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(host);
        // Every outcome of the join callback is recorded, so the test can check that none fired
        // while verification is pending.
        List<String> heard = new ArrayList<>();

        HWMSdk.getOpenApi(RuntimeEnvironment.getApplication()).joinConf(new JoinConfParam().setConfId("987654321")
                .setNickname("Guest").setCameraOn(false).setMicOn(true), new HwmCancelableCallBack<Void>() {
                    @Override
                    public void onCancel() {
                        heard.add("cancel");
                    }

                    @Override
                    public void onSuccess(Void result) {
                        heard.add("joined");
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        heard.add(code + " " + desc);
                    }
                });
        idle();
        // The conference SDK's answer to the anonymous join (notification 117): verification needed.
        HwmConfInterface.getInstance().onCallback(117, "{\"param\":{\"result\":173}}");
        idle();

        // The host is finished once it has started the verification screen, which is read back
        // from the host's started intents.
        assertTrue(host.isFinishing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhoneVerificationActivity.class.getName(), intent.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();
        idle();
        // The country code shown before any choice is "+86".
        assertEquals("+86", ((TextView) verify.findViewById(R.id.conf_country_code)).getText().toString());
        ((EditText) verify.findViewById(R.id.conf_phone_number)).setText("13800000000");
        verify.findViewById(R.id.conf_get_verification_time).performClick();
        idle();
        // The SDK sent the code without a slider check (notification 123, no images).
        HwmConfInterface.getInstance().onCallback(123, "{\"param\":{\"result\":0}}");
        idle();

        // The success text is set on a TextView inside the toast's custom view, so it is read by
        // collecting the view's texts rather than from the toast's own text.
        assertEquals(verify.getString(com.huawei.cloudlink.permission.R.string.hwmconf_verification_send_success),
                texts(ShadowToast.getLatestToast()));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.conf_verify_has_send).getVisibility());
        // The join callback stays silent: the verification is still pending, so neither success,
        // failure nor cancel is reported.
        assertTrue(heard.toString(), heard.isEmpty());
    }

    @Test
    public void aGuestAskingForAnotherSmsCodeAfterTheCountdownWaitsAgain() {
        Activity verify = openPhoneVerification();
        // Registering the verification screen with the activity manager makes it the current
        // activity for whatever the SDK answer starts.
        HCActivityManager.getInstance().add(verify);
        ((EditText) verify.findViewById(R.id.conf_phone_number)).setText("13800000000");
        View send = verify.findViewById(R.id.conf_get_verification_time);

        // Two rounds show that a second request after the countdown disables the button again
        // instead of leaving it enabled.
        for (int code = 1; code <= 2; code++) {
            send.performClick();
            idle();
            // The SDK sent the code without a slider check (notification 123, no images).
            HwmConfInterface.getInstance().onCallback(123, "{\"param\":{\"result\":0}}");
            idle();
            // One second in, the button is still off. After another 60 s, 61 s in all, it is
            // clickable again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The 60 s countdown keeps the send button off, then gives it back.
            assertFalse("code " + code, send.isClickable());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertTrue("code " + code, send.isClickable());
        }
    }

    @Test
    public void aGuestAskedForTheMeetingsPasswordLeavesThePhonesCallAudioMode() {
        MeetingEntryTest.startMeetingSdk();
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);

        guestJoins();
        // While the guest is joining, the phone's audio is in communication mode; the password
        // request has to put it back to normal.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        // The conference SDK wants the meeting's password, which the guest did not give (notification 83).
        HwmConfInterface.getInstance().onCallback(83, "{\"param\":{\"needPwd\":1}}");
        idle();

        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void aNumberTheServerWantsCheckedFirstGoesToTheSliderCaptcha() {
        Activity verify = openPhoneVerification();
        HCActivityManager.getInstance().add(verify);
        ((EditText) verify.findViewById(R.id.conf_phone_number)).setText("13800000000");

        // No idle between the click and the answer: the SDK's reply is fed straight after the
        // request.
        verify.findViewById(R.id.conf_get_verification_time).performClick();
        // The SDK wants a slider check first: its images are in files it names (notification 123).
        HwmConfInterface.getInstance().onCallback(123, "{\"param\":{\"result\":0,\"pointY\":120,"
                + "\"sliderImageName\":\"slider.png\",\"shadowImageName\":\"shadow.png\"}}");
        idle();

        // The verification screen is finished once it has started the captcha screen.
        assertTrue(verify.isFinishing());
        Intent captcha = shadowOf(verify).getNextStartedActivity();
        assertEquals(SliderCaptchaActivity.class.getName(), captcha.getComponent().getClassName());
        // pointY and both image names from the notification are passed on as string extras; pointY
        // arrives as the string "120" even though the JSON holds a number.
        assertEquals("120", captcha.getStringExtra("pointY"));
        assertEquals("slider.png", captcha.getStringExtra("sliderImageName"));
        assertEquals("shadow.png", captcha.getStringExtra("shadowImageName"));
    }

    @Test
    public void aNumberOutsideChinaIsAskedForNoSmsCode() {
        Activity verify = openPhoneVerification();

        // Opens the country list and picks the first entry whose text contains the localised name
        // for America.
        verify.findViewById(R.id.conf_select_country_code).performClick();
        idle();
        shadowOf((ListView) verify.findViewById(R.id.conf_country_list)).clickFirstItemContainingText(
                verify.getString(com.huawei.cloudlink.permission.R.string.hwmconf_america));
        idle();

        assertEquals("+1", ((TextView) verify.findViewById(R.id.conf_country_code)).getText().toString());
        // A +1 number is still asked for, but the code field and its send button are hidden, so no
        // SMS code is requested.
        assertTrue(verify.findViewById(R.id.conf_phone_number).isShown());
        assertFalse(verify.findViewById(R.id.conf_enter_verification_code).isShown());
        assertFalse(verify.findViewById(R.id.conf_get_verification_time).isShown());
    }

    @Test
    public void aGuestsSignedPrivacyVersionReachesTheServerWhenTheMeetingOpens() throws Exception {
        MeetingEntryTest.startMeetingSdk();
        Application app = RuntimeEnvironment.getApplication();
        // The user signed the privacy agreement in an earlier session; the device has its id.
        PreferenceUtils.save("mjet_preferences", "privacy_version", "20201105", app);
        // The secure ANDROID_ID is the value the assertions expect as the deviceId of the signed
        // agreement.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The login SDK (absent here) reports the guest session's server and token.
        DirectoryServer server = CallTest.loginWithTheDirectory(app);
        try {
            Activity host = guestJoins();
            // The conference SDK lets the guest in (notifications 117 and 85).
            HwmConfInterface.getInstance().onCallback(117, "{\"param\":{\"result\":0}}");
            HwmConfInterface.getInstance().onCallback(85, "{\"param\":{\"code\":0,\"role\":0,\"isWebinar\":0,"
                    + "\"isVideoConf\":0}}");
            idle();
            Intent intent = shadowOf(host).getNextStartedActivity();
            // The host is asked to open the meeting screen with the anonymous join action, and
            // building that screen from the intent is what sends the agreement.
            assertEquals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF, intent.getAction());
            Robolectric.buildActivity(InMeetingActivity.class, intent).setup();

            // The privacy sign reaches the server asynchronously, so the test waits until the
            // server has recorded one.
            ScheduleAndServicesServers.waitFor(() -> !server.getPrivacySigns().isEmpty());
            JsonObject sign = server.getPrivacySigns().get(0);
            assertEquals("9774d56d682e549c", sign.get("deviceId").getAsString());
            assertEquals("20201105", sign.get("version").getAsString());
            // The sign carries the device id, the saved version "20201105" and an accepting flag.
            assertTrue(sign.get("acceptSign").getAsBoolean());
        } finally {
            leaveTheMeeting();
            server.stop();
        }
    }

    @Test
    public void aGuestLetIntoAVideoMeetingOpensTheMeetingScreenForVideo() {
        MeetingEntryTest.startMeetingSdk();
        try {
            Activity host = guestJoins();
            // The conference SDK lets the guest into a video meeting (notifications 117 and 85).
            HwmConfInterface.getInstance().onCallback(117, "{\"param\":{\"result\":0}}");
            HwmConfInterface.getInstance().onCallback(85, "{\"param\":{\"code\":0,\"role\":0,\"isWebinar\":0,"
                    + "\"isVideoConf\":1}}");
            idle();

            // The phone verification pages of earlier tests still listen and may open the screen as well.
            List<Intent> screens = new ArrayList<>();
            // Every intent the host started is drained, because more than one screen may have been
            // asked to open.
            for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
                screens.add(started);
            }
            assertFalse(screens.isEmpty());
            // Whichever screens were started, each has to be the anonymous join screen with
            // isVideo true, taken from isVideoConf 1.
            for (Intent screen : screens) {
                assertEquals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF, screen.getAction());
                assertTrue(screen.getBooleanExtra("isVideo", false));
            }
        } finally {
            leaveTheMeeting();
        }
    }

    /** A guest joins meeting 987654321 through the started SDK's open API, as StartMeetingActivity does. */
    private static Activity guestJoins() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(host);
        HWMSdk.getOpenApi(RuntimeEnvironment.getApplication()).joinConf(new JoinConfParam().setConfId("987654321")
                .setNickname("Guest").setCameraOn(false).setMicOn(true), new HwmCancelableCallBack<Void>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                    }
                });
        idle();
        return host;
    }

    private static void leaveTheMeeting() {
        // Leaves the conference with 0 as its first argument and ignores the answer; called from
        // finally blocks to end the joins that succeeded.
        HWMConf.getInstance().getConfSdkApi().getConfApi().leaveConf(0, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
    }

    /** The phone verification screen as the meeting router opens it. */
    private static Activity openPhoneVerification() {
        MeetingEntryTest.startMeetingSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(host);
        // The router opens the verification screen for the conf action "phoneverification" from
        // the registered host.
        Router.openUrl("cloudlink://hwmeeting/conf?action=phoneverification");
        Activity verify = Robolectric.buildActivity(PhoneVerificationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        return verify;
    }

    /**
     * The meeting's toasts are made with no text and then given a view (ToastBuilder), which Android
     * allows; Robolectric's Toast.makeText needs a text.
     */
    @Implements(Toast.class)
    public static class ToastOfAView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // A null text is replaced by "" before Robolectric's own makeText is used; any other
            // text is passed through unchanged.
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /**
     * Joins, with no separator, the texts of every TextView in the toast's view, in depth-first
     * order.
     */
    private static String texts(Toast toast) {
        List<String> texts = new ArrayList<>();
        collect(toast.getView(), texts);
        return String.join("", texts);
    }

    private static void collect(View view, List<String> into) {
        // A TextView's text is taken, and a ViewGroup's children are searched in order; any other
        // view adds nothing.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
