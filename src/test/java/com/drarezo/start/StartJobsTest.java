/*
 * Checks the app's start-up paths under Robolectric: the Application's sign-in state and logout,
 * the module web service, opening modules from the apps tab and from a scanned code, the launch
 * guard, splash routing, the first-run guide and sharing pictures through McLaunchActivity. It
 * also supplies two helpers that LoginJobsTest imports. next drains the application's
 * started-activity queue until an intent for a given class appears. signOut clears the sign-in
 * once an earlier login has landed. tearDown switches the face-lock flags off after every test.
 */
package com.drarezo.start;

import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.branoro.ConnectApplication;
import com.branoro.IApplication;
import com.branoro.activity.AccountAndSafeActivity;
import com.branoro.activity.ModuleWebActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.SettingBean;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.brcode.activity.CaptureFragment;
import com.branoro.connect.R;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.type.MainFromType;
import com.branoro.web.IBinderPool;
import com.branoro.web.WebService;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.contacts.ContactsJobsTest;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.fragment.SAppFragment;
import com.drarezo.hbuilder.MUIWebViewActivity;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.GuidePageActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.activity.LoginSelectActivity;
import com.drarezo.start.activity.McLaunchActivity;
import com.drarezo.start.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The start of the app: the Application's launch guard and what it answers the
 * modules, the splash screen's routes, the first-run guide, the launch screen that takes a
 * system share (McLaunchActivity) and the app's own module opening (H5+ and plain modules on the apps tab,
 * a scanned module code), on the app's own Application and the sign-in replacement.
 */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsJobsTest.App.class)
public class StartJobsTest {

    @After
    public void tearDown() {
        // aSignedOutUserWithFaceUnlockIsOfferedTheLoginChoice sets both flags, and left on they
        // would send later signed-out splash starts to the login choice.
        SettingBean.getInstance().setLockFaceSet(false);
        SettingBean.getInstance().setLockFaceEnable(false);
    }

