/*
 * Tests the app lock screens against the servers behind ContactsAndMeServers.Runner. Each test
 * signs in and clears local lock data on the LockBean singleton before and after it runs. Teardown
 * also resets the face flags on SettingBean, because both singletons outlive a single test. lock()
 * starts LockActivity in a given mode, draw() turns grid coordinates into a touch drag on the
 * pattern view, and confirm() answers the password dialog. checkFace() feeds a result back from
 * the live-detection screen. next(), from StartJobsTest, returns the intent of the next activity
 * the screen started, and each step that triggers background work is followed by idle() or
 * waitFor.
 */
package com.drarezo.start;

import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static com.drarezo.start.StartJobsTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.branoro.activity.AccountAndSafeActivity;
import com.branoro.activity.SettingLockActivity;
import com.branoro.bean.SettingBean;
import com.branoro.commonui.event.FinanceEvent;
import com.branoro.connect.R;
import com.branoro.type.MainFromType;
import com.drarezo.contacts.ContactsJobsTest;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.bean.LockBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;

/**
 * The app lock: creating a pattern (after login or from the settings), unlocking
 * with it, too many wrong patterns, the lock settings reached from the account menu, and the face
 * taken for face unlock.
 */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsJobsTest.App.class)
public class LockJobsTest {
    /**
     * Grid coordinates are {row, column}: L_SHAPE runs down the first column and turns right on
     * the bottom row, four dots in all. TOP_ROW crosses the top row, three dots, and never matches
     * L_SHAPE.
     */
    private static final int[][] L_SHAPE = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
    private static final int[][] TOP_ROW = {{0, 0}, {0, 1}, {0, 2}};

    @Before
    public void signIn() throws Exception {
        // Signing in first lets the tests that sign the user out, such as the five-wrong-patterns
        // case, start from a logged-in state.
        ContactsAndMeServers.signIn();
        LockBean.getInstance(RuntimeEnvironment.getApplication()).resetLocalAuth();
    }

    @After
    public void tearDown() throws Exception {
        // The sign-in is repeated here because a test may end signed out, and the face flags set
        // by the face tests would otherwise carry into the next test.
        ContactsAndMeServers.signIn();
        LockBean.getInstance(RuntimeEnvironment.getApplication()).resetLocalAuth();
        SettingBean.getInstance().setLockFaceSet(false);
        SettingBean.getInstance().setLockFaceEnable(false);
    }

    private static LockActivity lock(int mode) {
        // visible() attaches the window, so the pattern view has a real width and height before
        // draw() divides it into cells.
        return Robolectric.buildActivity(LockActivity.class,
                LockActivity.intent(RuntimeEnvironment.getApplication()).mode(mode).get()).setup().visible().get();
    }

