/*
 * Drives the meeting screens under Robolectric: each test starts the meeting SDK, joins a meeting
 * through the SDK's conference API and routes to the in-meeting screen. It then builds whatever
 * activity a route or click started from the intent the shadow recorded. Conference events are
 * simulated by feeding numbered JSON notifications into HwmConfInterface.onCallback, and each step
 * is followed by idle() before its results are checked. Screens are read by collecting the texts
 * of visible views with texts() or by finding one view by its exact text with withText(). Tests
 * that change shared SDK state (the lock flag, the chairman role, the login status) put it back at
 * their end.
 */
package com.huawei.hwmconf.presentation;

import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.huaweimeeting.MeetingEntryTest;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmchat.view.activity.ConfMsgActivity;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.model.ConfRouterParam;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.ConfSettingSwitch;
import com.huawei.hwmconf.presentation.view.activity.ParticipantActivity;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The meeting screens as the SDK started with the app opens them: the in-meeting screen of a
 * meeting being joined, its participants, webinar participants and settings
 * routes, the network check, the top bar's signal bars; an invitation coming in while the
 * app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.branoro.huaweimeeting",
        shadows = AnonymousJoinTest.ToastOfAView.class)
public class MeetingScreensTest {
    /**
     * joinAndOpenMeeting reads the meeting intent from this activity's shadow, so the router is
     * expected to start the meeting screen from it.
     */
    private Activity host;

    @Before
    public void startSdk() {
        MeetingEntryTest.startMeetingSdk();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK tracks screens on the application it started with (the first test's): later
        // tests put theirs on its stack themselves.
        HCActivityManager.getInstance().add(host);
        idle();
    }

    @Test
    public void aMeetingBeingJoinedShowsItsScreenAndAnAttendeesParticipantActions() {
        Activity meeting = joinAndOpenMeeting();
        assertFalse(meeting.isFinishing());

        // The route opens from the meeting screen, which open() first pushes onto the activity
        // manager's stack.
        Activity participants = open("cloudlink://hwmeeting/conf?action=confparticipant", meeting);
        List<String> texts = texts(participants.getWindow().getDecorView(), new ArrayList<>());
        // No chairman role was reported, so this side is an attendee and is offered raise hand and
        // request chairman. Passing texts.toString() as the message prints every visible text when
        // the assert fails.
        assertTrue(texts.toString(), texts.contains(participants.getString(R.string.hwmconf_handup)));
        assertTrue(texts.contains(participants.getString(R.string.hwmconf_request_chairman)));
        assertFalse(participants.isFinishing());
    }

    @Test
    public void aWebinarsParticipantsArePanelistsAndAttendeesWithTheirCounts() {
        Activity webinar = open("cloudlink://hwmeeting/conf?action=webinarconfparticipant", joinAndOpenMeeting());
        List<String> texts = texts(webinar.getWindow().getDecorView(), new ArrayList<>());
        // No attendee notification was sent, so both lists are empty and both counts read 0.
        assertTrue(texts.toString(), texts.contains("Panelists (0)"));
        assertTrue(texts.contains("Attendees (0)"));
    }

    @Test
    public void theSettingsOfAMeetingShowTheirSections() {
        Activity settings = open("cloudlink://hwmeeting/conf?action=confsetting", joinAndOpenMeeting());
        List<String> texts = texts(settings.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains(settings.getString(R.string.hwmconf_setting_audio_video)));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void theChatButtonOpensTheMeetingsChatWhichTellsWhenItsServerIsOut() {
        Activity meeting = joinAndOpenMeeting();
        // The chat entry is not on the toolbar itself; it sits in the dialog that the More button
        // opens.
        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.conf_menu_more).performClick();
        idle();
        View chatItem = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                meeting.getString(R.string.hwmconf_toolbar_btn_chat_str));
        // withText matches the label, which is usually inside the clickable row, so climb to the
        // nearest ancestor that holds the click listener.
        while (!chatItem.hasOnClickListeners()) {
            chatItem = (View) chatItem.getParent();
        }
        chatItem.performClick();
        idle();
        // Opening the chat finishes the meeting screen and starts ConfMsgActivity, which the test
        // builds from that recorded intent.
        assertTrue(meeting.isFinishing());
        Intent intent = shadowOf(meeting).getNextStartedActivity();
        assertEquals(ConfMsgActivity.class.getName(), intent.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(ConfMsgActivity.class, intent).setup().get();
        idle();
        List<String> texts = texts(chat.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains(chat.getString(R.string.hwmconf_chat_title)));

        // The in-meeting IM engine (native) is absent: a message cannot go out and the user is told.
        ((TextView) chat.findViewById(R.id.et_txt_input)).setText("Hello all");
        chat.findViewById(R.id.tv_chat_send).performClick();
        idle();

        // The failed send shows a toast whose first visible text is the abnormal-network string,
        // and the typed text is not cleared.
        assertEquals(chat.getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_is_abnormal),
                texts(ShadowToast.getLatestToast().getView(), new ArrayList<>()).get(0));
        assertEquals("Hello all", ((TextView) chat.findViewById(R.id.et_txt_input)).getText().toString());
    }

