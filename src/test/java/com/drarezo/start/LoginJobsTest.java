/*
 * Drives the login screens under Robolectric against the test servers of ContactsAndMeServers and
 * checks where each login leads by draining started intents through StartJobsTest.next. Most tests
 * first sign out, through signedOutWithPattern when the app-lock setting matters or through
 * StartJobsTest.signOut otherwise, then fill in and tap the form through the login helper. Tests
 * that need device binding switch it on in the chat server. tearDown switches binding off, clears
 * the POC state and signs the user back in with local auth reset, so each test starts from a
 * signed-in user who has no binding.
 */
package com.drarezo.start;

import static com.drarezo.contacts.ContactsAndMeServers.chat;
import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static com.drarezo.start.StartJobsTest.next;
import static com.drarezo.start.StartJobsTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.bean.ConfigBean;
import com.branoro.bean.SettingBean;
import com.branoro.commonui.event.FinanceEvent;
import com.branoro.connect.R;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.type.MainFromType;
import com.drarezo.contacts.ContactsJobsTest;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.me.activity.SettingActivity;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.activity.LoginActivityBak;
import com.drarezo.start.activity.LoginSelectActivity;
import com.drarezo.start.activity.PocSettingActivity;
import com.drarezo.start.bean.LockBean;
import com.drarezo.start.bean.PocBean;
import com.drarezo.start.fragment.LanguageFragment;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.MMKVExtension;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmfoundation.callback.HwmCallback;