    /** Drags a finger over the dots (row, column) of the pattern view. */
    private static void draw(Activity screen, int[]... dots) {
        PatternLockView view = screen.findViewById(R.id.patter_lock_view);
        // The view is split into a 3 by 3 grid: on a 600-pixel-wide view cellWidth is 200, so
        // column 1 is hit at x = (1 + .5) * 200 = 300, the centre of the middle cell.
        float cellWidth = view.getWidth() / 3f, cellHeight = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot presses the finger down and every later dot moves it; all events share
            // one down time and get event times one millisecond apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action,
                    (dots[i][1] + .5f) * cellWidth, (dots[i][0] + .5f) * cellHeight, 0));
        }
        // Lifting the finger on the last dot ends the drag, and idle() then lets the lock screen
        // act on the finished pattern.
        int[] last = dots[dots.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + dots.length, MotionEvent.ACTION_UP,
                (last[1] + .5f) * cellWidth, (last[0] + .5f) * cellHeight, 0));
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPatternSetFromTheSettingsUnlocksTheApp() throws Exception {
        LockActivity set = lock(LockActivity.MODE_SET);
        draw(set, L_SHAPE);
        // After the first drag the screen asks for the same pattern again and stays open.
        assertEquals(set.getString(R.string.p_start_pattern_lock_set_again), text(set, R.id.patter_lock_view_msg));
        draw(set, L_SHAPE);
        // The second, identical drag saves the pattern, finishes the screen and turns the lock on.
        assertTrue(set.isFinishing());
        assertTrue(LockBean.getInstance(set).isLockEnable());

        LockActivity unlock = lock(LockActivity.MODE_AUTH);
        draw(unlock, L_SHAPE);
        assertTrue(unlock.isFinishing());
        // Unlocking returns RESULT_OK with the boolean extra unlock set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(shadowOf(unlock).getResultIntent().getBooleanExtra("unlock", false));
    }

    @Test
    public void aSecondPatternThatDiffersStartsTheSettingAgain() throws Exception {
        LockActivity set = lock(LockActivity.MODE_SET);
        draw(set, TOP_ROW);
        draw(set, L_SHAPE);
        // A second pattern that differs from the first shows the failure message, keeps the screen
        // open and leaves the lock off.
        assertEquals(set.getString(R.string.p_start_pattern_lock_set_failed), text(set, R.id.patter_lock_view_msg));
        assertFalse(set.isFinishing());
        assertFalse(LockBean.getInstance(set).isLockEnable());
    }

    @Test
    public void twoDotsAreTooFewForAPattern() throws Exception {
        LockActivity set = lock(LockActivity.MODE_SET);
        draw(set, new int[] {0, 0}, new int[] {0, 1});
        // A two-dot drag is rejected with the minimum-length message instead of being asked for
        // again.
        assertEquals(set.getString(R.string.p_start_pattern_lock_set_3), text(set, R.id.patter_lock_view_msg));
    }

    @Test
    public void fiveWrongPatternsSignTheUserOutToTheLogin() throws Exception {
        lockWith(L_SHAPE);
        LockActivity unlock = lock(LockActivity.MODE_AUTH);
        // Each of the first four wrong patterns shows the remaining tries in the tip, counting 4,
        // 3, 2, 1.
        for (int tries = 4; tries > 0; tries--) {
            draw(unlock, TOP_ROW);
            assertEquals(unlock.getString(R.string.p_start_pattern_login_failed, tries), text(unlock, R.id.pattern_login_tip));
        }
        draw(unlock, TOP_ROW);
        // The fifth wrong pattern signs the user out in the background, so the test waits until
        // MucSdk.canLogin() is false.
        waitFor(() -> !MucSdk.canLogin());
        assertFalse(LockBean.getInstance(unlock).isLockEnable());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the error dialog is what leads to LoginActivity and finishes the unlock
        // screen.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);
        assertTrue(unlock.isFinishing());
    }

    /**
     * Draws the same pattern twice in set mode, because the screen saves a pattern only once the
     * second drag matches the first.
     */
    private static void lockWith(int[][] dots) {
        LockActivity set = lock(LockActivity.MODE_SET);
        draw(set, dots);
        draw(set, dots);
    }

    @Test
    public void theOfferAfterLoginCreatesAPatternThenOpensTheMainScreen() throws Exception {
        LockActivity offer = lock(LockActivity.MODE_TIP);
        offer.findViewById(R.id.lock_tip_create).performClick();
        Intent create = next(LockActivity.class);
        // The -1 default makes a missing mode extra fail this check instead of matching a real
        // mode.
        assertEquals(LockActivity.MODE_SET_AFTER_LOGIN, create.getIntExtra(LockActivity.EXTRA_MODE, -1));

        LockActivity set = Robolectric.buildActivity(LockActivity.class, create).setup().visible().get();
        draw(set, L_SHAPE);
        draw(set, L_SHAPE);
        // Advancing the clock 200 ms runs the start of the next screen, which the lock screen
        // posts with a delay after saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // No fingerprint sensor to offer: on to the main screen.
        assertEquals(MainFromType.LOGIN, next(MainActivity.class).getSerializableExtra(MainActivity.EXTRA_FROM));
        assertTrue(set.isFinishing());
        assertTrue(SettingBean.getInstance().isLockPatternEnable());
    }

    @Test
    public void skippingTheOfferIsRememberedAndOpensTheMainScreen() throws Exception {
        LockActivity offer = lock(LockActivity.MODE_TIP);
        offer.findViewById(R.id.cancel).performClick();
        next(MainActivity.class);
        assertTrue(offer.isFinishing());
        // Skipping is stored as a setting, so the offer is not shown again.
        assertTrue(SettingBean.getInstance().isSkipLockPattern());
    }

    @Test
    public void theAccountMenuOpensTheLockSettings() throws Exception {
        Activity menu = Robolectric.buildActivity(AccountAndSafeActivity.class).setup().get();
        // The menu row is found by its visible text somewhere under the decor view and clicked.
        ContactsAndMeServers.click(menu.getWindow().getDecorView(), menu.getString(R.string.setting_lock_all));
        // The 0 default makes a missing type extra fail the comparison.
        assertEquals(SettingLockActivity.TYPE_LOCK_ALL,
                next(SettingLockActivity.class).getIntExtra(SettingLockActivity.LOCK_TYPE, 0));
    }

    private static SettingLockActivity lockSettings() {
        return Robolectric.buildActivity(SettingLockActivity.class, new Intent()
                .putExtra(SettingLockActivity.LOCK_TYPE, SettingLockActivity.TYPE_LOCK_ALL)).setup().get();
    }

    /** Answers the password dialog the settings show. */
    private static void confirm(String password) {
        // The password prompt is the latest dialog shown, and its views come from the
        // com.branoro.wrap resources.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.branoro.wrap.R.id.input_password)).setText(password);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the password check finish before the test looks at the result.
        idle();
    }

    @Test
    public void turningTheLockOnTakesThePasswordThenAPattern() throws Exception {
        SettingLockActivity settings = lockSettings();
        CompoundButton gesture = settings.findViewById(R.id.cb_setting_lock_switch);
        // The switch starts off because signIn() cleared any pattern left by an earlier test.
        assertFalse(gesture.isChecked());
        gesture.performClick();
        idle();
        confirm(ContactsAndMeServers.PASSWORD);
        // Only the correct password leads on to drawing a new pattern, in MODE_SET.
        assertEquals(LockActivity.MODE_SET, next(LockActivity.class).getIntExtra(LockActivity.EXTRA_MODE, -1));
    }

    @Test
    public void aWrongPasswordLeavesTheLockOff() throws Exception {
        SettingLockActivity settings = lockSettings();
        CompoundButton gesture = settings.findViewById(R.id.cb_setting_lock_switch);
        gesture.performClick();
        idle();
        confirm("wrong");
        // A wrong password shows the authentication-failure toast, unchecks the switch again and
        // leaves the pattern setting off.
        assertEquals(settings.getString(com.branoro.wrap.R.string.tips_auth_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(gesture.isChecked());
        assertFalse(SettingBean.getInstance().isLockPatternEnable());
    }

    @Test
    public void turningTheLockOffDropsPatternAndFingerprint() throws Exception {
        lockWith(L_SHAPE);
        // The fingerprint flag is switched on so the test can show that turning the lock off also
        // clears it.
        SettingBean.getInstance().setLockFingerprintEnable(true);
        SettingLockActivity settings = lockSettings();
        CompoundButton gesture = settings.findViewById(R.id.cb_setting_lock_switch);
        assertTrue(gesture.isChecked());
        // The reset row is shown only while a pattern is set.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_setting_lock_reset).getVisibility());
        // Switching the lock off takes no password here; after idle() both the pattern and
        // fingerprint settings are cleared and the reset row is hidden.
        gesture.performClick();
        idle();
        assertFalse(SettingBean.getInstance().isLockPatternEnable());
        assertFalse(SettingBean.getInstance().isLockFingerprintEnable());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_setting_lock_reset).getVisibility());
    }

    /** The password dialog open when the settings are recreated (e.g. rotated) closes; the screen stays. */
    @Test
    public void thePasswordDialogClosesWhenTheSettingsAreRecreated() throws Exception {
        // The controller is kept so the same activity can be recreated after the password dialog
        // has opened.
        ActivityController<SettingLockActivity> controller = Robolectric.buildActivity(SettingLockActivity.class, new Intent()
                .putExtra(SettingLockActivity.LOCK_TYPE, SettingLockActivity.TYPE_LOCK_ALL)).setup();
        controller.get().findViewById(R.id.cb_setting_lock_switch).performClick();
        idle();
        SettingLockActivity settings = controller.recreate().get();
        idle();
        // After recreation no fragment with the dialog's tag "McDialogFragment" is left, while the
        // settings screen itself stays open.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("McDialogFragment"));
    }

    @Test
    public void aFaceTakenInTheLockSettingsIsKeptOnTheServerAndTurnsFaceUnlockOn() throws Exception {
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // The bytes travel Base64-encoded in imgUrl, and the server must store exactly these bytes
        // again.
        SettingLockActivity settings = takeFace(Base64.getEncoder().encodeToString(photo));
        CompoundButton face = settings.findViewById(R.id.cb_face_set);
        // The upload runs in the background, so the test waits until the server holds a photo and
        // the settings screen has stopped showing its loading state.
        waitFor(() -> ContactsAndMeServers.chat.muc.getFacePhoto(ContactsAndMeServers.USER) != null && !settings.isShowing());
        assertArrayEquals(photo, ContactsAndMeServers.chat.muc.getFacePhoto(ContactsAndMeServers.USER));
        assertTrue(face.isChecked());
        assertTrue(SettingBean.getInstance().isLockFaceEnable());
    }

    @Test
    public void aFaceTheServerRefusesLeavesFaceUnlockOff() throws Exception {
        // the detection names a file, not the picture the server keeps
        SettingLockActivity settings = takeFace("file:///sdcard/face.jpg");
        CompoundButton face = settings.findViewById(R.id.cb_face_set);
        // The screen must stop showing its loading state even when the upload is refused, and face
        // unlock stays unchecked and disabled.
        waitFor(() -> !settings.isShowing());
        assertFalse(face.isChecked());
        assertFalse(SettingBean.getInstance().isLockFaceEnable());
    }

    @Test
    public void cancellingTheFaceCheckHidesTheLoading() throws Exception {
        // A cancelled face check with no data must still clear the loading state.
        assertFalse(checkFace(Activity.RESULT_CANCELED, null).isShowing());
    }

    /** Turns face unlock on in the lock settings; the face check answers with the picture imgUrl. */
    private SettingLockActivity takeFace(String imgUrl) throws Exception {
        // The face check reports success as JSON in the FinanceEvent.EXTRA_RESULT extra, with
        // imgUrl carrying the picture.
        return checkFace(Activity.RESULT_OK, new Intent().putExtra(FinanceEvent.EXTRA_RESULT,
                "{\"isSuccess\":true,\"imgUrl\":\"" + imgUrl + "\"}"));
    }

    /** Turns face unlock on in the lock settings; the face check answers with resultCode and data. */
    private SettingLockActivity checkFace(int resultCode, Intent data) throws Exception {
        // The camera permission is granted up front, so the switch goes on to the password prompt
        // and the face check without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingLockActivity settings = Robolectric.buildActivity(SettingLockActivity.class, new Intent()
                .putExtra(SettingLockActivity.LOCK_TYPE, SettingLockActivity.TYPE_FACE)).setup().get();
        settings.findViewById(R.id.cb_face_set).performClick();
        idle();
        confirm(ContactsAndMeServers.PASSWORD);
        Intent check = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The launched screen is checked by class name only, as a string.
        assertEquals("com.livedetect.LiveDetectActivity", check.getComponent().getClassName());
        // receiveResult delivers resultCode and data to the settings screen as the answer to the
        // face-check request captured above.
        shadowOf(settings).receiveResult(check, resultCode, data);
        return settings;
    }
}
