package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.other.GTestApplication;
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
import java.util.List;

/**
 * Job 7 (gallery picker): from the chat's photo strip the preview pages through the device's pictures; the one
 * ticked there comes back as the result and is sent into the chat (job 3, picture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class GalleryPickerTest {
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** The media store of the device: the pictures a test puts in it, newest first as asked. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();
        static final List<String> COLUMNS = Arrays.asList("_id", "_data", "mime_type", "_size", "duration",
                "date_added", "orientation", "date_modified");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] image : ROWS) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = image[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File beach;
    private File hills;

    private File picture(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    @Before
    public void fillTheGallery() throws Exception {
        beach = picture("beach.jpg");
        hills = picture("hills.jpg");
        MediaStoreProvider.ROWS.clear();
        MediaStoreProvider.ROWS.add(new Object[]{2L, hills.getPath(), "image/jpeg", 4L, 0L, 1700000200L, 0, 1700000200L});
        MediaStoreProvider.ROWS.add(new Object[]{1L, beach.getPath(), "image/jpeg", 4L, 0L, 1700000100L, 0, 1700000100L});
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aPictureTickedInThePreviewIsReturnedAndSent() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            String sid = SidManager.get().getChatSid("alice", "bob");
            V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).name("Bob").uid("bob").start();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            V5ChatActivity activity = Robolectric.buildActivity(V5ChatActivity.class, started).setup().get();
            activity.findViewById(R.id.chat_more_switch).performClick();
            activity.findViewById(R.id.chat_more_photo).performClick();
            ChatPhotoFragment strip = (ChatPhotoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.chat_panel_content);
            ImClientTest.waitFor(() -> strip.mAdapter.getItemCount() == 2);
            assertEquals(2, strip.mAdapter.getItemCount());

            strip.photoListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            strip.photoListView.layout(0, 0, 1080, 400);
            strip.photoListView.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(GalleryPreviewActivity.class.getName(), open.getComponent().getClassName());

            GalleryPreviewActivity preview = Robolectric.buildActivity(GalleryPreviewActivity.class, open).setup().get();
            ViewPager pager = preview.findViewById(R.id.viewpager);
            ImClientTest.waitFor(() -> pager.getAdapter().getCount() == 2);
            assertEquals("2/2", ((TextView) preview.findViewById(R.id.page_count)).getText().toString());
            preview.checkbox.performClick();
            assertTrue(preview.sendBtn.isEnabled());
            preview.sendBtn.performClick();

            assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
            Intent result = shadowOf(preview).getResultIntent();
            ArrayList<GalleryModel> picked = result.getParcelableArrayListExtra(GalleryPreviewActivity.EXTRA_RESULT_SELECTION_PATH);
            assertEquals(1, picked.size());
            assertEquals(beach.getPath(), picked.get(0).path);

            V5ChatAdapter messages = activity.chatFragment.getChatAdapter();
            shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);
            ImClientTest.waitFor(() -> messages.getItemCount() > 0
                    && messages.getItem(messages.getItemCount() - 1).getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS);
            IMMessage sent = messages.getItem(messages.getItemCount() - 1);
            assertEquals(MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue(), sent.getSubType());
            assertTrue(sent.getBody().contains("beach.jpg"));
            assertTrue(bob.nextMessage().toString().contains("beach.jpg"));
        }
    }
}