import loginlogic.LoginSdkStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * Signing in: the login screen against the sign-in replacement and where it leads
 * (DeviceBindFragment's routes), its rules, the login choice for face-unlock users, the old login
 * screen and the POC server settings; signing out from the settings.
 */
@RunWith(ContactsAndMeServers.Runner.class)
// The meeting SDK's login action subscribes to EventBus with an anonymous class, which the JVM lets
// EventBus call only when instrumented (made public); its native login SDK is the stand-in.
@Config(application = ContactsJobsTest.App.class, instrumentedPackages = "com.huawei.cloudlink.openapi.api.action",
        shadows = LoginSdkStandIn.class)
public class LoginJobsTest {

    @After
    public void tearDown() throws Exception {
        // Resets the POC server state so a later test does not start with this one's settings.
        PocBean.Companion.clear();
        // Binding is switched off again for USER, since the binding tests turn it on in the chat
        // server and every later login would otherwise stop at the consent dialog.
        chat.muc.requireDeviceBind(ContactsAndMeServers.USER, false);
        // The user's lock settings stay as a first login finds them.
        ContactsAndMeServers.signIn();
        // Runs after signIn because the lock settings are kept per user and must be reset while
        // that user is signed in.
        LockBean.getInstance(RuntimeEnvironment.getApplication()).resetLocalAuth();
    }

    /** Signs the user out with the lock settings given (they are the user's, so set while signed in). */
    private static void signedOutWithPattern(boolean patternSet) throws Exception {
        ContactsAndMeServers.signIn();
        LockBean.getInstance(RuntimeEnvironment.getApplication()).resetLocalAuth();
        // The pattern flag picks the route after login: false leads to the lock tip screen, true
        // straight to the main screen, as the first two tests check.
        SettingBean.getInstance().setLockPatternSet(patternSet);
        // signOut comes last so the flags set above stay with the user that the next login signs
        // in as.
        signOut();
    }

    /**
     * Opens a fresh LoginActivity from the intent that LoginActivity.intent builds, types both
     * fields and taps login. idle then runs the work the tap posted, so a local rejection toast or
     * the started request is in place before the caller checks. The screen is returned still
     * running, so callers can wait on its finishing.
     */
    private static LoginActivity login(String user, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        ((EditText) screen.findViewById(R.id.login_username_et)).setText(user);
        ((EditText) screen.findViewById(R.id.login_password_et)).setText(password);
        screen.findViewById(R.id.login).performClick();
        idle();
        return screen;
    }

    @Test
    public void aPasswordLoginSignsInAndOffersTheAppLock() throws Exception {
        signedOutWithPattern(false);
        // The name is typed with a space on each side, yet the uid and the remembered login name
        // are expected to equal USER, so the screen must trim the input before sending it.
        LoginActivity screen = login(" demo ", ContactsAndMeServers.PASSWORD);
        Intent lock = next(LockActivity.class);
        // With no pattern set the lock screen opens in tip mode. The EXTRA_FORCE read defaults to
        // true, so a missing extra would fail the assertFalse.
        assertEquals(LockActivity.MODE_TIP, lock.getIntExtra(LockActivity.EXTRA_MODE, -1));
        assertFalse(lock.getBooleanExtra(LockActivity.EXTRA_FORCE, true));
        waitFor(screen::isFinishing);
        assertEquals(ContactsAndMeServers.USER, com.drarezo.muc.api.MucSdk.uid());
        // sys_last_login_page_username is the config key under which the last login name is
        // remembered.
        assertEquals(ContactsAndMeServers.USER, ConfigBean.getInstance().get("sys_last_login_page_username"));
        // The chat server's request log must show the POST v1/login call.
        assertTrue(chat.muc.getRequests().contains("POST v1/login"));
    }

    @Test
    public void aUserWithAPatternGoesFromTheLoginToTheMainScreen() throws Exception {
        signedOutWithPattern(true);
        LoginActivity screen = login(ContactsAndMeServers.USER, ContactsAndMeServers.PASSWORD);
        // With a pattern already set there is no lock tip, and the main screen's intent carries
        // MainFromType.LOGIN as its origin.
        assertEquals(MainFromType.LOGIN, next(MainActivity.class).getSerializableExtra(MainActivity.EXTRA_FROM));
        waitFor(screen::isFinishing);
    }

    @Test
    public void aLoginThatMustBindTheDeviceAsksFirstAndARefusalLeadsBackToTheLogin() throws Exception {
        signedOutWithPattern(true);
        // From here the chat server demands device binding for USER, which stops the login at a
        // consent dialog.
        chat.muc.requireDeviceBind(ContactsAndMeServers.USER, true);
        LoginActivity screen = login(ContactsAndMeServers.USER, ContactsAndMeServers.PASSWORD);
        // The consent dialog shows only after the server answers, so the test polls ShadowDialog
        // until a support AlertDialog is the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog consent = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.p_start_bind_alert_msg), ((TextView) consent.findViewById(android.R.id.message)).getText().toString());
        // Refusing is the negative button, which must close the consent and show a second dialog
        // with the reject message.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Polls until the latest dialog is no longer the consent, which means the reject tip has
        // been shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != consent);
        android.support.v7.app.AlertDialog tip = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.p_start_bind_reject_msg), ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the reject tip starts a new LoginActivity while this screen stays open, so
        // the user returns to a login and does not enter the app.
        next(LoginActivity.class);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aLoginThatMustBindTheDeviceBindsItOnAgreementAndGoesOn() throws Exception {
        signedOutWithPattern(true);
        chat.muc.requireDeviceBind(ContactsAndMeServers.USER, true);
        // The binding reads ANDROID_ID, so the device that the chat server's deviceBind records
        // must match this exact string.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        LoginActivity screen = login(ContactsAndMeServers.USER, ContactsAndMeServers.PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing with the positive button goes on along the normal login route to the main
        // screen.
        assertEquals(MainFromType.LOGIN, next(MainActivity.class).getSerializableExtra(MainActivity.EXTRA_FROM));
        waitFor(screen::isFinishing);
        // Proves that the bind request sent the ANDROID_ID set above for USER.
        assertEquals("device-7", chat.deviceBind.boundDevice(ContactsAndMeServers.USER));
    }

    @Test
    public void theBindPromptStillBindsAfterTheScreenIsRecreated() throws Exception {
        signedOutWithPattern(true);
        chat.muc.requireDeviceBind(ContactsAndMeServers.USER, true);
        LoginActivity screen = login(ContactsAndMeServers.USER, ContactsAndMeServers.PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // Keeps the dialog from before recreation so the check below can tell that a new instance
        // was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        // recreate destroys and rebuilds the activity. The prompt must come back as a different
        // dialog that is showing, and its positive button must still finish the binding and the
        // login.
        screen.recreate();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainFromType.LOGIN, next(MainActivity.class).getSerializableExtra(MainActivity.EXTRA_FROM));
    }

    @Test
    public void signingOutInTheSettingsAlsoSignsOutOfTheMeetingService() throws Exception {
        ContactsAndMeServers.signIn();
        // Registers the account that the meeting SDK login below signs in with.
        LoginSdkStandIn.addAccount("zhangsan", "Secret123");
        // The callbacks are left empty because the test follows the login through
        // LoginStatusCache.
        HWMSdk.getOpenApi(RuntimeEnvironment.getApplication()).login(new LoginParam().setAccount("zhangsan").setPassword("Secret123"),
                new HwmCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                    }
                });
        // The SDK login completes asynchronously, so the test polls until the cache reports a
        // session.
        waitFor(LoginStatusCache::isLogin);
        try {
            // The settings screen's logout asks for confirmation. Its positive button must also
            // end the meeting session, seen as LoginStatusCache turning false, and finish the
            // screen.
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.logout).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> !LoginStatusCache.isLogin());
            assertTrue(settings.isFinishing());
        } finally {
            // Runs even when an assertion fails, so later tests start with no account and no
            // meeting session.
            LoginSdkStandIn.reset();
            LoginStatusCache.setLoginAccountInfo(null);
            LoginStatusCache.resetLoginStatus();
        }
    }

    @Test
    public void anotherLanguageRestartsTheLoginWithWhatWasTyped() throws Exception {
        // Choosing a language changes the default Locale, so it is kept here and restored in the
        // finally block for the other tests.
        Locale before = Locale.getDefault();
        try {
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.login_username_et)).setText(ContactsAndMeServers.USER);
            ((EditText) screen.findViewById(R.id.login_password_et)).setText(ContactsAndMeServers.PASSWORD);
            // The language row opens LanguageFragment, tagged with its class name, which the
            // fragment manager holds once idle has run the transaction.
            screen.findViewById(R.id.layout_language).performClick();
            idle();
            LanguageFragment sheet = (LanguageFragment) screen.getSupportFragmentManager().findFragmentByTag(LanguageFragment.class.getName());
            sheet.getDialog().findViewById(R.id.language_jp).performClick();
            idle();
            // Switching language restarts the login. The new intent carries the typed user and
            // password as extras plus FLAG_ACTIVITY_CLEAR_TASK, and the old screen finishes.
            Intent again = next(LoginActivity.class);
            assertEquals(ContactsAndMeServers.USER, again.getStringExtra(LoginActivity.EXTRA_USER));
            assertEquals(ContactsAndMeServers.PASSWORD, again.getStringExtra(LoginActivity.EXTRA_PASSWORD));
            assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(screen.isFinishing());
            // LocaleHelper must report the language picked on the sheet.
            assertEquals("ja", LocaleHelper.getLanguage(screen));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aShortPasswordIsRefusedBeforeTheServerIsAsked() throws Exception {
        signOut();
        // Counts requests before the tap so that any login request the tap sends would show as
        // growth.
        int asked = chat.muc.getRequests().size();
        // The password "ab c" is refused locally with the login_password_short toast.
        LoginActivity screen = login(ContactsAndMeServers.USER, "ab c");
        assertEquals(screen.getString(R.string.login_password_short), ShadowToast.getTextOfLatestToast());
        // The sleep and second idle give a delayed request time to reach the server, so one sent
        // late would still raise the count.
        Thread.sleep(300);
        idle();
        assertEquals(asked, chat.muc.getRequests().size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aLoginAskedForByAnotherScreenOnlyAnswersIt() throws Exception {
        signOut();
        // A bare FragmentActivity is the caller. needUserLogin and needLoginForResult make it
        // start the login for a result, and the recorded intent then builds the login screen.
        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginActivity.intent(caller).needUserLogin(true).needLoginForResult(caller);
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        ((EditText) screen.findViewById(R.id.login_username_et)).setText(ContactsAndMeServers.USER);
        ((EditText) screen.findViewById(R.id.login_password_et)).setText(ContactsAndMeServers.PASSWORD);
        screen.findViewById(R.id.login).performClick();
        // A login started for a result finishes with RESULT_OK instead of opening the main screen,
        // and the user ends up signed in.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(signedIn());
    }

    private static boolean signedIn() {
        // Calling equals on USER also gives false when the uid is null after a sign-out.
        return ContactsAndMeServers.USER.equals(com.drarezo.muc.api.MucSdk.uid());
    }

    @Test
    public void theLoginChoiceOpensTheLoginForAnotherAccount() throws Exception {
        signOut();
        LoginSelectActivity screen = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        screen.findViewById(R.id.tv_other_login).performClick();
        // The other-account link opens LoginActivity with EXTRA_USER set to a single space, the
        // value this test expects when no name is preset.
        assertEquals(" ", next(LoginActivity.class).getStringExtra(LoginActivity.EXTRA_USER));
    }

    @Test
    public void aFailedFaceCheckIsToldOnTheLoginChoice() throws Exception {
        signOut();
        // CAMERA is granted first so the face button starts the check and does not ask for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginSelectActivity screen = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        screen.findViewById(R.id.tv_faceLogin).performClick();
        idle();
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The face check is a library activity started for a result; the test identifies it only
        // by its class name.
        assertEquals("com.livedetect.LiveDetectActivity", check.getComponent().getClassName());

        // Answers RESULT_OK with a result JSON under FinanceEvent.EXTRA_RESULT whose isSuccess is
        // false. The screen must show the face-failure message in a dialog fragment.
        shadowOf(screen).receiveResult(check, Activity.RESULT_OK,
                new Intent().putExtra(FinanceEvent.EXTRA_RESULT, "{\"isSuccess\":false,\"errCode\":3}"));
        idle();
        assertEquals(screen.getString(R.string.login_select_face_faile_text), dialogMessage(screen));
    }

    /** The message of the dialog fragment the screen shows. */
    private static String dialogMessage(FragmentActivity screen) {
        // Returns the message text of the first DialogFragment whose dialog has an
        // android.R.id.message view. It returns null when none has one, which fails the caller's
        // assertEquals.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                TextView message = ((DialogFragment) fragment).getDialog().findViewById(android.R.id.message);
                if (message != null) return message.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theOldLoginScreenSignsInAndOpensTheMainScreen() throws Exception {
        signOut();
        // Grants every permission the old screen requests, so the login goes on without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // the phone's IMEI, which this screen sends as the device
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        LoginActivityBak screen = Robolectric.buildActivity(LoginActivityBak.class).setup().get();
        // LoginActivityBak exposes its input fields directly, so the test sets them without
        // findViewById.
        screen.login_username_et.setText(ContactsAndMeServers.USER);
        screen.login_password_et.setText(ContactsAndMeServers.PASSWORD);
        screen.findViewById(R.id.login).performClick();
        // The origin is read under the literal key "from".
        assertEquals(MainFromType.LOGIN, next(MainActivity.class).getSerializableExtra("from"));
        waitFor(screen::isFinishing);
        assertTrue(signedIn());
    }

    @Test
    public void theLoginScreenShowsTheLinksTheServerKeepsForTheApp() throws Exception {
        // Stores two login links for this app's key before the screen opens. Sign up gives its
        // address in url and Help in hrefContent. They differ in position and seq, and the test
        // checks only that both names are shown.
        ContactsAndMeServers.store.mam.putLoginHrefs(BuildConfigHelper.Companion.appKey(), "[{\"hrefName\":\"Sign up\",\"position\":2,"
                + "\"url\":\"http://127.0.0.1/signup\",\"seq\":2},{\"hrefName\":\"Help\",\"position\":0,\"hrefContent\":\"http://127.0.0.1/help\",\"seq\":1}]");
        signOut();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        // The links are fetched asynchronously, so the test polls the decor view until both texts
        // appear.
        waitFor(() -> ContactsAndMeServers.find(screen.getWindow().getDecorView(), "Help") != null
                && ContactsAndMeServers.find(screen.getWindow().getDecorView(), "Sign up") != null);
    }

    @Test
    public void thePocSettingsStoreTheServerAndRefuseAnAddressThatIsNotHttp() throws Exception {
        // The screen needs no sign-in state. It writes the host and the two ports into the default
        // MMKV store.
        PocSettingActivity screen = Robolectric.buildActivity(PocSettingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_host_et)).setText("ftp://127.0.0.1");
        ((EditText) screen.findViewById(R.id.login_msg_port)).setText("18081");
        ((EditText) screen.findViewById(R.id.login_file_port)).setText("18082");
        // The first tap uses an ftp address, which must show the invalid-address toast and store
        // no poc_host.
        ScheduleAndServicesServers.click(screen.findViewById(R.id.setting));
        assertEquals("请输入有效http或https地址", ShadowToast.getTextOfLatestToast());
        assertEquals("", MMKVExtension.defaultMMKV().getString("poc_host", ""));

        ((EditText) screen.findViewById(R.id.login_host_et)).setText("http://127.0.0.1:18080");
        Thread.sleep(1100); // one tap a second
        // The second tap, sent over a second after the first, stores the http host and both ports
        // under their poc_ keys and shows a restart alert.
        ScheduleAndServicesServers.click(screen.findViewById(R.id.setting));
        assertEquals("http://127.0.0.1:18080", MMKVExtension.defaultMMKV().getString("poc_host", ""));
        assertEquals("18081", MMKVExtension.defaultMMKV().getString("poc_im_msg_port", ""));
        assertEquals("18082", MMKVExtension.defaultMMKV().getString("poc_im_file_port", ""));
        // The restart alert is a platform AlertDialog, so it is read through ShadowAlertDialog and
        // not ShadowDialog.
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("配置成功，请点击桌面图标重启app", shadowOf(restart).getMessage().toString());
    }
}