    @Test
    public void anAttendeesTextKeptWhileTheChatIsMutedComesBackWhenItIsOpenAgain() {
        Activity chat = open("cloudlink://hwmeeting/conf?action=confmsg", joinAndOpenMeeting());
        TextView input = chat.findViewById(R.id.et_txt_input);
        input.setText("Hello all");
        // The conference SDK's state of the meeting (notification 69): a chairman, who mutes the chat.
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"hasChairman\":1,\"forbiddenChat\":1}}}");
        idle();
        // With a chairman present, this side not the chairman and forbiddenChat set, the input is
        // disabled.
        assertFalse(input.isEnabled());

        // The chairman leaves (this side's role stays attendee), then the chat is open again.
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"forbiddenChat\":1}}}");
        idle();
        // An empty state info lifts the mute; the text typed before the mute must survive the
        // disable and the re-enable.
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{}}}");
        idle();

        assertTrue(input.isEnabled());
        assertEquals("Hello all", input.getText().toString());
    }

    @Test
    public void anAttendeeLeavesAConnectedMeetingAfterConfirming() {
        Activity meeting = joinAndOpenMeeting();
        // The conference SDK reports the meeting connected (notification 55).
        HwmConfInterface.getInstance().onCallback(55, "{\"param\":{\"confInfo\":{\"confSubject\":\"Weekly\"}}}");
        idle();
        // Confirms that notification 55 took effect before the leave button is pressed.
        assertTrue(HWMConf.getInstance().getConfSdkApi().getConfApi().isConfConnected());

        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.btn_leave_meeting).performClick();
        idle();
        // Leaving asks first: the dialog must carry the leave text, and only its confirm button
        // ends the meeting in the SDK and finishes the screen.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog, new ArrayList<>()).contains(meeting.getString(R.string.hwmconf_dialog_leave_conf_str)));
        withText(dialog, meeting.getString(R.string.hwmconf_dialog_confirm_btn_str)).performClick();
        idle();

        assertFalse(HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist());
        assertTrue(meeting.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theParticipantsButtonListsWhoTheConferenceReportsInTheMeeting() {
        Activity meeting = joinAndOpenMeeting();
        // The conference SDK's list of the meeting's attendees (notification 53).
        HwmConfInterface.getInstance().onCallback(53, "{\"param\":{"
                + "\"self\":{\"isSelf\":1,\"name\":\"Zhang San\",\"number\":\"+991001\",\"userId\":1},"
                + "\"attendeeList\":[{\"isSelf\":1,\"name\":\"Zhang San\",\"number\":\"+991001\",\"userId\":1},"
                + "{\"name\":\"Li Si\",\"number\":\"+991002\",\"userId\":2}]}}");
        idle();

        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.conf_menu_participant).performClick();
        idle();
        Intent intent = shadowOf(meeting).getNextStartedActivity();
        Activity participants = Robolectric.buildActivity(ParticipantActivity.class, intent).setup().get();
        idle();

        List<String> texts = texts(participants.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Li Si"));
        // The second attendee's name appears exactly, while the self row is matched by prefix
        // because its text begins with the name but need not equal it.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Zhang San")));
    }

    @Test
    public void theLockSwitchOfTheSettingsLocksTheMeetingOnlyWhenTheConferenceAgrees() {
        Activity meeting = joinAndOpenMeeting();
        // The conference SDK's state of the meeting: this side is its chairman (notification 69).
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":1,\"hasChairman\":1}}}");
        idle();
        Activity settings = open("cloudlink://hwmeeting/conf?action=confsetting", meeting);
        ConfSettingSwitch lock = settings.findViewById(R.id.conf_setting_menu_lock_or_unlock_conf);
        // The switch starts off because no lock state has been reported yet.
        assertFalse(lock.isChecked());

        // The click only sends the request; the locked flag follows the result of the notification
        // 107 answer that comes after it.
        lock.getSwitch().performClick();
        // The conference SDK's answer to the lock (notification 107).
        HwmConfInterface.getInstance().onCallback(107, "{\"param\":{\"result\":0,\"isLock\":1}}");
        idle();
        assertTrue(ConfUIConfig.getInstance().isConfLocked());

        lock.getSwitch().performClick();
        // The second click asks to unlock, and a non-zero result is a refusal, so the switch stays
        // checked and the flag stays locked.
        HwmConfInterface.getInstance().onCallback(107, "{\"param\":{\"result\":90000,\"isLock\":1}}");
        idle();
        assertTrue(lock.isChecked());
        assertTrue(ConfUIConfig.getInstance().isConfLocked());
        // ConfUIConfig is shared across tests, so the lock flag and the chairman role are put back
        // for the tests that follow.
        ConfUIConfig.getInstance().setConfLocked(false);
        HwmConfInterface.getInstance().onCallback(69, "{\"param\":{\"stateInfo\":{\"confRole\":0}}}");
        idle();
    }

    @Test
    public void theMeetingIdIsCopiedToShareIt() {
        Activity meeting = joinAndOpenMeeting();
        // The conference SDK's information on the meeting (notification 12).
        HwmConfInterface.getInstance().onCallback(12,
                "{\"param\":{\"confInfo\":{\"subject\":\"Weekly\",\"confId\":\"987654321\"}}}");
        idle();

        // Copy takes the confId from notification 12, puts it on the clipboard and confirms with a
        // toast.
        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.conf_btn_copy).performClick();
        idle();

        ClipboardManager clipboard = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("987654321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(meeting.getString(com.huawei.cloudlink.permission.R.string.hwmconf_id_copied),
                texts(ShadowToast.getLatestToast().getView(), new ArrayList<>()).get(0));
    }

    @Test
    public void theTopBarsSignalBarsFollowTheConferencesNetworkLevel() {
        Activity meeting = joinAndOpenMeeting();
        // The conference SDK's level of this side's network, 0 (worst) to 4 (notification 86).
        HwmConfInterface.getInstance().onCallback(86, "{\"param\":{\"netLevel\":1}}");
        idle();

        ImageView signal = meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.signal_image);
        // Level 1 maps to the two-bar image; the drawable's resource id is compared, not its
        // pixels.
        assertEquals(R.drawable.conf_topbar_img_signal_two, shadowOf(signal.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theNetworkCheckStartsOnItsButton() {
        // The network check needs no meeting, so it opens from the host.
        Activity check = open("cloudlink://hwmeeting/networkdetection", host);
        TextView button = check.findViewById(R.id.conf_btn_one);
        assertTrue(button.isEnabled());

        button.performClick();
        idle();

        // After the click the status text reads detecting and the button is disabled.
        assertEquals(check.getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_detecting),
                ((TextView) check.findViewById(R.id.network_detection_text)).getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void anIncomingMeetingInTheBackgroundIsAnnouncedByTheKeepAliveService() {
        // The meeting account is logged in (what the absent login SDK would report).
        LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.LOGIN_SUCCESS);

        // The conference SDK's up-call of an invitation (notification 7, JSON as the native sends it).
        HwmConfInterface.getInstance().onCallback(7,
                "{\"param\":{\"result\":0,\"confIncomingInfo\":{\"subject\":\"Weekly\",\"isVideo\":1,\"confHandle\":5}}}");
        idle();

        // The invitation creates a conference in the SDK and records its subject and video flag on
        // ConfUIConfig, and the next service started on the application is HWForegroundService.
        assertTrue(HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist());
        InComingCallModel incoming = ConfUIConfig.getInstance().getInComingCallModel();
        assertEquals("Weekly", incoming.getSubject());
        assertTrue(incoming.isVideo());
        assertEquals(HWForegroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Login status is shared state, so it is reset for later tests.
        LoginStatusCache.resetLoginStatus();
    }

    /** The SDK's join (the native conference stand-in accepts it), then the route to the meeting screen. */
    private Activity joinAndOpenMeeting() {
        HwmJoinConfByIdParam param = new HwmJoinConfByIdParam();
        param.setConfId("987654321");
        // The callbacks are empty because the outcome is checked through isConfExist on the next
        // line, which holds only if the join takes effect synchronously.
        HWMConf.getInstance().getConfSdkApi().getConfApi().joinConfById(param, new HwmCallback<JoinConfReturnParam>() {
            @Override
            public void onSuccess(JoinConfReturnParam result) {
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
        assertTrue(HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist());
        ConfRouterParam routerParam = new ConfRouterParam();
        routerParam.setConfId("987654321");
        routerParam.setVideo(true);
        // The router's intent is recorded by the shadow rather than launched, so the test checks
        // its target and confId extra and then builds InMeetingActivity by hand.
        ConfRouter.actionJoinConfById(routerParam);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InMeetingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("987654321", intent.getStringExtra("confId"));
        Activity meeting = Robolectric.buildActivity(InMeetingActivity.class, intent).setup().get();
        // The SDK tracks screens on its activity stack, so the meeting screen is added there just
        // as the host was.
        HCActivityManager.getInstance().add(meeting);
        idle();
        return meeting;
    }

    /**
     * Pushes from onto the activity manager so Router.openUrl starts from it, then builds and sets
     * up the class named in the intent recorded on from's shadow. The cast is unchecked because
     * Class.forName returns Class<?>, and a ClassNotFoundException is rethrown as AssertionError
     * so the test fails without declaring a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(String url, Activity from) {
        HCActivityManager.getInstance().add(from);
        Router.openUrl(url);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals text
     * exactly; hidden views are searched too, and null comes back when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Appends the texts of TextViews depth-first into into and returns the same list. A view that
     * is not VISIBLE is skipped along with its whole subtree; for example, a visible group holding
     * a visible "A" and a GONE "B" yields [A].
     */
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
