/*
 * Exercises the me tab and the screens it leads to inside Robolectric, against the replacement
 * servers that ContactsAndMeServers provides, with the user signed in before each test. Screens
 * are built with Robolectric, views are found and clicked by their text through find and click,
 * and background work is awaited with waitFor and ContactsAndMeServers.idle. Results are read from
 * started intents, toasts, dialogs, the servers' recorded requests and the cached settings. Static
 * state the app keeps across tests is reset after use so later tests start fresh: the favourites
 * client, the main screen's helper, the downloader binding and the served version.
 */
package com.drarezo.me;

import static com.drarezo.contacts.ContactsAndMeServers.click;
import static com.drarezo.contacts.ContactsAndMeServers.contacts;
import static com.drarezo.contacts.ContactsAndMeServers.find;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branoro.common.sdk.util.URL;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.me.activity.AboutActivity;
import com.drarezo.me.activity.AppBytesActivity;
import com.drarezo.me.activity.FeedbackActivity;
import com.drarezo.me.activity.MyFavoritesActivity;
import com.drarezo.me.activity.MyQrCodeActivity;
import com.drarezo.me.activity.MyStateActivity;
import com.drarezo.me.activity.NetworkDetectionActivity;
import com.drarezo.me.activity.SettingActivity;
import com.drarezo.me.activity.SettingMessageActivity;
import com.drarezo.me.events.SignatureEvent;
import com.drarezo.me.fragment.V5MeFragment;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The me tab and what it opens: state, settings and their screens, favourites, QR code. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class MeJobsTest {
    /** The signatures the app told (EventBus calls only public classes, so the test itself listens). */
    private final List<String> told = new ArrayList<>();

    /**
     * Collects each signature in the order it is told; the state test reads the first.
     */
    @Subscribe
    public void onEvent(SignatureEvent event) {
        told.add(event.getSignature());
    }

    /** The favourites client the app keeps once made points at this class's server: dropped for later tests. */
    @After
    public void forgetTheFavouritesClient() throws Exception {
        // The static field is cleared by reflection, so the next test that needs the client makes
        // one for its own server.
        java.lang.reflect.Field client = com.drarezo.me.bean.MyFavoritesBean.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every screen below opens for a signed-in user.
        ContactsAndMeServers.signIn();
    }

    @Test
    public void theSettingsOpenTheirScreens() {
        // The settings screen is fully set up, so its rows can be found by their text in the decor
        // view.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        // Each click is followed by its own check, because getNextStartedActivity removes the
        // intent it returns and the next check sees only the next start.
        click(root, "About");
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(root, "Feedback");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(root, "New message notices");
        assertEquals(SettingMessageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNetworkDiagnosisLogsTheHost() throws Exception {
        Activity screen = Robolectric.buildActivity(NetworkDetectionActivity.class).setup().get();
        // The log is filled in the background, so the test waits for the finishing line before it
        // looks for the DNS entry.
        TextView log = screen.findViewById(com.branoro.connect.R.id.content);
        waitFor(() -> log.getText().toString().contains("Diagnosis finished"));
        assertTrue(log.getText().toString().contains("DNS: 127.0.0.1"));
    }

    @Test
    public void theTrafficScreenShowsTheBytes() {
        Activity screen = Robolectric.buildActivity(AppBytesActivity.class).setup().get();
        TextView text = screen.findViewById(com.branoro.connect.R.id.content);
        // Any non-empty text passes; the figures themselves are not checked.
        assertTrue(text.length() > 0);
    }

    @Test
    public void favouritesAreListedAndDeleted() throws Exception {
        // A favourite of type 1 and subType 1 with a plain text body, which the list shows by that
        // body.
        contacts.putFavorite(ContactsAndMeServers.USER, "{\"mid\":\"m1\",\"sId\":\"demo|li\",\"fName\":\"Li Si\",\"type\":1,\"subType\":1,\"body\":\"Remember the milk\"}", "Li Si", "li");
        Activity screen = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "Remember the milk") != null);
        // The edit menu item is selected directly so the list takes the delete mode before the
        // item and then Delete are clicked.
        screen.onOptionsItemSelected(new RoboMenuItem(com.branoro.connect.R.id.action_edit));
        click(root, "Remember the milk");
        click(root, "Delete");
        // The screen asks first; its dialog's own "Delete" confirms.
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the confirmed delete's work run before the wait for its request at the server.
        ContactsAndMeServers.idle();
        // Passes once the contacts server has recorded the delete request.
        waitFor(() -> contacts.getRequests().contains("POST v5/favorite/delete"));
    }

    @Test
    public void theMeTabShowsTheUserAndTheirState() throws Exception {
        Activity state = Robolectric.buildActivity(MyStateActivity.class).setup().get();
        // Registered before saving so the SignatureEvent is caught, and unregistered right after
        // the wait.
        EventBus.getDefault().register(this);
        click(state.getWindow().getDecorView(), "In a meeting");
        state.onOptionsItemSelected(new RoboMenuItem(com.branoro.connect.R.id.action_save));
        // The event arrives after the save, so the test waits for the first signature.
        waitFor(() -> !told.isEmpty());
        EventBus.getDefault().unregister(this);
        assertEquals("In a meeting", told.get(0));
        // The server keeps the same text, so the state reached the server as well as the bus.
        assertEquals("In a meeting", contacts.getSign(ContactsAndMeServers.USER));

        // The tab fragment is shown through the helper and must list both the display name and the
        // new state read back from the server.
        V5MeFragment tab = ContactsAndMeServers.show(new V5MeFragment());
        View root = tab.getView();
        waitFor(() -> find(root, "Demo User") != null && find(root, "In a meeting") != null);
        click(root, "Settings");
        // The tab's Settings row opens the settings screen seen in the first test.
        assertEquals(SettingActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myQrCodeShowsMyCard() throws Exception {
        // The uid extra chooses whose card is shown; here it is the signed-in user.
        Activity screen = Robolectric.buildActivity(MyQrCodeActivity.class, new Intent().putExtra("uid", ContactsAndMeServers.USER)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The display name shows once the user's card has loaded.
        waitFor(() -> find(root, "Demo User") != null);
        // The layout's placeholder icon gives way to the card's code once it is drawn.
        android.widget.ImageView code = screen.findViewById(com.branoro.connect.R.id.qrcode);
        // A width above zero rules out an empty bitmap.
        waitFor(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void myQrCodeIsSavedToTheGalleryAndSentToAChat() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Granted before the screen is built so the save button can write the picture.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyQrCodeActivity screen = Robolectric.buildActivity(MyQrCodeActivity.class, new Intent().putExtra("uid", ContactsAndMeServers.USER)).setup().get();
        android.widget.ImageView code = screen.findViewById(com.branoro.connect.R.id.qrcode);
        // Saving needs the drawn code, so the test waits for the bitmap first.
        waitFor(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // The gallery (MediaStore) keeps what is written to the picture it makes.
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // With the next id set to 0, the first insert gets id 1, which is why the stream below is
        // registered for the URI ending in /1.
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(app.getContentResolver()).registerOutputStream(
                android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        // The save button inserts a gallery row and writes the picture to the stream registered
        // for it.
        screen.findViewById(com.branoro.connect.R.id.save_btn).performClick();
        // The save counts as done once the toast reads Saved.
        waitFor(() -> "Saved".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The first recorded insert is the gallery picture, and its MIME type is JPEG.
        android.content.ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", saved.getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));
        // Bytes reached the registered stream, so the picture itself was written, not only its
        // row.
        assertTrue(gallery.size() > 0);

        // "Chat" sends the code's picture (named after the user) to a chat picked in the chooser.
        screen.findViewById(com.branoro.connect.R.id.share_btn).performClick();
        // idle lets the share dialog show before its Chat entry is clicked.
        ContactsAndMeServers.idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Chat");
        Intent[] chooser = new Intent[1];
        // The assignment inside the condition keeps the intent it finds, since
        // getNextStartedActivity removes it from the queue.
        waitFor(() -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(com.drarezo.contacts.choose.ChooseActivity.class.getName(), chooser[0].getComponent().getClassName());
        // The chooser gets the path of the picture file as a string extra.
        java.io.File picture = new java.io.File(chooser[0].getStringExtra(com.drarezo.contacts.choose.ChooseActivity.QR_CODE_PATH_EXTRA));
        // The file name is the user id's hashCode plus .png; for example, an id hashing to 42
        // gives 42.png.
        assertEquals(ContactsAndMeServers.USER.hashCode() + ".png", picture.getName());
        assertTrue(picture.length() > 0);
    }

    @Test
    public void theMessageNoticeSettingsAreStored() throws Exception {
        Activity screen = Robolectric.buildActivity(SettingMessageActivity.class).setup().get();
        android.widget.Switch voice = screen.findViewById(com.branoro.connect.R.id.setting_message_voice_sb);
        // The voice switch starts on, so one click turns it off in the cached settings.
        assertTrue(voice.isChecked());
        voice.performClick();
        assertTrue(!com.branoro.bean.SettingBean.getInstance().isMessageVoiceEnableByCacheInfo());
        screen.findViewById(com.branoro.connect.R.id.setting_message_show_sb).performClick();
        // This change is waited for, while the voice switch is read right after its click.
        waitFor(() -> !com.branoro.bean.SettingBean.getInstance().showMessagePlain());
        // With notices off, their details are hidden (keeping their place).
        screen.findViewById(com.branoro.connect.R.id.setting_message_new_sb).performClick();
        // Turning new-message notices off is stored in the cache at once.
        assertTrue(!com.branoro.bean.SettingBean.getInstance().isNotifyMessageEnableByCacheInfo());
        assertEquals(View.INVISIBLE, screen.findViewById(com.branoro.connect.R.id.setting_message_notice_content_ll).getVisibility());
    }

    @Test
    public void feedbackSendsTheChosenTemplate() throws Exception {
        // One template is served before the screen opens, so the list can show it.
        ContactsAndMeServers.store.mam.putTemplates("[{\"id\":\"t1\",\"summary\":\"Too slow\"}]");
        Activity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Nothing typed and no template chosen: the box's hint is told, nothing is sent.
        screen.findViewById(com.branoro.connect.R.id.commit).performClick();
        // idle lets the toast show before it is compared with the input box's hint.
        ContactsAndMeServers.idle();
        assertEquals(((TextView) screen.findViewById(com.branoro.connect.R.id.input_feedback)).getHint().toString(),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Templates load in the background, so the test waits for the served summary.
        waitFor(() -> find(root, "Too slow") != null);
        find(root, "Too slow").performClick();
        screen.findViewById(com.branoro.connect.R.id.commit).performClick();
        // The feedback the store receives holds the chosen template's summary.
        waitFor(() -> ContactsAndMeServers.store.mam.getFeedback().contains("Too slow"));
        // The screen finishing marks a successful send.
        waitFor(screen::isFinishing);
    }

    @Test
    @Config(application = com.drarezo.contacts.ContactsJobsTest.App.class) // the app's own start sets up the downloader
    public void aboutOffersTheNewerVersionAndInstallsItsDownload() throws Exception {
        // 32 KiB filled with the index cast to a byte, which wraps at 256; index 300 holds 44, so
        // a truncated or reordered download fails the byte comparison.
        byte[] apk = new byte[32 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        // The APK is put in the chat server's file store, and the download URL is the file API
        // base, then file/, then the id the store returns.
        String download = com.drarezo.util.BuildConfigHelper.Companion.imFileV5Api() + "file/" + ContactsAndMeServers.chat.file.put("App9.9.apk", apk);
        // A version code of 999999999 is set high so the served version counts as newer than the
        // running build.
        ContactsAndMeServers.store.mam.putVersion("{\"versionName\":\"9.9\",\"versionCode\":999999999,\"downloadUrl\":\"" + download + "\",\"releaseNote\":\"Faster\"}");
        try {
            // Bound and fetched before the screen is built, because the new-version button is
            // checked right after setup.
            bindDownloaderAndFetchVersion();
            Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
            // The new-version button shows because a newer version was fetched.
            assertEquals(View.VISIBLE, screen.findViewById(com.branoro.connect.R.id.new_btn).getVisibility());
            click(screen.getWindow().getDecorView(), "Version update");
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The update dialog shows the release note from the served version.
            assertTrue(find(dialog.getWindow().getDecorView(), "Faster") != null);
            // the user lets the app install apps
            shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(true);
            // The positive button starts the download through the bound downloader.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> { // the downloader hands on its news with a short delay
                // Each poll moves the main looper on by 20 ms so the delayed news is handled.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return shadowOf(screen).peekNextStartedActivity() != null;
            });
            // The started install intent carries the APK MIME type.
            assertEquals("application/vnd.android.package-archive", shadowOf(screen).getNextStartedActivity().getType());
            // The downloaded file lies in the cache path, named after the served version name 9.9,
            // and its bytes match the uploaded ones.
            assertArrayEquals(apk, java.nio.file.Files.readAllBytes(new java.io.File(URL.CACHE_PATH, "ExampleApp9.9.apk").toPath()));
        } finally {
            // Unbinding in finally also resets the served version and the SDK's auth, so later
            // tests see no pending update.
            unbindDownloader();
        }
    }

    @Test
    @Config(application = com.drarezo.contacts.ContactsJobsTest.App.class) // the app's own start sets up the downloader
    public void theMainScreensOfferFetchesAVersionNamedByItsFileFromTheFileService() throws Exception {
        // The download URL is a bare file name; the request checked below shows it resolved
        // against the file service's download path.
        ContactsAndMeServers.store.mam.putVersion("{\"versionName\":\"9.9\",\"versionCode\":999999999,\"downloadUrl\":\"app-9.9.apk\",\"releaseNote\":\"Faster\"}");
        try {
            bindDownloaderAndFetchVersion();
            // the main screen's helper an earlier test left listens on that test's bus: dropped
            java.lang.reflect.Field helper = com.drarezo.main.MainHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            // Cleared by reflection so the activity built next makes a fresh helper on this test's
            // bus.
            helper.set(null, null);
            com.drarezo.main.activity.MainActivity main = Robolectric.buildActivity(com.drarezo.main.activity.MainActivity.class).setup().get();
            // a web module tells the app that a newer version is out
            new com.branoro.web.impl.IApplicationImpl().postUpdateAppEvent();
            // idle lets the update dialog show; its positive button then starts the download.
            ContactsAndMeServers.idle();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The store records the bare file name appended to mapservice/files/down/.
            waitFor(() -> ContactsAndMeServers.store.getRequests().contains("GET mapservice/files/down/app-9.9.apk"));
            // the replacement keeps no such file: the download ends and its loading dialog closes
            waitFor(() -> { // the downloader hands on its news with a short delay
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return !main.isShowing();
            });
        } finally {
            unbindDownloader();
        }
    }

    /**
     * The downloader's service runs in a process of its own (":filedownloader"), which Robolectric has not: it binds
     * the service the manifest declares (bindRealServices); the app connects first, then its side takes the news of
     * downloads back from the service's handler, as that process would leave them. Then the app asks for the newest
     * version, as when the user signs in.
     */
    private static void bindDownloaderAndFetchVersion() throws Exception {
        // Set before bindService and cleared again in unbindDownloader, so only these tests bind
        // real services.
        System.setProperty("robolectric.bindRealServices", "true");
        FileDownloader.getImpl().bindService();
        // The bind completes asynchronously, so the test waits for the connection before it routes
        // downloads.
        waitFor(() -> FileDownloader.getImpl().isServiceConnected());
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // The refresh uses the signed-in user's id and token, as a sign-in would.
        com.drarezo.mam.MamSdk.refresh(com.drarezo.muc.api.MucSdk.empId(), com.drarezo.muc.api.MucSdk.accessToken(), ContactsAndMeServers.USER, null);
        // The fetched version is available once appVersion is non-null.
        waitFor(() -> com.drarezo.mam.MamSdk.appVersion() != null);
    }

    /**
     * Undoes bindDownloaderAndFetchVersion for the tests that follow.
     */
    private static void unbindDownloader() {
        System.clearProperty("robolectric.bindRealServices");
        FileDownloader.getImpl().unBindService();
        // The string "null" makes the store serve no version to later tests.
        ContactsAndMeServers.store.mam.putVersion("null");
        // Clears the auth the refresh used.
        com.drarezo.mam.MamSdk.clearAuth();
    }

    @Test
    public void aFavouriteOpensByItsKind() throws Exception {
        // Two favourites of different kinds. The subType 6 one has a body with coordinates and a
        // description and is listed by that description. The subType 1 one is plain text.
        contacts.putFavorite(ContactsAndMeServers.USER, "{\"mid\":\"m2\",\"sId\":\"demo|li\",\"fName\":\"Li Si\",\"type\":1,\"subType\":6,"
                + "\"body\":\"{\\\"latitude\\\":31.23,\\\"longitude\\\":121.47,\\\"desc\\\":\\\"Head office\\\"}\"}", "Li Si", "li");
        contacts.putFavorite(ContactsAndMeServers.USER, "{\"mid\":\"m3\",\"sId\":\"demo|li\",\"fName\":\"Li Si\",\"type\":1,\"subType\":1,\"body\":\"Call the bank\"}", "Li Si", "li");
        Activity screen = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Both favourites must be listed before either is clicked.
        waitFor(() -> find(root, "Head office") != null && find(root, "Call the bank") != null);
        // when each was kept, as the server writes it: a date, not milliseconds
        assertTrue(find(root, new java.text.SimpleDateFormat("yyyy-MM-dd ", java.util.Locale.US).format(new java.util.Date())) != null);
        click(root, "Call the bank");
        // The plain text favourite opens the detail screen.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.drarezo.me.activity.MyFavoriteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the intent the list started, so its extras carry the
        // favourite.
        Activity shown = Robolectric.buildActivity(com.drarezo.me.activity.MyFavoriteDetailActivity.class, detail).setup().get();
        assertTrue(find(shown.getWindow().getDecorView(), "Call the bank") != null);

        click(root, "Head office");
        Intent place = shadowOf(screen).getNextStartedActivity();
        // The location favourite opens the navigation screen.
        assertEquals(com.drarezo.session.activity.NavigationActivity.class.getName(), place.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(com.drarezo.session.activity.NavigationActivity.class, place).setup().get();
        // Coordinates are printed with six decimals each; 31.23 becomes 31.230000.
        assertTrue(find(map.getWindow().getDecorView(), "31.230000, 121.470000") != null);
    }

    @Test
    public void aFavouriteTextIsEditedAndForwarded() throws Exception {
        contacts.putFavorite(ContactsAndMeServers.USER, "{\"mid\":\"m4\",\"sId\":\"demo|li\",\"fName\":\"Li Si\",\"type\":1,\"subType\":1,\"body\":\"Lunch at noon\"}", "Li Si", "li");
        Activity list = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> find(root, "Lunch at noon") != null);
        click(root, "Lunch at noon");
        Activity detail = Robolectric.buildActivity(com.drarezo.me.activity.MyFavoriteDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The transfer menu item opens an edit screen for the text before it is forwarded.
        detail.onOptionsItemSelected(new RoboMenuItem(com.branoro.connect.R.id.action_transfer));

        Activity edit = Robolectric.buildActivity(com.drarezo.me.activity.FavouriteEditTransferActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) edit.findViewById(com.branoro.connect.R.id.content)).setText("Lunch at one");
        // The edited text, not the stored one, is what the chooser receives.
        edit.findViewById(com.branoro.connect.R.id.action_transfer).performClick();
        ContactsAndMeServers.idle();
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(com.drarezo.contacts.choose.ChooseActivity.class.getName(), chooser.getComponent().getClassName());
        // The messages reach the chooser as a serializable list; the cast takes it as a list of
        // IMMessage.
        List<com.drarezo.im.api.model.IMMessage> messages = (List<com.drarezo.im.api.model.IMMessage>) chooser.getSerializableExtra(com.drarezo.contacts.choose.ChooseActivity.MESSAGES_EXTRA);
        assertEquals("Lunch at one", messages.get(0).getBody());
    }

    @Test
    public void myProfileShowsMyDetailsAndOpensMyState() throws Exception {
        String sign = contacts.getSign(ContactsAndMeServers.USER);
        // A missing or empty signature is shown as "No state", so the expected text holds whatever
        // earlier tests left.
        String state = sign == null || sign.isEmpty() ? "No state" : sign;
        // A state passed in makes the screen fetch the one the server keeps.
        Activity screen = Robolectric.buildActivity(com.drarezo.me.activity.V5MeActivity.class, new Intent().putExtra("state", "At work")).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waits for both the display name and the state, since both arrive from the server.
        waitFor(() -> find(root, "Demo User") != null && find(root, state) != null);
        // (idle: the click's listener takes clicks again only once the looper runs)
        click(root, state);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyStateActivity.class.getName(), next.getComponent().getClassName());
        // The state screen gets the raw signature, which is null or empty when the fallback text
        // was shown.
        assertEquals(sign, next.getStringExtra("state"));
    }

    @Test
    public void myProfileOpenedWithoutAStateShowsTheStateTheServerKeeps() throws Exception {
        Activity state = Robolectric.buildActivity(MyStateActivity.class).setup().get();
        click(state.getWindow().getDecorView(), "In a meeting");
        state.onOptionsItemSelected(new RoboMenuItem(com.branoro.connect.R.id.action_save));
        // Waiting for the state screen to finish ensures the save is done before the profile
        // opens.
        waitFor(state::isFinishing);
        Activity screen = Robolectric.buildActivity(com.drarezo.me.activity.V5MeActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // With no state extra, the profile shows the state the server keeps.
        waitFor(() -> find(root, "Demo User") != null && find(root, "In a meeting") != null);
    }

    @Test
    public void myProfileHasNoMobileRowWithoutANumber() throws Exception {
        // An empty number is set for this test and restored in finally, since the user record is
        // shared with later tests.
        contacts.putUser(ContactsAndMeServers.USER, "Demo User", "sales", "");
        try {
            Activity screen = Robolectric.buildActivity(com.drarezo.me.activity.V5MeActivity.class).setup().get();
            waitFor(() -> find(screen.getWindow().getDecorView(), "Demo User") != null);
            // isShown is false when the row or any of its parents is not visible.
            assertFalse(screen.findViewById(com.branoro.connect.R.id.tel_layout).isShown());
        } finally {
            // Restores the number other tests expect.
            contacts.putUser(ContactsAndMeServers.USER, "Demo User", "sales", "13800000000");
        }
    }

    @Test
    public void aPictureFromTheAlbumBecomesMyAvatarAndMyPositionsAreListed() throws Exception {
        // putUser returns the stored JSON object, so properties added to it change what the server
        // sends back until they are removed in finally.
        com.google.gson.JsonObject me = contacts.putUser(ContactsAndMeServers.USER, "Demo User", "sales", "13800000000");
        me.addProperty("departmentPathName", "All staff/Sales");
        com.google.gson.JsonObject other = new com.google.gson.JsonObject();
        other.addProperty("deptId", "all");
        other.addProperty("departmentPathName", "All staff");
        other.addProperty("positionname", "Adviser");
        com.google.gson.JsonArray others = new com.google.gson.JsonArray();
        others.add(other);
        me.add("otherPositions", others);
        try {
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity screen = Robolectric.buildActivity(com.drarezo.me.activity.V5MeActivity.class).setup().get();
            View root = screen.getWindow().getDecorView();
            // Positions are shown as the department path and the position name joined by an
            // underscore; "All staff" and "Adviser" give "All staff_Adviser".
            waitFor(() -> find(root, "All staff/Sales_Staff") != null && find(root, "All staff_Adviser") != null);

            // Clicking the header opens the avatar source dialog; idle lets it show before "From
            // the album" is clicked.
            screen.findViewById(com.branoro.wrap.R.id.header).performClick();
            ContactsAndMeServers.idle();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "From the album");
            // The album choice starts an activity for a result, which the test answers by hand
            // below.
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
            android.net.Uri chosen = android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7");
            // The chosen URI is backed by these bytes, so the screen reads the picture through the
            // resolver.
            shadowOf(app.getContentResolver()).registerInputStream(chosen, new java.io.ByteArrayInputStream(picture));
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));

            String[] photo = new String[1];
            // Each poll runs idle and rereads the stored user until its photo points at the user's
            // photo URL.
            waitFor(() -> {
                ContactsAndMeServers.idle();
                com.branoro.model.OrganizationUser stored = com.branoro.database.factory.OrgDaoFactory.getUserDao(app)
                        .searchUserByUid(ContactsAndMeServers.USER, com.drarezo.muc.api.MucSdk.appKey());
                return stored != null && (photo[0] = stored.getPhoto()) != null && photo[0].endsWith("v1/user/photo/" + ContactsAndMeServers.USER);
            });
            // The replacement server gives back what was sent (the form holding the picture).
            try (java.io.InputStream in = new java.net.URL(photo[0]).openStream()) {
                java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[64];
                // Copies 64 bytes at a time until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) got.write(buffer, 0, n);
                // ISO-8859-1 maps each byte to one char, so the picture's bytes can be searched
                // for as text inside the returned form.
                assertTrue(new String(got.toByteArray(), "ISO-8859-1").contains(new String(picture, "ISO-8859-1")));
            }
        } finally {
            // Removed in finally so the extra positions do not reach later tests.
            me.remove("departmentPathName");
            me.remove("otherPositions");
        }
    }
}