    /** The next screen started (by any screen or the app) of the class; earlier ones are passed over. */
    static Intent next(Class<? extends Activity> type) throws Exception {
        // The one-element array lets the lambda hand the match out, since a lambda can capture
        // only effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // Each poll empties the queue up to the first match. Intents for other classes are
            // dropped for good, so a later next call cannot find them.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Signs out, once a login of an earlier screen still under way has landed. */
    static void signOut() throws Exception {
        // The sleep and idle let a login started by an earlier screen post its result first, so it
        // cannot sign the user back in after the clear.
        Thread.sleep(500);
        ContactsAndMeServers.idle();
        waitFor(() -> {
            // The clear is repeated on every poll until canLogin is false, so a late login that
            // lands between tries is cleared again.
            MucSdk.clearLoginInfo();
            return !MucSdk.canLogin();
        });
    }

    private static long logins() {
        // Counts the POST v1/login entries in the chat server's request log; the splash test
        // compares two counts to detect a background login.
        return ContactsAndMeServers.chat.muc.getRequests().stream().filter("POST v1/login"::equals).count();
    }

    @Test
    public void theAppAnswersTheSignedInUserAndForgetsItOnLogout() throws Exception {
        ContactsAndMeServers.signIn();
        // a sign-in of an earlier screen may still post its success: let it land before the logout
        Thread.sleep(500);
        ContactsAndMeServers.idle();
        ConnectApplication app = ConnectApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals(ContactsAndMeServers.USER, app.getLastUid());
        assertEquals("Demo User", app.getLastName());
        // The Application must hand out the same access token the muc SDK holds.
        assertEquals(MucSdk.accessToken(), app.getAccessToken());

        // logout returns a reactive stream. blockingSubscribe waits until it completes, so both
        // checks below see the result.
        app.logout().blockingSubscribe();
        assertFalse(app.isLogin());
        assertFalse(MucSdk.canLogin());
    }

    @Test
    public void aModuleIsGivenTheAddressOfAFileOfTheModuleServerAndFetchesItThere() throws Exception {
        // Publishes a module whose single file is index.html, which the module server then serves
        // in a zip named after the identifier.
        ContactsAndMeServers.store.putModule("com.example.start.files", "Files", "Work",
                Collections.singletonMap("index.html", "<h1>Files</h1>".getBytes(StandardCharsets.UTF_8)));
        // A module asks the app's web service, as from its own process.
        ServiceController<WebService> service = Robolectric.buildService(WebService.class).create();
        try {
            // onBind returns the binder pool, queryBinder with the IApplication name returns that
            // interface's binder, and asInterface wraps it as a module in another process would.
            IApplication app = IApplication.Stub.asInterface(IBinderPool.Stub.asInterface(service.get().onBind(new Intent()))
                    .queryBinder(IApplication.class.getName()));
            // getDownloadUrl turns the zip name into an address on the module server, and a 200
            // response proves the file is served there.
            HttpURLConnection file = (HttpURLConnection) new URL(app.getDownloadUrl("com.example.start.files.zip")).openConnection();
            assertEquals(200, file.getResponseCode());
        } finally {
            // The service is destroyed in finally even when the request fails.
            service.destroy();
        }
    }

    @Test
    public void modulesTappedOnTheAppsTabAreInstalledThenOpenFromTheirOwnFolders() throws Exception {
        ContactsAndMeServers.signIn();
        String id = "com.example.start.notes", plain = "com.example.start.trips";
        com.google.gson.JsonObject notes = ContactsAndMeServers.store.putModule(id, "Field notes", "Work",
                Collections.singletonMap("index.html", "<h1>Notes</h1>".getBytes(StandardCharsets.UTF_8)));
        notes.addProperty("favorite", true);
        // notes gets platform 5 and opens below in MUIWebViewActivity, while trips lacks that
        // property and opens in ModuleWebActivity.
        notes.addProperty("platform", 5);
        ContactsAndMeServers.store.putModule(plain, "Trip costs", "Work",
                Collections.singletonMap("index.html", "<h1>Trips</h1>".getBytes(StandardCharsets.UTF_8))).addProperty("favorite", true);
        SAppFragment tab = ContactsAndMeServers.show(new SAppFragment());
        // The apps tab loads the module list asynchronously, so the test polls until both names
        // are shown.
        waitFor(() -> ContactsAndMeServers.find(tab.getView(), "Field notes") != null && ContactsAndMeServers.find(tab.getView(), "Trip costs") != null);

        // The first tap only installs the module. The test waits for STATE_INSTALLED, and the
        // second tap opens it.
        ContactsAndMeServers.click(tab.getView(), "Field notes");
        waitFor(() -> ModuleBean.getInstance(tab.getContext()).getModuleByIdentifier(id).getState() == ModuleInfo.STATE_INSTALLED);
        ContactsAndMeServers.click(tab.getView(), "Field notes");
        // The MUI page gets the identifier as webUrl, and its index.html must be unpacked under
        // getModuleMuiPath(id, true).
        assertEquals(id, next(MUIWebViewActivity.class).getStringExtra("webUrl"));
        assertTrue(new File(com.branoro.common.sdk.util.URL.getModuleMuiPath(id, true), "index.html").isFile());

        // A plain module opens on its own page, unpacked under www/.
        ContactsAndMeServers.click(tab.getView(), "Trip costs");
        waitFor(() -> ModuleBean.getInstance(tab.getContext()).getModuleByIdentifier(plain).getState() == ModuleInfo.STATE_INSTALLED);
        ContactsAndMeServers.click(tab.getView(), "Trip costs");
        // Builds the plain module's page from the intent the tap started, so its WebView actually
        // loads.
        org.robolectric.android.controller.ActivityController<ModuleWebActivity> page = Robolectric.buildActivity(ModuleWebActivity.class, next(ModuleWebActivity.class)).setup();
        android.view.ViewGroup container = page.get().findViewById(R.id.container);
        String index = com.branoro.common.sdk.util.URL.getModulePath(plain) + "/index.html";
        assertEquals("<h1>Trips</h1>", new String(java.nio.file.Files.readAllBytes(new File(index).toPath()), StandardCharsets.UTF_8));
        // The container's last child is the WebView, which must have loaded the unpacked
        // index.html by file URL.
        assertEquals("file://" + index, shadowOf((android.webkit.WebView) container.getChildAt(container.getChildCount() - 1)).getLastLoadedUrl());
        page.destroy();
    }

    @Test
    public void aModuleCodeScannedBeforeTheModuleListIsLoadedOffersToInstallTheModule() throws Exception {
        ContactsAndMeServers.signIn();
        // The module has no files, because this test only needs it to appear in the list.
        ContactsAndMeServers.store.putModule("com.example.start.todo", "To-do", "Office", null);
        // the phone is on silent: the scan screen plays no beep
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container);
        camera.handleDecode(new com.google.zxing.Result("mc://ow?w_id=com.example.start.todo", null, null,
                com.google.zxing.BarcodeFormat.QR_CODE), null);
        // The scanner finishes at once and passes the work on, since the module list is not loaded
        // yet.
        assertTrue(scanner.isFinishing());

        // The app fetches the user's module list, finds the module and offers to install it from its page.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // the whole sentence, no placeholder left unfilled
        assertEquals("需要先安装应用", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming opens ModuleDetailActivity with the ModuleInfo of the scanned identifier.
        Intent page = next(ModuleDetailActivity.class);
        assertEquals("com.example.start.todo", page.<ModuleInfo>getParcelableExtra(ModuleDetailActivity.MODULE_EXTRA).getIdentifier());
    }

    @Test
    public void aScreenOpenedBeforeTheStartFlowRestartsAtTheSplash() throws Exception {
        // A fresh process: the test application marks the start flow as done, undone here.
        Field status = ConnectApplication.class.getDeclaredField("appStatus");
        // appStatus is private, so setAccessible is needed before the field is written.
        status.setAccessible(true);
        status.setInt(ConnectApplication.getInstance(), -1);

        // With the status undone, an inner screen finishes during setup and the app starts
        // SplashActivity.
        assertTrue(Robolectric.buildActivity(AccountAndSafeActivity.class).setup().get().isFinishing());
        next(SplashActivity.class);
        // The launcher ends the guard.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Once the splash has run, the same screen stays open.
        assertFalse(Robolectric.buildActivity(AccountAndSafeActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aFreshInstallShowsTheGuideAndItsLastPageLeadsToTheLogin() throws Exception {
        signOut();
        // A version code of 0 makes the splash treat the start as a fresh install and send it to
        // the guide with FROM_EXTRA "splash".
        ConfigBean.getInstance().config("sys_version_code", 0);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = next(GuidePageActivity.class);
        assertEquals("splash", guide.getStringExtra(GuidePageActivity.FROM_EXTRA));
        assertTrue(splash.isFinishing());

        GuidePageActivity screen = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().visible().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The guide has three pages, and skip is offered from the first.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.guide_skip).getVisibility());
        View enter = screen.findViewById(R.id.guide_button);
        // Moving to the last page (index 2) shows the enter button. Clicking it opens the login
        // and finishes the guide.
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next(LoginActivity.class);
        assertTrue(screen.isFinishing());

        // The guide is seen: the next start goes to the login at once.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
    }

    @Test
    public void aSignedOutUserWithFaceUnlockIsOfferedTheLoginChoice() throws Exception {
        signOut();
        // as the lock settings leave it once a face is taken
        SettingBean.getInstance().setLockFaceSet(true);
        SettingBean.getInstance().setLockFaceEnable(true);
        // The name remembered under username_pref/LOGIN_USERNAME must reach LoginSelectActivity as
        // the "user" extra. commit writes it before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("username_pref", 0).edit().putString("LOGIN_USERNAME", "li").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("li", next(LoginSelectActivity.class).getStringExtra("user"));
    }

    @Test
    public void aSignedInUserGoesFromTheSplashToTheMainScreen() throws Exception {
        ContactsAndMeServers.signIn();
        // The count is taken before the splash so that growth afterwards proves a new login was
        // sent.
        long logins = logins();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainFromType.SPLASH, next(MainActivity.class).getSerializableExtra(MainActivity.EXTRA_FROM));
        // and signs in again in the background
        waitFor(() -> logins() > logins);
    }

    private static Uri picture(String name) throws Exception {
        // Writes three bytes to a file in the cache dir and returns its file Uri. The tests use
        // only the path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    private static Intent share(Uri picture) {
        // Builds an ACTION_SEND image intent aimed at McLaunchActivity by explicit class name in
        // the com.branoro.connect package.
        return new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture)
                .setClassName("com.branoro.connect", McLaunchActivity.class.getName());
    }

