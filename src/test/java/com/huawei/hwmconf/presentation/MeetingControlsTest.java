/*
 * Robolectric tests that tap the in-meeting screens and check which controls reach the conference
 * SDK. Conference state is fed in as SDK notifications through HwmConfInterface.onCallback. The
 * ControlsOfTheSdk shadow turns each control call into a string in one static list, which the
 * tests compare as a whole. Every test joins through joinAndConnect, which routes to
 * InMeetingActivity and reports the meeting connected with two attendees; open follows a router
 * URL to a further page. Helpers search view trees for visible views by type or text prefix and
 * climb to the ancestor that takes the click. Shared SDK and device state is reset after each
 * test.
 */
package com.huawei.hwmconf.presentation;

import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branoro.huaweimeeting.MeetingEntryTest;
import com.branoro.other.ScheduleAndServicesServers;
import com.google.gson.Gson;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestFragment;
import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmConfCloudRecord;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmbiz.server.DirectoryServer;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebChromeJsObject;
import com.huawei.hwmconf.presentation.model.ConfRouterParam;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.ConfSettingSwitch;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmmobileconfui.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What the meeting's screens decide before they tell the conference SDK:
 * the mic goes through the conference and not during a phone call, a chairman's leave can end the
 * meeting for all, the camera waits for its permission, a chairman removes others or mutes all, an
 * attendee may not unmute when the chairman forbids it, and a refused setting switches back;
 * leaving for the float window asks for its permission first; a webinar's attendee shares
 * the invite; the More menu offers recording once the conference grants it; a chairman
 * invites those the H5 contact page hands back.
 */
@RunWith(RobolectricTestRunner.class)
// The contact page's answer goes to an anonymous EventBus subscriber of ConfUI, which ART lets EventBus call and
// the JVM does not: instrumented, it is public here too.
@Config(application = Application.class,
        instrumentedPackages = {MeetingControlsTest.OWN_SANDBOX, "com.huawei.hwmconf.presentation.ConfUI$"},
        shadows = {AnonymousJoinTest.ToastOfAView.class, MeetingControlsTest.ControlsOfTheSdk.class})
public class MeetingControlsTest {
    /** A meeting of another test class's sandbox would refuse this one's join: a sandbox of its own. */
    static final String OWN_SANDBOX = "com.huawei.hwmconf.presentation.MeetingControlsTest";

    // The Robolectric application, used for assets, the package manager, the clipboard and the
    // window service.
    private Application app;

    // Plain activity registered with HCActivityManager; joinAndConnect reads the meeting's intent
    // from its shadow, so the route to the meeting starts from here.
    private Activity host;

    // Set only by the tests that log in to the directory; it stays null otherwise, so teardown
    // stops it only when it was started.
    private DirectoryServer directory;

    // The meeting SDK is started before any HWMConf call, then the host is built and registered,
    // and idle drains whatever setup posted.
    @Before
    public void startSdk() {
        MeetingEntryTest.startMeetingSdk();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(host);
        idle();
    }

