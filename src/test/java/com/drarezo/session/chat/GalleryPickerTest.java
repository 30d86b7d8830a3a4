/*
 * Drives choosing and sending pictures in the chat under Robolectric. Before each test, a fake
 * MediaStore provider is filled with rows for two four-byte files in a temporary folder. The
 * chat's photo strip lists these rows, and a tapped item opens the preview screen. The picture
 * ticked there is handed back to the chat activity as its result, and the chat must send it to a
 * connected peer. Two further tests build the picture selector straight from an intent and read
 * the result it sets. Every test runs against the servers of the shared class rule and is signed
 * in as "alice" by the per-test rule.
 */
package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.branoro.other.ScheduleAndServicesServers;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.branoro.other.MediaStoreProvider;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.session.model.GalleryModel;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Gallery picker: from the chat's photo strip the preview pages through the device's pictures; the one
 * ticked there comes back as the result and is sent into the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class GalleryPickerTest {
    /**
     * Shared by every test of the class; its servers field supplies the IM port that the peer
     * clients connect to.
     */
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    /**
     * Signs in as "alice" around each test through the shared login.
     */
    @Rule
    public final TestRule alice = chat.login("alice");
    /**
     * Holds the picture files; JUnit deletes the folder after each test, so each test's provider
     * rows point at files of its own.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Paths of the two pictures, set before each test; returned selections are compared against
     * them.
     */
    private File beach;
    private File hills;

    /**
     * Writes four bytes, so the file's length matches the _size of 4 given for each provider row.
     */
    private File picture(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    /**
     * Runs before each test, so each test starts with exactly two provider rows and the storage
     * read permission granted.
     */
    @Before
    public void fillTheGallery() throws Exception {
        beach = picture("beach.jpg");
        hills = picture("hills.jpg");
        // Empties the provider first, so rows from an earlier test do not add to the two items the
        // strip is expected to show.
        MediaStoreProvider.clear();
        // hills is added first and with the later date_added; the test expects the strip's item at
        // position 1, the second one, to be beach.
        MediaStoreProvider.add("_id", 2L, "_data", hills.getPath(), "mime_type", "image/jpeg", "_size", 4L, "duration", 0L,
                "date_added", 1700000200L, "orientation", 0, "date_modified", 1700000200L, "media_type", 1);
        MediaStoreProvider.add("_id", 1L, "_data", beach.getPath(), "mime_type", "image/jpeg", "_size", 4L, "duration", 0L,
                "date_added", 1700000100L, "orientation", 0, "date_modified", 1700000100L, "media_type", 1);
        // Registers the provider under the MediaStore authority, so the app's MediaStore queries
        // reach these rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Granted on the application, so permission checks made by any of the screens succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aPictureTickedInThePreviewIsReturnedAndSent() throws Exception {
        // bob connects as a second IM client; leaving the try block closes his connection.
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            String sid = SidManager.get().getChatSid("alice", "bob");
            // The builder starts the chat from the application context, so its intent is read from
            // the application's started queue and used to build the real activity.
            V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).name("Bob").uid("bob").start();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            V5ChatActivity activity = Robolectric.buildActivity(V5ChatActivity.class, started).setup().get();
            // The first click opens the extra panel and the second opens its photo entry, which
            // puts the photo strip fragment into the panel content.
            activity.findViewById(R.id.chat_more_switch).performClick();
            activity.findViewById(R.id.chat_more_photo).performClick();
            ChatPhotoFragment strip = (ChatPhotoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.chat_panel_content);
            // The strip fills asynchronously; the assertion repeats the condition, so the test
            // fails here if the wait ends without two items.
            ScheduleAndServicesServers.waitFor(() -> strip.mAdapter.getItemCount() == 2);
            assertEquals(2, strip.mAdapter.getItemCount());
            // the strip of two pictures says no "no pictures" and shows no tick box or word that nothing answers
            assertFalse(strip.no_pictures.isShown() || strip.previewCheckbox.isShown() || strip.previewNumberTv.isShown());

            // Giving the list a real size of 1080 by 400 makes it lay out and create view holders,
            // so the holder at position 1 exists and can be tapped.
            strip.photoListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            strip.photoListView.layout(0, 0, 1080, 400);
            strip.photoListView.findViewHolderForAdapterPosition(1).itemView.performClick();
            // The tap starts the preview from the chat activity, so the intent is read from that
            // activity's shadow.
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(GalleryPreviewActivity.class.getName(), open.getComponent().getClassName());

            GalleryPreviewActivity preview = Robolectric.buildActivity(GalleryPreviewActivity.class, open).setup().get();
            ViewPager pager = preview.findViewById(R.id.viewpager);
            ScheduleAndServicesServers.waitFor(() -> pager.getAdapter().getCount() == 2);
            // 2/2 shows that the preview opened on the tapped picture, the second of two.
            assertEquals("2/2", ((TextView) preview.findViewById(R.id.page_count)).getText().toString());
            // taps on the picture (its handler) show the toolbar, hidden at first, then take both bars away with every control
            preview.toggleBar();
            preview.toggleBar();
            assertFalse(preview.sendBtn.isShown() || preview.checkbox.isShown() || preview.sourceCheckTv.isShown() || preview.imageEdit.isShown());
            // A third toggle shows the bar again, so the tick box can be clicked; once a picture
            // is ticked, send must be enabled.
            preview.toggleBar();
            preview.checkbox.performClick();
            assertTrue(preview.sendBtn.isEnabled());
            preview.sendBtn.performClick();

            // The preview must finish with RESULT_OK and a GalleryModel list holding only beach,
            // the picture on the page that was ticked.
            assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
            Intent result = shadowOf(preview).getResultIntent();
            ArrayList<GalleryModel> picked = result.getParcelableArrayListExtra(GalleryPreviewActivity.EXTRA_RESULT_SELECTION_PATH);
            assertEquals(1, picked.size());
            assertEquals(beach.getPath(), picked.get(0).path);

            V5ChatAdapter messages = activity.chatFragment.getChatAdapter();
            // Delivers the preview's result to the chat activity as if the preview had returned,
            // using the intent that started it.
            shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);
            // Waits until the newest row in the chat has reached the send-success state, so the
            // assertions below read the sent message and not a pending one.
            ScheduleAndServicesServers.waitFor(() -> messages.getItemCount() > 0
                    && messages.getItem(messages.getItemCount() - 1).getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS);
            IMMessage sent = messages.getItem(messages.getItemCount() - 1);
            assertEquals(MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue(), sent.getSubType());
            // The image message's body must name beach.jpg, which ties it to the picked file; bob
            // must also receive a message naming it.
            assertTrue(sent.getBody().contains("beach.jpg"));
            assertTrue(bob.nextMessage().toString().contains("beach.jpg"));
        }
    }

    /**
     * The picture selector (nothing in the code opens it; its intent does) pages through the pictures it is given;
     * the one ticked, with the "original" flag, comes back from its send entry.
     */
    @Test
    public void selectorReturnsTheTickedPictureAndTheOriginalFlag() {
        // The selector takes its pictures from this intent extra, not from the provider: item 0 is
        // hills and item 1 is beach.
        ArrayList<com.branoro.model.GalleryInfo> pictures = new ArrayList<>();
        pictures.add(new com.branoro.model.GalleryInfo(hills.getPath(), 4));
        pictures.add(new com.branoro.model.GalleryInfo(beach.getPath(), 4));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.drarezo.session.activity.ChatImageSelectorActivity.class)
                .putExtra(com.drarezo.session.activity.ChatImageSelectorActivity.DATA_EXTRA, pictures)
                .putExtra(com.drarezo.session.activity.ChatImageSelectorActivity.SHOW_ORIGINAL_BOX_EXTRA, true);
        // Built directly from the intent; the original box is requested, so the original_check box
        // can be ticked.
        Activity selector = Robolectric.buildActivity(com.drarezo.session.activity.ChatImageSelectorActivity.class, open).setup().get();
        ((ViewPager) selector.findViewById(R.id.viewPager)).setCurrentItem(1);
        ((android.widget.CheckBox) selector.findViewById(R.id.select_check)).setChecked(true);
        ((android.widget.CheckBox) selector.findViewById(R.id.original_check)).setChecked(true);
        // Selects the send menu entry through the shadow, which must finish the selector with its
        // result.
        shadowOf(selector).clickMenuItem(com.branoro.wrap.R.id.action_send);

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent result = shadowOf(selector).getResultIntent();
        // Only the current page, item 1, was ticked, so files holds beach's path alone; the
        // default of false makes a missing "original" extra fail.
        assertEquals(Arrays.asList(beach.getPath()), result.getStringArrayListExtra("files"));
        assertTrue(result.getBooleanExtra("original", false));
    }

    /** Opened with nothing ticked, the selector offers its send entry once a picture is ticked. */
    @Test
    public void selectorShowsSendOnceAPictureIsTicked() {
        // A single picture, and no SHOW_ORIGINAL_BOX_EXTRA on the intent.
        ArrayList<com.branoro.model.GalleryInfo> pictures = new ArrayList<>();
        pictures.add(new com.branoro.model.GalleryInfo(hills.getPath(), 4));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.drarezo.session.activity.ChatImageSelectorActivity.class)
                .putExtra(com.drarezo.session.activity.ChatImageSelectorActivity.DATA_EXTRA, pictures);
        com.drarezo.session.activity.ChatImageSelectorActivity selector = Robolectric.buildActivity(com.drarezo.session.activity.ChatImageSelectorActivity.class, open).setup().get();
        // With nothing ticked, the send entry must be hidden.
        assertFalse(selector.getToolbar().getMenu().findItem(com.branoro.wrap.R.id.action_send).isVisible());

        ((android.widget.CheckBox) selector.findViewById(R.id.select_check)).setChecked(true);
        // Runs the tasks queued on the main looper, such as a menu refresh the tick may post,
        // before the entry is read again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(selector.getToolbar().getMenu().findItem(com.branoro.wrap.R.id.action_send).isVisible());
    }
}