    @Test
    public void aSharedPictureGoesToTheChooserAfterTheAutomaticLogin() throws Exception {
        ContactsAndMeServers.signIn();
        Uri picture = picture("shared.png");
        Activity launch = Robolectric.buildActivity(McLaunchActivity.class, share(picture)).setup().get();
        Intent chooser = next(ChooseActivity.class);
        // The chooser must get actionType 15 and a list holding only the shared file's path.
        assertEquals(15, chooser.getIntExtra("actionType", 0));
        assertEquals("[" + picture.getPath() + "]", chooser.getStringArrayListExtra("files").toString());
        waitFor(launch::isFinishing);
    }

    @Test
    public void aShareWithoutASignInAsksForTheLoginFirst() throws Exception {
        signOut();
        Activity launch = Robolectric.buildActivity(McLaunchActivity.class, share(picture("later.png"))).setup().get();
        // Without a sign-in the share starts the login for a result with EXTRA_NEED_USER_LOGIN
        // set.
        Intent login = shadowOf(launch).getNextStartedActivityForResult().intent;
        assertTrue(login.getBooleanExtra(LoginActivity.EXTRA_NEED_USER_LOGIN, false));
        // Leaving the login ends the share.
        shadowOf(launch).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void tenPicturesAreRefusedWithTheLimit() throws Exception {
        ArrayList<Uri> pictures = new ArrayList<>();
        // Ten pictures is a count the screen refuses: it finishes at once with the share-limit
        // toast.
        for (int i = 0; i < 10; i++) {
            pictures.add(picture("p" + i + ".png"));
        }
        Intent many = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        Activity launch = Robolectric.buildActivity(McLaunchActivity.class, many).setup().get();
        assertTrue(launch.isFinishing());
        assertEquals(launch.getString(R.string.p_start_image_share_limit_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAutomaticLoginTheServerRefusesEndsTheShareWithTheLoginError() throws Exception {
        ContactsAndMeServers.signIn();
        // The account signs in on another device: the token password this one keeps is void.
        HttpURLConnection other = (HttpURLConnection) new URL(System.getProperty("connect.mucApi") + "v1/login").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write(("account=" + ContactsAndMeServers.USER + "&password=x&passwordType=0").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());
        // a sign-in of an earlier screen may still post its success: let it land before the share starts
        Thread.sleep(500);
        ContactsAndMeServers.idle();

        Activity launch = Robolectric.buildActivity(McLaunchActivity.class, share(picture("refused.png"))).setup().get();
        // The share's automatic login fails and the launch screen finishes. showedToast matches
        // any toast shown, so a later SDK toast does not hide the error.
        waitFor(launch::isFinishing);
        // the meeting SDK's start toast may come later (the app shows it as its SDKs come up)
        assertTrue(ShadowToast.showedToast(launch.getString(R.string.p_start_launch_login_error)));
    }
}
