/*
 * Checks that a picture received in a chat opens in the image viewer and can be saved to the
 * gallery. The peer "bob" sends two image messages whose files are stored on the test file server,
 * and the chat list must show both. A tap on the second picture starts the viewer, which must show
 * it as 2/2. The save action in the viewer's more dialog must then write bytes into a MediaStore
 * output stream registered on Robolectric's content resolver. The IM client's access info is
 * replaced after each test.
 */
package com.drarezo.session.chat;

import static com.drarezo.contacts.ContactsAndMeServers.click;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.UserAccessInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.session.activity.ImageViewerActivity;
import com.google.gson.JsonObject;
import com.lanrobex.OfficeFiles;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** A picture tapped in a chat opens in the image viewer, whose "save" puts it in the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ImageViewerActivityTest {
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    /**
     * setAccess is a static call on MIMClient, so replacing the access info with an empty one
     * after each test keeps this login's value from reaching the next test.
     */
    @After
    public void dropAccess() {
        MIMClient.setAccess(new UserAccessInfo());
    }

    /** Bob sends a picture kept on the file server. */
    private static void sendPicture(ImPeer bob, String sid, String name) throws Exception {
        // The picture is first stored on the file server; the key it returns, the byte length and
        // the name go into the body, along with a width and height of 1 and the bucket "im".
        JsonObject body = new JsonObject();
        body.addProperty("fileKey", chat.servers.file.put(name, OfficeFiles.PNG));
        body.addProperty("fSize", OfficeFiles.PNG.length);
        body.addProperty("fName", name);
        body.addProperty("bucketId", "im");
        body.addProperty("width", 1);
        body.addProperty("height", 1);
        JsonObject msg = new JsonObject();
        msg.addProperty("sId", sid);
        msg.addProperty("toId", "alice");
        msg.addProperty("type", 1);
        msg.addProperty("subType", MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue());
        // The body is added as a JSON string, not as a nested object.
        msg.addProperty("body", body.toString());
        msg.addProperty("fName", "Bob");
        JsonObject data = new JsonObject();
        data.add("msg", msg);
        // bob sends it as a sendMsg request, with the message wrapped under "msg".
        bob.request("sendMsg", data);
    }

    @Test
    public void tappedPictureOpensInTheViewerAndIsSaved() throws Exception {
        // The chat sid is looked up only after the client reports a successful login.
        waitFor(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
        String sid = SidManager.get().getChatSid("alice", "bob");
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).name("Bob").uid("bob").start();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            V5ChatActivity chatScreen = Robolectric.buildActivity(V5ChatActivity.class, started).setup().get();
            // Two pictures are sent, so the viewer has a page count that shows which of them was
            // tapped.
            sendPicture(bob, sid, "first.png");
            sendPicture(bob, sid, "second.png");
            V5ChatAdapter adapter = chatScreen.chatFragment.getChatAdapter();
            waitFor(() -> adapter.getItemCount() >= 2);
            // Exactly two rows, the two pictures, with nothing else in the chat.
            assertEquals(2, adapter.getItemCount());

            // The user taps the second picture.
            RecyclerView list = chatScreen.chatFragment.chatListView;
            // Gives the list a real size of 1080 by 1920 so it lays out and binds rows; the wait
            // covers a holder that is bound only after layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
            ((V5ChatCellHolder) list.findViewHolderForAdapterPosition(1)).bubbleLayout.performClick();
            // Tapping the bubble starts the viewer from the chat activity, so the intent is read
            // from that activity's shadow.
            Intent viewerIntent = shadowOf(chatScreen).getNextStartedActivity();
            assertEquals(ImageViewerActivity.class.getName(), viewerIntent.getComponent().getClassName());

            // Saving writes to external storage, so the write permission is granted before the
            // viewer is built.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, viewerIntent).setup().get();
            TextView number = viewer.findViewById(R.id.pager_number);
            // 2/2 shows that the viewer opened on the tapped picture, the second of two.
            waitFor(() -> "2/2".contentEquals(number.getText()));
            assertEquals("2/2", number.getText().toString());

            // The gallery (MediaStore) keeps what is written to the picture it makes.
            ByteArrayOutputStream gallery = new ByteArrayOutputStream();
            ShadowContentResolver media = shadowOf(viewer.getContentResolver());
            // With the counter set to 0, the next insert on this resolver should get id 1, which
            // matches the URI ending in /1 whose stream is registered below.
            media.setNextDatabaseIdForInserts(0);
            media.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);

            // The more button opens a dialog; idling lets the dialog appear before the latest
            // dialog is found and its save entry is clicked by its label.
            viewer.findViewById(com.saicmotor.imap.R.id.more_btn).performClick();
            com.drarezo.contacts.ContactsAndMeServers.idle();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), viewer.getString(com.branoro.wrap.R.string.photo_view_action_more_save));
            // Saving runs asynchronously; once bytes arrive, the first two must be 0xFF and 0xD8.
            waitFor(() -> gallery.size() > 0);
            assertTrue(gallery.size() > 0);
            assertEquals((byte) 0xFF, gallery.toByteArray()[0]);
            assertEquals((byte) 0xD8, gallery.toByteArray()[1]);
        }
    }
}
