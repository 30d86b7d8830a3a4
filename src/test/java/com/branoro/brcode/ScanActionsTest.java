/*
 * Drives the scan screen under Robolectric with a web test application. Each test builds
 * CaptureActivity, finds its CaptureFragment in the zxing container and hands a decoded text to
 * handleDecode, as the decoder would. The next activity the screen starts shows where the code
 * leads, and the one-argument scan helper also requires the screen to be finishing afterwards.
 * Other tests cover the manual input button, the flash toggle once the preview surface is created,
 * the album picker whose picked picture is polled for a result, and the flow from a web page where
 * the text comes back as the activity result instead.
 */
package com.branoro.brcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.activity.ModuleWebActivity;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.brcode.activity.CaptureFragment;
import com.branoro.brcode.activity.ResultActivity;
import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.event.GetTrafficbusAndMeetingEvent;
import com.branoro.commonui.util.WebHelper;
import com.branoro.web.WebTestApplication;
import com.drarezo.matisse.internal.entity.Item;
import com.drarezo.matisse.ui.MatisseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The scan screen as the found tab opens it: a decoded code goes to the screen of its kind (contact
 * or group card, PC sign-in, service account, wallet, web page, result screen), and the scan screen
 * closes. A module's code goes through the app's module check, which needs the app's own
 * Application: StartJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class ScanActionsTest {

    /** The phone is on silent: the scan screen plays no beep. */
    @Before
    public void silentPhone() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * setup runs create, start and resume, so the fragment is attached before any test reaches it;
     * null extras give a plain scan.
     */
    private static CaptureActivity scanScreen(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    private static CaptureFragment fragmentOf(CaptureActivity screen) {
        // Looked up by the container id, so handleDecode and the button lookups reach the fragment
        // the screen shows.
        return (CaptureFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container);
    }

    /** The decoder hands what it read to the scan screen's fragment; the screen it opens, if any. */
    private static Intent scan(CaptureActivity screen, String text) {
        // Only the text and the QR_CODE format are filled in; raw bytes, result points and the
        // second argument are null.
        fragmentOf(screen).handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        // Taking the next started activity removes it from the shadow's queue, so a later call
        // sees only what was started after it, or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent scan(String text) {
        CaptureActivity screen = scanScreen(null);
        Intent next = scan(screen, text);
        // Every code sent through this helper must also close the scan screen; the text is the
        // failure message, so a failing assertion names the code.
        assertTrue(text, screen.isFinishing());
        return next;
    }

    @Test
    public void contactAndGroupCardsOpenTheirCards() {
        // An X-IDENTIFY of user#chat#u42 leads to the contact card with uid u42;
        // group#groupchat#g7 leads to the group join screen with sid g7.
        Intent contact = scan("BEGIN:VCARD\nVERSION:3.0\nN:Li;Lei\nX-IDENTIFY:user#chat#u42\nEND:VCARD");
        assertEquals("com.drarezo.contacts.activity.V5VCardActivity", contact.getComponent().getClassName());
        assertEquals("u42", contact.getStringExtra("uid"));

        Intent group = scan("BEGIN:VCARD\nVERSION:3.0\nN:Team\nX-IDENTIFY:group#groupchat#g7\nEND:VCARD");
        assertEquals("com.drarezo.session.activity.GroupJoinActivity", group.getComponent().getClassName());
        assertEquals("g7", group.getStringExtra("sid"));
    }

    @Test
    public void aCardOfNoKnownKindGoesToTheContactsAppAndUnreadableCodesAreRefused() {
        CaptureActivity screen = scanScreen(null);
        // An identify of the user kind with mail as its middle part matches neither card, so the
        // card goes to the contacts insert-or-edit action with the TEL value as its phone.
        Intent add = scan(screen, "BEGIN:VCARD\nVERSION:3.0\nN:Li;Lei\nTEL:123456\nX-IDENTIFY:user#mail#u42\nEND:VCARD");
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
        assertEquals("123456", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // an identify without its parts is a code of a wrong format
        assertEquals(null, scan(scanScreen(null), "BEGIN:VCARD\nVERSION:3.0\nN:Wang;Wu\nTEL:654321\nX-IDENTIFY:user\nEND:VCARD"));
        // The two-argument scan is used for these codes, so the screen is not required to finish.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mc_err_format), ShadowToast.getTextOfLatestToast());

        // nothing read at all
        CaptureActivity unread = scanScreen(null);
        // A null Result means the decoder read nothing: the screen shows scan_fail and opens
        // nothing.
        fragmentOf(unread).handleDecode(null, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scan_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(unread).getNextStartedActivity());
    }

    @Test
    public void signInServiceAccountAndWalletCodesOpenTheirScreens() {
        // A scan_login code with this target opens the PC sign-in screen with the uuid taken from
        // param.
        Intent login = scan("{\"action\":\"scan_login\",\"target\":\"com.branoro.msd.taskScanLogin\",\"param\":{\"uuid\":\"q-1\"}}");
        assertEquals("com.branoro.activity.ScanLoginActivity", login.getComponent().getClassName());
        assertEquals("q-1", login.getStringExtra("uuid"));

        // With target web, a sign-in page on the loopback host gets the signed-in account's uid
        // and access token appended as query parameters; u1 and t1 belong to the test
        // application's signed-in account.
        Intent page = scan("{\"action\":\"scan_login\",\"target\":\"web\",\"param\":{\"url\":\"http://127.0.0.1:9/login\"}}");
        assertEquals("http://127.0.0.1:9/login?uid=u1&accessToken=t1", page.getStringExtra(WebHelper.EXTRA_URL));

        // Here param is a JSON string inside the JSON, so it is escaped twice in Java; its
        // service_id 71 arrives as an int extra named sid, with from_scan set.
        Intent account = scan("{\"action\":\"open_detail\",\"target\":\"ServiceNumber\",\"param\":\"{\\\"service_id\\\":\\\"71\\\"}\"}");
        assertEquals("com.branoro.serviceno.ServiceDetailActivity", account.getComponent().getClassName());
        assertEquals(71, account.getIntExtra("sid", 0));
        assertTrue(account.getBooleanExtra("from_scan", false));

        // A wallet receipt code: money arrives as the double 12.5 and jid as the payee u2.
        Intent pay = scan("mcwallet://receipt?action=pay&money=12.5&jid=u2");
        assertEquals("com.branoro.wallet.activity.TransferActivity_", pay.getComponent().getClassName());
        assertEquals(12.5, pay.getDoubleExtra("money", 0), 0);
        assertEquals("u2", pay.getStringExtra("jid"));
        // the wallet's screen is in the app (a device would refuse an intent to a missing one) and shows the code's payee and amount
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pay, 0));
        // The list gathers the matches of both searches, so a size of 2 expects one view for the
        // payee and one for the amount, the latter shown with two decimals, 12.5 as 12.50.
        View wallet = Robolectric.buildActivity(com.branoro.wallet.activity.TransferActivity_.class, pay).setup().get().getWindow().getDecorView();
        ArrayList<View> shown = new ArrayList<>();
        wallet.findViewsWithText(shown, "Payee: u2", View.FIND_VIEWS_WITH_TEXT);
        wallet.findViewsWithText(shown, "Amount: 12.50", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, shown.size());
    }

    @Test
    public void aSignInPageOnAnotherHostIsNotToldWhoIsSignedIn() {
        // The same sign-in code pointing at another host gets its URL unchanged, without the uid
        // and token appended.
        Intent page = scan("{\"action\":\"scan_login\",\"target\":\"web\",\"param\":{\"url\":\"http://www.example.org/login\"}}");
        assertEquals("http://www.example.org/login", page.getStringExtra(WebHelper.EXTRA_URL));
    }

    public static class Told {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(GetTrafficbusAndMeetingEvent event) {
            codes.add(event.getResult());
        }
    }

    @Test
    public void busAndMeetingCodesAreToldAndOpenNothing() {
        Told told = new Told();
        // Registered only around the scan and unregistered in finally, so a failing assertion
        // leaves no subscriber on the default bus for later tests.
        EventBus.getDefault().register(told);
        try {
            // A meeting code opens no screen, yet the helper still requires the scan screen to
            // finish.
            assertEquals(null, scan("https://m.example/cameap/qrcode/meeting/5"));
        } finally {
            EventBus.getDefault().unregister(told);
        }
        // The check runs after unregistering, so the event must have been delivered once, before
        // scan returned.
        assertEquals("[https://m.example/cameap/qrcode/meeting/5]", told.codes.toString());
    }

    @Test
    public void aLinkOpensTheWebPageAndAWebPageGetsTheCodeBack() {
        // A host and path with no scheme counts as a link: the web screen gets it with http
        // prepended.
        Intent page = scan("www.example.org/a");
        assertEquals(ModuleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.example.org/a", page.getStringExtra(WebHelper.EXTRA_URL));

        // EXTRA_FROM set to 1 marks a scan started from a web page: a link, plain text and an app
        // code alike open nothing, and the raw text goes back as RESULT_OK under SCAN_RESULT
        // before the screen closes.
        Intent fromWeb = new Intent().putExtra(CaptureActivity.EXTRA_FROM, "1");
        for (String code : new String[]{"www.example.org/a", "hello", "mc://ow?w_id=com.example.todo"}) {
            CaptureActivity screen = scanScreen(fromWeb);
            assertEquals(null, scan(screen, code));
            ShadowActivity shadow = shadowOf(screen);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertEquals(code, shadow.getResultIntent().getStringExtra("SCAN_RESULT"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void plainTextIsShownOnTheResultScreen() {
        Intent result = scan("hello there");
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("hello there", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void aCodeTypedByHandIsActedOnAsIfScanned() {
        // EXTRA_SHOW_MANUAL_INPUT makes the input button's parent visible, and clicking the button
        // opens ResultActivity for typing.
        CaptureActivity screen = scanScreen(new Intent().putExtra(CaptureActivity.EXTRA_SHOW_MANUAL_INPUT, true));
        View input = fragmentOf(screen).getView().findViewById(R.id.btn_input);
        assertEquals(View.VISIBLE, ((View) input.getParent()).getVisibility());
        input.performClick();
        Intent manual = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), manual.getComponent().getClassName());

        Activity typing = Robolectric.buildActivity(ResultActivity.class, manual).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) typing.findViewById(android.R.id.content)).getChildAt(0);
        // The typing layout is read by position: the first child of the content root is the text
        // field, the second the OK button.
        Button ok = (Button) root.getChildAt(1);
        // OK with an empty field opens nothing.
        ok.performClick();
        assertEquals(null, shadowOf(typing).getNextStartedActivity());

        ((EditText) root.getChildAt(0)).setText(" www.example.org/a ");
        ok.performClick();
        Intent page = shadowOf(typing).getNextStartedActivity();
        assertEquals("http://www.example.org/a", page.getStringExtra(WebHelper.EXTRA_URL));
        assertTrue(typing.isFinishing());
    }

    @Test
    public void theTorchFollowsTheFlashButtonOnceTheCameraIsOpen() {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // of the test.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)).setup();
        View root = fragmentOf(controller.get()).getView();
        // The fake holder calls its callbacks only when told to, so each one gets surfaceCreated
        // by hand before the camera is fetched.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(root.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = CameraManager.get().getCamera();
        CheckBox flash = root.findViewById(R.id.btn_flash);
        // Each click toggles the check box, and the camera's flash mode follows: torch when
        // checked, off when unchecked.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        controller.pause().stop().destroy();
    }

    @Test
    public void aCodeInAPicturePickedFromTheAlbumIsActedOn() throws Exception {
        // Storage permissions are granted up front for the album button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CaptureActivity screen = scanScreen(null);
        fragmentOf(screen).getView().findViewById(R.id.btn_album).performClick();
        // Idling runs work posted by the click before the picker intent is checked.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker intent also sits on the plain started queue; draining it here keeps the later
        // poll from taking it instead of the web page.
        assertEquals(picker.intent, shadowOf(screen).getNextStartedActivity());

        // Encodes a link as a 200 by 200 QR matrix and paints each module as one opaque black or
        // white pixel.
        BitMatrix matrix = new QRCodeWriter().encode("www.example.org/b", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                code.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Written as a PNG in the cache dir so the picked item can point at it by file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Item> picked = new ArrayList<>();
        picked.add(new Item(1, "image/png", Uri.fromFile(picture), picture.length(), 0));
        // The picker's result comes back with the selection list under the extra the screen reads.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        Intent page = null;
        // The web page is not started at once, so the main looper is idled every 50 ms for at most
        // 100 rounds, about five seconds, until it appears.
        for (int i = 0; i < 100 && page == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            page = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("the picked code is acted on", page);
        assertEquals("http://www.example.org/b", page.getStringExtra(WebHelper.EXTRA_URL));
    }
}