    // Singletons and device shadows outlive a test, so everything a test may have changed is put
    // back here.
    @After
    public void leaveTheMeeting() {
        // Returns to the unmute-allowed state with the non-chairman role, so a chairman role or an
        // unmute ban set by one test does not carry into the next.
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":0,\"allowUnmute\":1}}}");
        // Takes back the record permission that the More menu test grants.
        HwmConfInterface.getInstance().onCallback(74, "{\"param\":{\"hasRecordPermission\":0}}");
        // The leave's result is ignored, so teardown goes on whether or not the leave succeeds.
        HWMConf.getInstance().getConfSdkApi().getConfApi().leaveConf(0, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
        // The camera test leaves the camera flag on.
        ConfUIConfig.getInstance().setOpenCamera(false);
        // Grants the camera permission again, which the camera test denied.
        shadowOf(Utils.getApp()).grantPermissions(Manifest.permission.CAMERA);
        // Ends the phone call that the mic test started.
        shadowOf((TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The list is static, so without clearing it each test's expected string would also
        // contain the calls of earlier tests.
        ControlsOfTheSdk.sent.clear();
        if (directory != null) {
            directory.stop();
        }
        // Runs what the resets above posted to the main looper.
        idle();
    }

    @Test
    public void theMicIsMutedThroughTheConferenceAndNotDuringAPhoneCall() {
        Activity meeting = joinAndConnect();
        View mic = meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.conf_menu_mic);

        mic.performClick();
        idle();
        // The conference reports this side muted (notification 69).
        HwmConfInterface.getInstance().onCallback(69,
                "{\"param\":{\"stateInfo\":{\"isSelfMute\":1,\"allowUnmute\":1}}}");
        // Moves the main looper's clock on one second, so delayed tasks posted by the state change
        // run before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mic.performClick();
        idle();
        // 7 is this side's userId from joinAndConnect's attendee list; 1 mutes and 0 unmutes.
        assertEquals("[muteAttendee 7 1, muteAttendee 7 0]", ControlsOfTheSdk.sent.toString());

        TelephonyManager telephony = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // Puts the phone into a call (off hook).
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mic.performClick();
        idle();
        // Still the two calls from before: the tap during the call added none.
        assertEquals(2, ControlsOfTheSdk.sent.size());
    }

    @Test
    public void theToolbarShowsOnlyMenuButtonsThatAnswerATap() {
        Activity meeting = joinAndConnect();
        List<String> shown = new ArrayList<>();
        menuButtons(meeting.findViewById(R.id.conf_toolbar), shown);
        assertEquals("[conf_menu_mic, conf_menu_camera, conf_menu_share, conf_menu_participant, conf_menu_more]",
                shown.toString());
    }

    @Test
    public void theMoreMenuOffersRecordingOnceTheConferenceGrantsItAndStartsIt() {
        Activity meeting = joinAndConnect();
        View more = meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.conf_menu_more);
        String record = meeting.getString(R.string.hwmconf_start_record);
        more.performClick();
        idle();
        // withText gives null when no visible text in the dialog starts with the record label.
        assertNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), record));
        // Closes the first menu before the permission arrives, so the next getLatestDialog shows
        // the menu that is opened again.
        ShadowDialog.getLatestDialog().dismiss();
        // The conference SDK grants this side the right to record (notification 74).
        HwmConfInterface.getInstance().onCallback(74, "{\"param\":{\"hasRecordPermission\":1}}");
        idle();

        more.performClick();
        idle();
        // The label itself has no listener; clickable climbs to the row that takes the tap.
        clickable(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), record)).performClick();
        idle();

        // The 1 is the isOpen field of the HwmConfCloudRecord passed to the SDK, read through
        // Gson.
        assertEquals("[cloudRecord 1]", ControlsOfTheSdk.sent.toString());
    }

    @Test
    public void aChairmanWhoTicksTheBoxEndsTheMeetingForAll() {
        Activity meeting = joinAndConnect();
        // confRole 1 together with hasChairman 1 makes this side the chairman.
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":1,\"hasChairman\":1}}}");
        idle();

        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.btn_leave_meeting).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The leave dialog's first visible CheckBox, which must carry the end-meeting label.
        CheckBox end = find(dialog, CheckBox.class);
        assertEquals(meeting.getString(R.string.hwmconf_dialog_end_conf_str), end.getText().toString());
        end.setChecked(true);
        clickable(withText(dialog, meeting.getString(R.string.hwmconf_dialog_confirm_btn_str))).performClick();
        idle();

        assertEquals("[endConf]", ControlsOfTheSdk.sent.toString());
    }

    // A denied camera permission makes the tap ask for it; refusing leaves the camera closed, and
    // a tap after granting opens it.
    @Test
    public void theCameraOpensOnlyOnceItsPermissionIsGranted() {
        Activity meeting = joinAndConnect();
        View camera = meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.conf_menu_camera);
        // With the permission denied, the tap goes to the permission request and does not open the
        // camera.
        shadowOf(Utils.getApp()).denyPermissions(Manifest.permission.CAMERA);

        camera.performClick();
        idle();
        // Uses the same request code that the helper assigns to the camera type, so the result is
        // matched to the request the fragment made.
        int code = CLPermissionHelper.getDefaultRequestCodeFromType("CAMERA_PERMISSION");
        // The request fragment is added under InMeetingActivity's class name as its tag.
        CLPermissionRequestFragment asking = (CLPermissionRequestFragment) meeting.getFragmentManager()
                .findFragmentByTag(InMeetingActivity.class.getName());
        assertNotNull(asking);
        // Robolectric shows no system dialog, so the user's refusal is delivered to the fragment
        // directly.
        asking.onRequestPermissionsResult(code, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(ConfUIConfig.getInstance().isOpenCamera());

        shadowOf(Utils.getApp()).grantPermissions(Manifest.permission.CAMERA);
        // Lets the permission change settle before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera.performClick();
        idle();
        assertTrue(ConfUIConfig.getInstance().isOpenCamera());
    }

    @Test
    public void leavingForTheFloatWindowWithoutItsPermissionAsksForItFirst() {
        Activity meeting = joinAndConnect();

        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.btn_exit).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, meeting.getString(R.string.hwmconf_apply_folat_win_permission_tip)));
        clickable(withText(dialog, meeting.getString(R.string.hwmconf_dialog_confirm_btn_str))).performClick();
        idle();

        Intent asked = shadowOf(meeting).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertFalse(meeting.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aChairmanRemovesAnotherParticipantAfterConfirming() throws Exception {
        // A participant's sheet opens once the directory has been asked who the number is.
        directory = CallTest.loginWithTheDirectory(Utils.getApp());
        Activity meeting = joinAndConnect();
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":1,\"hasChairman\":1}}}");
        // open follows the router URL from the meeting screen and builds the participants activity
        // that it starts.
        Activity participants = open("cloudlink://hwmeeting/conf?action=confparticipant", meeting);

        // The other attendee's row, whose userId is 8 in joinAndConnect.
        clickable(withText(participants.getWindow().getDecorView(), "Li Si")).performClick();
        // The action sheet is a window of its own and appears only once the directory look-up has
        // answered, so it is polled for and not read from the dialog shadow.
        View sheet = waitForWindowWith(participants.getString(R.string.hwmconf_remove_participant));
        clickable(withText(sheet, participants.getString(R.string.hwmconf_remove_participant))).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirm label comes from the permission module's resources, not this module's.
        clickable(withText(dialog, participants.getString(
                com.huawei.cloudlink.permission.R.string.hwmconf_permission_dialog_confirm_string))).performClick();
        idle();

        // 8 is the other attendee's userId.
        assertEquals("[removeAttendee 8]", ControlsOfTheSdk.sent.toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aChairmanMutesAllAndChoosesWhetherTheyMayUnmute() {
        Activity meeting = joinAndConnect();
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":1,\"hasChairman\":1}}}");
        Activity participants = open("cloudlink://hwmeeting/conf?action=confparticipant", meeting);

        participants.findViewById(R.id.conf_participant_bottom_all_mute).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        CheckBox allowUnmute = find(dialog, CheckBox.class);
        // The allow-unmute box starts ticked.
        assertTrue(allowUnmute.isChecked());
        allowUnmute.setChecked(false);
        clickable(withText(dialog, meeting.getString(R.string.hwmconf_dialog_confirm_btn_str))).performClick();
        idle();

        // With the box unticked, the mute-all call carries a trailing 0.
        assertEquals("[muteAllAttendee 1 0]", ControlsOfTheSdk.sent.toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theParticipantsPageShowsOnlyBottomButtonsThatAnswerATap() {
        Activity participants = open("cloudlink://hwmeeting/conf?action=confparticipant", joinAndConnect());
        List<String> shown = new ArrayList<>();
        menuButtons(participants.getWindow().getDecorView(), "conf_participant_bottom_", shown);
        shown.remove("conf_participant_bottom_area (dead)"); // the bar that holds them
        assertEquals("[conf_participant_bottom_handup, conf_participant_bottom_request_chairman]", shown.toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aSpeakerWhoStopsLeavesTheParticipantsPage() {
        Activity participants = open("cloudlink://hwmeeting/conf?action=confparticipant", joinAndConnect());
        // The conference SDK's speaker list (notification 62): one speaker, then none.
        HwmConfInterface.getInstance().onCallback(62, "{\"param\":{\"speakerList\":{\"numOfSpeaker\":1,"
                + "\"speakers\":[{\"name\":\"Wang Wu\",\"number\":\"+991003\"}]}}}");
        idle();
        assertNotNull(withText(participants.getWindow().getDecorView(), "Wang Wu"));
        HwmConfInterface.getInstance().onCallback(62, "{\"param\":{\"speakerList\":{\"numOfSpeaker\":0}}}");
        idle();
        assertNull(withText(participants.getWindow().getDecorView(), "Wang Wu"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void anAttendeeWhomTheChairmanForbidsToUnmuteIsOfferedToRaiseTheHand() throws Exception {
        // The participant sheet opens only after the directory look-up of the tapped number.
        directory = CallTest.loginWithTheDirectory(Utils.getApp());
        Activity meeting = joinAndConnect();
        // confRole 0 is the non-chairman role; isSelfMute 1 and allowUnmute 0 mean muted and
        // forbidden to unmute.
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":0,\"hasChairman\":1,"
                + "\"isSelfMute\":1,\"allowUnmute\":0}}}");
        // Replaces the attendee list with self alone, marked muted.
        HwmConfInterface.getInstance().onCallback(53, "{\"param\":{\"attendeeList\":["
                + "{\"isSelf\":1,\"name\":\"Zhang San\",\"number\":\"+991001\",\"userId\":7,\"isMute\":1}]}}");
        Activity participants = open("cloudlink://hwmeeting/conf?action=confparticipant", meeting);

        // The first visible TextView starting with self's name, the row of the participant list.
        TextView self = find(participants.getWindow().getDecorView(), TextView.class, "Zhang San");
        clickable(self).performClick();
        String unmute = participants.getString(R.string.hwmconf_unmute);
        View sheet = waitForWindowWith(unmute);
        assertNull(withText(sheet, participants.getString(R.string.hwmconf_remove_participant)));
        clickable(withText(sheet, unmute)).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, participants.getString(
                com.huawei.cloudlink.permission.R.string.hwmconf_not_allow_unmute_tip)));
        clickable(withText(dialog, participants.getString(
                com.huawei.cloudlink.permission.R.string.hwmconf_handup))).performClick();
        idle();

        // userId 7 is self; 1 raises the hand.
        assertEquals("[attendeeHandsUp 7 1]", ControlsOfTheSdk.sent.toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aChairmanInvitesThoseTheContactPagePicks() throws Exception {
        Activity meeting = joinAndConnect();
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":1,\"hasChairman\":1}}}");
        Activity participants = open("cloudlink://hwmeeting/conf?action=confparticipant", meeting);

        participants.findViewById(R.id.conf_menu_contact).performClick();
        idle();
        // The page is built from the intent the participants page started.
        GalaxyHybridActivity page = Robolectric.buildActivity(GalaxyHybridActivity.class,
                shadowOf(participants).getNextStartedActivity()).setup().get();
        idle();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The loaded URL is also the assertion's message, so a failure shows what was loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .startsWith("file:///android_asset/contact_select/contact_select.html?param="));
        // open throws when the asset is absent, so this checks that the page the URL names is
        // packaged.
        app.getAssets().open("contact_select/contact_select.html").close();
        // The page's call when a contact it found is ticked and OK tapped (the WebView here runs no script).
        GHWebChromeJsObject bridge = (GHWebChromeJsObject) shadowOf(web).getJavascriptInterface("jsBridge");
        // Shaped like a contact that the page hands back; the empty fields are sent as empty
        // strings.
        JSONObject picked = new JSONObject().put("name", "Wang Wu").put("number", "+991003").put("account", "")
                .put("email", "").put("orgId", "");
        String picks = new JSONObject().put("formatedData", new JSONArray().put(picked)).toString();
        // The close route carries the picks as resultData, URL-encoded; it finishes the page and
        // hands the picks to the meeting, which adds them.
        bridge.call("jsbridge://router:2/close?" + Uri.encode(new JSONObject().put("resultData", picks).toString()));
        idle();

        assertTrue(page.isFinishing());
        assertEquals("[addAttendee Wang Wu +991003]", ControlsOfTheSdk.sent.toString());
    }

    @Test
    public void theAllowUnmuteSwitchOfTheSettingsGoesBackWhenTheConferenceRefuses() {
        Activity meeting = joinAndConnect();
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":1,\"hasChairman\":1,"
                + "\"allowUnmute\":1}}}");
        Activity settings = open("cloudlink://hwmeeting/conf?action=confsetting", meeting);
        ConfSettingSwitch allow = settings.findViewById(R.id.conf_setting_menu_allow_release_mute);
        assertTrue(allow.isChecked());

        // The tap goes to the inner switch, which is the view that takes clicks.
        allow.getSwitch().performClick();
        idle();
        assertFalse(allow.isChecked());
        // The conference SDK's answer: refused (notification 128).
        HwmConfInterface.getInstance().onCallback(128, "{\"param\":{\"result\":90000,\"isAllow\":0}}");
        idle();

        // 0 asks to forbid unmuting.
        assertEquals("[setAttendeeUnmute 0]", ControlsOfTheSdk.sent.toString());
        assertTrue(allow.isChecked());
    }

    @Test
    public void aWebinarsShareButtonPutsTheInviteIntoAnSmsAndOnTheClipboard() throws Exception {
        // Registers an SMS app that resolves ACTION_SENDTO with the smsto scheme, so the share has
        // an app to start.
        ComponentName smsApp = new ComponentName("com.example.sms", "com.example.sms.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(smsApp);
        IntentFilter smsTo = new IntentFilter(Intent.ACTION_SENDTO);
        smsTo.addCategory(Intent.CATEGORY_DEFAULT);
        smsTo.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(smsApp, smsTo);
        // A webinar audience member uses the webinar toolbar, not the normal one.
        Activity meeting = joinAndConnect(ConfType.WEBINAR, ConfRole.AUDIENCE);
        // The conference SDK's information on the meeting (notification 12).
        HwmConfInterface.getInstance().onCallback(12,
                "{\"param\":{\"confInfo\":{\"subject\":\"Weekly\",\"confId\":\"987654321\"}}}");
        idle();

        meeting.findViewById(R.id.webinar_toolbar).findViewById(R.id.conf_menu_share_conf_link).performClick();
        String sms = meeting.getString(com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_sms);
        // The share sheet is its own window; the label's parent is the share item, whose image
        // takes the tap.
        View item = (View) withText(waitForWindowWith(sms), sms).getParent();
        item.findViewById(com.mapp.hccommonui.R.id.share_item_image).performClick();
        idle();

        Intent compose = shadowOf(meeting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        String invite = compose.getStringExtra("sms_body");
        // The invite is the assertion's message, so a failure shows its text.
        assertTrue(invite, invite.contains("Weekly") && invite.contains("987654321"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same invite text is also put on the clipboard.
        assertEquals(invite, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aWebinarsAudienceIsNotShownTheGuestPassword() {
        Activity meeting = joinAndConnect(ConfType.WEBINAR, ConfRole.AUDIENCE);
        // The conference's state with the guest and audience passwords (notification 69).
        HwmConfInterface.getInstance().onCallback(69,
                "{\"param\":{\"stateInfo\":{\"generalPwd\":\"246810\",\"audiencePwd\":\"135790\"}}}");
        idle();
        View toolbar = meeting.findViewById(R.id.webinar_toolbar);
        assertNotNull(withText(toolbar, "135790"));
        assertNull(withText(toolbar, "246810"));
    }

    /** The conference SDK's binding (native here): records the controls it is told, and accepts them. */
    @Implements(HwmConfInterface.class)
    public static class ControlsOfTheSdk {
        /**
         * One list shared by every test and cleared in teardown; each entry is the method name
         * followed by its arguments in order.
         */
        static final List<String> sent = new ArrayList<>();

        @Implementation
        public int muteAttendee(int id, int mute) {
            sent.add("muteAttendee " + id + " " + mute);
            // 0 is returned as the accepted result, so the screens go on as if the SDK took the
            // control.
            return 0;
        }

        @Implementation
        public int endConf() {
            sent.add("endConf");
            return 0;
        }

        @Implementation
        public int muteAllAttendee(int id, int mute) {
            sent.add("muteAllAttendee " + id + " " + mute);
            return 0;
        }

        @Implementation
        public int removeAttendee(int id) {
            sent.add("removeAttendee " + id);
            return 0;
        }

        @Implementation
        public int attendeeHandsUp(int attendeeId, int isHandsup) {
            sent.add("attendeeHandsUp " + attendeeId + " " + isHandsup);
            return 0;
        }

        @Implementation
        public int cloudRecord(HwmConfCloudRecord param) {
            // Gson reads the isOpen field out of the record parameter, so no getter of
            // HwmConfCloudRecord is needed.
            sent.add("cloudRecord " + new Gson().toJsonTree(param).getAsJsonObject().get("isOpen"));
            return 0;
        }

        @Implementation
        public int addAttendee(HwmAddAttendeeInfo param) {
            // One entry for each invited attendee, in the order the parameter lists them.
            for (HwmAttendeeInfo attendee : param.getAttendeeInfo()) {
                sent.add("addAttendee " + attendee.getName() + " " + attendee.getNumber());
            }
            return 0;
        }

        @Implementation
        public int setAttendeeUnmute(int attendeeId) {
            sent.add("setAttendeeUnmute " + attendeeId);
            return 0;
        }
    }

    /** The SDK's join, the route to the meeting screen, the conference's "connected" and its attendees. */
    private Activity joinAndConnect() {
        return joinAndConnect(ConfType.NORMAL, ConfRole.ATTENDEE);
    }

    // The join's callback is ignored; notification 4 answers the join as a successful video
    // meeting with the same conference ID.
    private Activity joinAndConnect(ConfType type, ConfRole role) {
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
        // The conference SDK's answer to the join: a video meeting (notification 4).
        HwmConfInterface.getInstance().onCallback(4,
                "{\"param\":{\"result\":0,\"joinParam\":{\"isVideoConf\":1,\"confId\":\"987654321\"}}}");
        // The route parameters set the meeting's type and role, which decide between the normal
        // and webinar toolbars.
        ConfRouterParam routerParam = new ConfRouterParam();
        routerParam.setConfId("987654321");
        routerParam.setVideo(true);
        routerParam.setConfType(type);
        routerParam.setConfRole(role);
        ConfRouter.actionJoinConfById(routerParam);
        // The meeting screen is built from the intent the router started from the host and
        // registered as the current activity.
        Activity meeting = Robolectric.buildActivity(InMeetingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        HCActivityManager.getInstance().add(meeting);
        idle();
        // The conference SDK reports the video meeting connected (notification 55, media type 19) and its
        // attendees (53).
        HwmConfInterface.getInstance().onCallback(55,
                "{\"param\":{\"confInfo\":{\"confSubject\":\"Weekly\",\"mediaType\":19}}}");
        // Two attendees: self with userId 7 and another with userId 8; the tests' expected IDs
        // come from here.
        HwmConfInterface.getInstance().onCallback(53, "{\"param\":{"
                + "\"self\":{\"isSelf\":1,\"name\":\"Zhang San\",\"number\":\"+991001\",\"userId\":7},"
                + "\"attendeeList\":[{\"isSelf\":1,\"name\":\"Zhang San\",\"number\":\"+991001\",\"userId\":7},"
                + "{\"name\":\"Li Si\",\"number\":\"+991002\",\"userId\":8}]}}");
        idle();
        // A failed connect stops the test here, before any tap.
        assertTrue(HWMConf.getInstance().getConfSdkApi().getConfApi().isConfConnected());
        return meeting;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String url, Activity from) {
        HCActivityManager.getInstance().add(from);
        Router.openUrl(url);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            HCActivityManager.getInstance().add(activity);
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // An unknown class is reported as a test failure.
            throw new AssertionError(e);
        }
    }

    /** The participant's sheet opens once the directory look-up of the number has answered. */
    private View waitForWindowWith(String text) throws Exception {
        // A one-element array, so the lambda can hand back the window that it found.
        View[] found = new View[1];
        ScheduleAndServicesServers.waitFor(() -> {
            // Looks at every window the window manager holds, because action sheets are not
            // dialogs the dialog shadow records.
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
                    .getViews()) {
                if (withText(window, text) != null) {
                    found[0] = window;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The visible menu buttons (conf_menu_ ids) under this view; one that nothing answers is marked dead. */
    static void menuButtons(View view, List<String> shown) {
        menuButtons(view, "conf_menu_", shown);
    }

    /** The same for buttons whose ids start with this prefix. */
    static void menuButtons(View view, String prefix, List<String> shown) {
        // An invisible view hides its whole subtree, so none of its buttons count as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an ID gets an empty name, which does not start with either prefix used
        // here.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (name.startsWith(prefix)) {
            shown.add(view.hasOnClickListeners() ? name : name + " (dead)");
        }
        // The instanceof check ends the walk at leaves; children are visited in order, which fixes
        // the order of the list.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            menuButtons(((ViewGroup) view).getChildAt(i), prefix, shown);
        }
    }

    // Climbs from a label to the nearest ancestor with a click listener; the view passed in must
    // have such an ancestor.
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    // Matches on the start of the text, so a label followed by more text still counts.
    private static View withText(View view, String text) {
        return find(view, TextView.class, text);
    }

    private static <T extends View> T find(View view, Class<T> kind) {
        return find(view, kind, null);
    }

    /** The first visible view of this kind (with this text, or its start, when given). */
    private static <T extends View> T find(View view, Class<T> kind, String text) {
        // Invisible views and their subtrees are skipped, so hidden copies of a label are not
        // found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // With a text given, the kind must be TextView or a subclass of it; the first match in
        // depth-first order wins.
        if (kind.isInstance(view) && (text == null
                || ((TextView) view).getText().toString().startsWith(text))) {
            return kind.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
