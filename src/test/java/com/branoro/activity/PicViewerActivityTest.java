/*
 * Logs in to local chat servers, whose login grants the user the right to save pictures, serves
 * two PNG addresses from a stub, and opens the picture viewer on the first. The test pages to the
 * second picture and registers an output stream for the gallery entry that saving will create. It
 * then picks the save item from the action sheet and checks the toast, the gallery bytes and the
 * saved file. The chat servers live for the whole class, while the login and the picture server
 * are created and torn down for each test.
 */
package com.branoro.activity;

import static com.drarezo.contacts.ContactsAndMeServers.click;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.branoro.other.server.StubServer;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.model.UserAccessInfo;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.server.ChatServers;
import com.lanrobex.OfficeFiles;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** View pictures: the viewer pages through the pictures, and "Save picture" in its action sheet stores the shown one and puts it in the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class PicViewerActivityTest {
    private static ChatServers servers;
    private StubServer pictures;
    private String base;

    @BeforeClass
    public static void startServers() throws Exception {
        // All three ports are given as 0; the ports actually used are read back from imPort and
        // filePort in signIn.
        servers = new ChatServers().start(0, 0, 0);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.stop();
    }

    @Before
    public void signIn() throws Exception {
        // The IM server grants the user saving pictures at login.
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                .fileServer("127.0.0.1").filePort(servers.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username("alice").empId("e-alice").accessToken("t").build());
        // Login completes asynchronously; polling for LOGIN_SUCCESS makes sure the grant is in
        // place before the screen opens.
        waitFor(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
        pictures = new StubServer() {
            @Override
            protected Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
                // Every .png path gets the same OfficeFiles.PNG bytes, and every other path gets
                // null.
                return path.endsWith(".png") ? OfficeFiles.PNG : null;
            }
        };
        base = pictures.start(0);
    }

    @After
    public void signOut() {
        MIMClient.disconnect();
        // A fresh UserAccessInfo replaces the rights granted at login so they do not carry into
        // later tests.
        MIMClient.setAccess(new UserAccessInfo());
        pictures.stop();
    }

    @Test
    public void theShownPictureIsSavedFromTheActionSheet() throws Exception {
        // The screen is addressed by class name. urls holds the pictures in order, and url_pos 0
        // opens the first one.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.branoro.activity.PicViewerActivity")
                .putExtra("urls", new String[]{base + "pics/first.png", base + "pics/second.png"})
                .putExtra("url_pos", 0);
        PicViewerActivity activity = Robolectric.buildActivity(PicViewerActivity.class, intent).setup().get();
        TextView number = activity.findViewById(R.id.pager_number);
        // The counter reads position plus one over the count: 1/2 at index 0, then 2/2 right after
        // paging to index 1.
        assertEquals("1/2", number.getText().toString());
        ((ViewPager) activity.findViewById(R.id.photo_view_pager)).setCurrentItem(1);
        assertEquals("2/2", number.getText().toString());

        // The gallery (MediaStore) keeps what is written to the picture it makes.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        ShadowContentResolver media = shadowOf(activity.getContentResolver());
        // Starting the shadow's id counter at 0 gives the next insert the id 1. The gallery
        // entry's URI therefore ends in /1, which is the URI the stream is registered on and the
        // one the toast reports.
        media.setNextDatabaseIdForInserts(0);
        media.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);

        // The action sheet is a dialog. Idling lets it show before its save item is clicked by its
        // label.
        activity.findViewById(R.id.photo_view_action_more).performClick();
        com.drarezo.contacts.ContactsAndMeServers.idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.photo_view_action_more_save));
        String saved = activity.getString(R.string.mc_hit_save_success);
        // The toast is polled, and String.valueOf turns a missing toast into the text null instead
        // of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
        assertEquals(saved + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", ShadowToast.getTextOfLatestToast());
        // The gallery stream is checked only on its first two bytes. The copy in the
        // received-files directory must match the served PNG exactly and is named after the second
        // address, the picture on screen.
        assertEquals((byte) 0xFF, gallery.toByteArray()[0]);
        assertEquals((byte) 0xD8, gallery.toByteArray()[1]);
        assertArrayEquals(OfficeFiles.PNG, Files.readAllBytes(new File(AndroidManager.get().recFileDir(), "second.png").toPath()));
    }
}
