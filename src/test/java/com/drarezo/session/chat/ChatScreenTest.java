/*
 * Robolectric tests of the one-to-one chat screen between alice and bob, run against the ChatLogin
 * servers while an ImPeer connection plays bob and reads what alice sends. Sending is covered for
 * text, picked files, held voice, a map location, a camera photo, a reply and stickers; receiving
 * for a file message bob sends; the long-press menu for copy, favourite, recall and delete. A
 * screen the chat starts for a result is built from the Intent recorded on the chat activity's
 * shadow, driven, and its result handed back with receiveResult. Sends are awaited until the
 * newest list item reaches MSG_SEND_SUCCESS, and the send, pick and find helpers are shared by
 * several tests.
 */
package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.branoro.other.ScheduleAndServicesServers;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The chat screen: a text typed and sent shows in the message list and reaches the peer; the
 * long-press menu of a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ChatScreenTest {
    /**
     * Class-wide servers and sign-in; servers.imPort, servers.file and servers.favorites are used
     * by the tests below.
     */
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    /**
     * Builds the chat Intent with the alice–bob sid, name "Bob" and uid "bob" and reads it
     * straight off the application shadow, so the start must be recorded at once, without waiting.
     */
    private static V5ChatActivity openChatWithBob() {
        String sid = SidManager.get().getChatSid("alice", "bob");
        V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).name("Bob").uid("bob").start();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(V5ChatActivity.class, started).setup().get();
    }

    private static IMMessage send(V5ChatActivity activity, String text) throws Exception {
        V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
        // The count before sending lets the wait tell the new item from older ones: with 2 items
        // it waits for a third whose delivery state is MSG_SEND_SUCCESS.
        int before = adapter.getItemCount();
        ((EditText) activity.findViewById(R.id.chat_bottom_edit)).setText(text);
        activity.findViewById(R.id.chat_send_btn).performClick();
        ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() > before
                && adapter.getItem(adapter.getItemCount() - 1).getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS);
        // The newest item is returned; callers later hand it to pick, which locates it with
        // indexOf.
        return adapter.getItem(adapter.getItemCount() - 1);
    }

    /** The body of the next text the peer gets (read marks skipped). */
    private static String nextText(ImPeer peer) throws Exception {
        // Skips each message whose subType is not the common chat value and returns the body of
        // the first one that is.
        JsonObject message;
        do {
            message = peer.nextMessage();
        } while (message.get("subType").getAsInt() != com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_COMMON.getValue());
        return message.get("body").getAsString();
    }

    /** Long-presses the bubble of the message at the position and taps the menu entry with the label. */
    private static void pick(V5ChatActivity activity, IMMessage message, int label) throws Exception {
        RecyclerView list = activity.chatFragment.chatListView;
        // The position comes from indexOf on the adapter's own list; a message not in the list
        // gives -1.
        int position = activity.chatFragment.getChatAdapter().getMsgList().indexOf(message);
        // The list needs a size before scrolling can bind a holder at that position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        ScheduleAndServicesServers.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        V5ChatCellHolder holder = (V5ChatCellHolder) list.findViewHolderForAdapterPosition(position);
        // performLongClick returns true only when a long-click listener handled it, so the menu
        // must come from the bubble.
        assertTrue(holder.bubbleLayout.performLongClick());
        // The popup window the application showed last is taken as the menu.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View entry = find(menu.getContentView(), activity.getString(label));
        assertNotNull(activity.getString(label) + " is offered", entry);
        entry.performClick();
        // Tapping an entry must also dismiss the menu.
        assertFalse(menu.isShowing());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string; null when none
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sentTextShowsInTheListAndReachesThePeer() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            String sid = SidManager.get().getChatSid("alice", "bob");
            V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).name("Bob").uid("bob").start();
            android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<V5ChatActivity> controller = Robolectric.buildActivity(V5ChatActivity.class, started).setup();
            V5ChatActivity activity = controller.get();

            ((EditText) activity.findViewById(R.id.chat_bottom_edit)).setText("hello bob");
            // Sending takes the text typed into the edit box just above.
            activity.findViewById(R.id.chat_send_btn).performClick();
            V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
            // The message joins the list asynchronously.
            ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() > 0);

            assertTrue(adapter.getItemCount() > 0);
            assertEquals("hello bob", adapter.getItem(adapter.getItemCount() - 1).getBody());
            // The edit box is cleared once the text is sent.
            assertEquals("", ((EditText) activity.findViewById(R.id.chat_bottom_edit)).getText().toString());
            // Bob's side gets the raw message JSON; only that it holds the text is checked.
            JsonObject received = bob.nextMessage();
            assertTrue(received.toString().contains("hello bob"));
            // Ends the chat screen's lifecycle inside the test.
            controller.pause().stop().destroy();
        }
    }

    /** File: the files the picker opened from the "more" panel hands back are sent as file messages and reach the peer. */
    @Test
    public void pickedFileIsSentToThePeer() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            V5ChatActivity activity = openChatWithBob();
            // The "more" panel is opened first; its file entry launches the picker, recorded on
            // the chat activity's shadow because that activity started it.
            activity.findViewById(R.id.chat_more_switch).performClick();
            activity.findViewById(R.id.chat_more_file).performClick();
            android.content.Intent picker = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(com.branoro.filepicker.activity.FilePickerAcitivty.class.getName(), picker.getComponent().getClassName());

            com.branoro.filepicker.activity.FilePickerAcitivty files = Robolectric.buildActivity(com.branoro.filepicker.activity.FilePickerAcitivty.class, picker).setup().get();
            // Two files are written to the cache directory with their own names as contents, and
            // each is marked selected with handleFilePath(true, path).
            for (String name : new String[]{"minutes.txt", "agenda.txt"}) {
                java.io.File file = new java.io.File(activity.getCacheDir(), name);
                java.nio.file.Files.write(file.toPath(), name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                files.handleFilePath(true, file.getPath());
            }
            // Send sets the picker's result code and Intent, which are then handed to the chat as
            // its activity result; that is what sends the files.
            files.findViewById(R.id.file_picker_send).performClick();
            org.robolectric.Shadows.shadowOf(activity).receiveResult(picker, org.robolectric.Shadows.shadowOf(files).getResultCode(),
                    org.robolectric.Shadows.shadowOf(files).getResultIntent());
            V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
            // Two items are expected; the wait is on the second one's success, the first being the
            // file picked first.
            ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() == 2
                    && adapter.getItem(1).getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS);

            IMMessage sent = adapter.getItem(0);
            assertEquals(com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_FILE.getValue(), sent.getSubType());
            assertTrue(sent.getBody().contains("minutes.txt"));
            // Bob receives the files in the order they were picked.
            assertTrue(bob.nextMessage().toString().contains("minutes.txt"));
            assertTrue(bob.nextMessage().toString().contains("agenda.txt"));
        }
    }

    /**
     * Voice: held past a second, the hold-to-talk button records through the app's recorder (the microphone is
     * Robolectric's MediaRecorder, which writes nothing: the test puts the sound in the file) and sends it on release.
     */
    @Test
    public void heldVoiceButtonSendsTheRecordingToThePeer() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            // Recording permission is granted before the voice switch is used.
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            V5ChatActivity activity = openChatWithBob();
            // The voice switch brings up the hold-to-talk button.
            activity.findViewById(R.id.chat_voice_switch).performClick();
            View button = activity.findViewById(R.id.chat_voice_btn);
            assertEquals(View.VISIBLE, button.getVisibility());

            // A press at (10, 10) starts recording; the state view reports how long it has run.
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            com.drarezo.session.widget.AudioRecordStateView state = com.drarezo.session.widget.AudioRecordStateView.findView(activity);
            // Waits until the hold has run past 1000 ms.
            com.branoro.other.ScheduleAndServicesServers.waitFor(() -> state.getDuration() > 1000);
            String recorded = activity.getAudioManager().getAudioFilePath();
            // A short fixed byte sequence goes into the path the app's recorder chose, so the file
            // sent on release has content.
            java.nio.file.Files.write(new java.io.File(recorded).toPath(), new byte[]{35, 33, 65, 77, 82, 10});
            // Releasing ends the recording and sends it.
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));

            V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
            com.branoro.other.ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() > 0
                    && adapter.getItem(adapter.getItemCount() - 1).getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS);
            IMMessage sent = adapter.getItem(adapter.getItemCount() - 1);
            assertEquals(com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_AUDIO.getValue(), sent.getSubType());
            String name = new java.io.File(recorded).getName();
            // The message body refers to the recording by its file name, both in the list and on
            // bob's side.
            assertTrue(sent.getBody().contains(name));
            assertTrue(bob.nextMessage().toString().contains(name));
        }
    }

    /**
     * The chat's location entry opens the map screen; a failed fix shows its error, a good one (from the
     * location SDK, which the test stands in for: AMap's map and location run no native code here) is sent with
     * its address to the peer.
     */
    @Test
    public void locationFromTheMapScreenIsSentToThePeer() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            V5ChatActivity activity = openChatWithBob();
            activity.findViewById(R.id.chat_more_switch).performClick();
            activity.findViewById(R.id.chat_more_location).performClick();
            // The map screen's Intent is recorded on the chat activity's shadow, which started it.
            android.content.Intent open = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            // Only create, start and resume are run on the map screen; it is torn down by hand
            // once it finishes.
            ActivityController<com.drarezo.session.activity.LocationActivity> screen = Robolectric.buildActivity(com.drarezo.session.activity.LocationActivity.class, open).create().start().resume();
            com.drarezo.session.activity.LocationActivity map = screen.get();

            com.amap.api.location.AMapLocation failed = new com.amap.api.location.AMapLocation("gps");
            // A fix carrying error code 12 and its info; the screen shows the failed-location text
            // followed by the code, a colon and the info, as "12: no permission".
            failed.setErrorCode(12);
            failed.setErrorInfo("no permission");
            map.onLocationChanged(failed);
            TextView error = map.findViewById(R.id.location_errInfo_text);
            assertTrue(error.getText().toString().startsWith(map.getString(R.string.mc_hit_location_failed) + "12: no permission"));
            // A fix with coordinates and an address; once it arrives the error text is hidden.
            com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            fix.setAddress("People's Square");
            map.onLocationChanged(fix);
            assertEquals(View.GONE, error.getVisibility());
            // The delivery menu item sets the map screen's result and finishes it.
            org.robolectric.Shadows.shadowOf(map).clickMenuItem(R.id.action_delivery);

            assertTrue(map.isFinishing());
            screen.pause().stop().destroy();
            // RESULT_OK and the map screen's result Intent are handed to the chat, which sends the
            // location; bob's copy must carry the address and the longitude 121.47.
            org.robolectric.Shadows.shadowOf(activity).receiveResult(open, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(map).getResultIntent());
            JsonObject received = bob.nextMessage();
            assertTrue(received.toString(), received.toString().contains("People's Square") && received.toString().contains("121.47"));
        }
    }

    /** Camera: the photo the camera opened from the "more" panel takes is sent as a picture and reaches the peer. */
    @Test
    public void cameraPhotoIsSentToThePeer() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            V5ChatActivity activity = openChatWithBob();
            activity.findViewById(R.id.chat_more_switch).performClick();
            activity.findViewById(R.id.chat_more_camera).performClick();
            android.content.Intent open = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            com.branoro.videorecord.record.CameraActivity camera = Robolectric.buildActivity(com.branoro.videorecord.record.CameraActivity.class, open).setup().get();
            // The video view's shadow holds a fake SurfaceHolder; calling surfaceCreated on each
            // callback registered on it lets the camera start as if a real surface had appeared.
            android.view.SurfaceHolder surface = ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(
                    camera.findViewById(R.id.video_view))).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : ((org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder) surface).getCallbacks()) {
                callback.surfaceCreated(surface);
            }
            // A real 300 ms pause, then the main looper's queued work, to let the camera's start
            // complete.
            Thread.sleep(300);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            View shutter = camera.findViewById(R.id.record_button);
            // A press and release with no hold between them: a tap on the shutter.
            shutter.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            shutter.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            // Runs main-looper work due within the next 300 ms so the capture settles before it is
            // confirmed.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Confirming sets the camera screen's result, handed to the chat on the next line.
            camera.findViewById(R.id.confirm_button).performClick();
            org.robolectric.Shadows.shadowOf(activity).receiveResult(open, org.robolectric.Shadows.shadowOf(camera).getResultCode(),
                    org.robolectric.Shadows.shadowOf(camera).getResultIntent());

            V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
            ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() > 0
                    && adapter.getItem(adapter.getItemCount() - 1).getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS);
            assertEquals(com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue(), adapter.getItem(adapter.getItemCount() - 1).getSubType());
            // Bob receives the same image subType the list shows.
            assertEquals(com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue(), bob.nextMessage().get("subType").getAsInt());
        }
    }

    /** A file message Bob sent opens, when tapped, in the file screen, which downloads the file and then offers to open it. */
    @Test
    public void tappedFileMessageDownloadsItsFile() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            V5ChatActivity activity = openChatWithBob();
            JsonObject body = new JsonObject();
            // The file server stores "plan" under a key; the body carries that key, the 4-byte
            // size and the file name.
            body.addProperty("fileKey", chat.servers.file.put("plan.txt", "plan".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            body.addProperty("fSize", 4);
            body.addProperty("fName", "plan.txt");
            JsonObject msg = new JsonObject();
            msg.addProperty("sId", activity.getSid());
            msg.addProperty("toId", "alice");
            msg.addProperty("type", 1);
            msg.addProperty("subType", com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_FILE.getValue());
            msg.addProperty("body", body.toString());
            msg.addProperty("fName", "Bob");
            JsonObject data = new JsonObject();
            data.add("msg", msg);
            // Bob sends the file message through the server's "sendMsg" request, so it reaches
            // alice's open chat as a received message.
            bob.request("sendMsg", data);
            V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
            ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() > 0);

            RecyclerView list = activity.chatFragment.chatListView;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // After layout, position 0 is bound to bob's message, the only one in this chat.
            ScheduleAndServicesServers.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            ((V5ChatCellHolder) list.findViewHolderForAdapterPosition(0)).bubbleLayout.performClick();
            // Tapping the bubble opens the file screen, recorded on the chat activity's shadow.
            android.content.Intent open = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            com.drarezo.session.activity.ChatFileActivity file = Robolectric.buildActivity(com.drarezo.session.activity.ChatFileActivity.class, open).setup().get();
            TextView button = file.findViewById(R.id.btn_download);
            // The button starts the download; the wait below expects it visible again afterwards,
            // now labelled to open the file.
            button.performClick();
            ScheduleAndServicesServers.waitFor(() -> button.getVisibility() == View.VISIBLE);

            assertEquals(file.getString(R.string.p_session_chat_file_open), button.getText().toString());
        }
    }

    /** Reply: the quoted message goes out above the typed text, and only with that text. */
    @Test
    public void replySendsTheQuoteWithTheText() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            V5ChatActivity activity = openChatWithBob();
            // Bob's text arrives in the open chat and becomes item 0.
            bob.sendText(activity.getSid(), "alice", "good morning");
            V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
            ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() > 0);

            // Picking reply attaches the quote to the next send only.
            pick(activity, adapter.getItem(0), R.string.mc_chat_pop_menu_reply);
            send(activity, "see you");
            send(activity, "bye");

            // The first text carries the quote line "Peer: good morning" and a newline before "see
            // you"; the second goes out plain.
            assertEquals("Peer: good morning\nsee you", nextText(bob));
            assertEquals("bye", nextText(bob));
        }
    }

    /** Sticker: each built-in sticker shows in the panel, and tapped in the chat, as its own picture, with its name. */
    @Test
    public void builtInStickersShowEachItsOwnPicture() throws Exception {
        V5ChatActivity activity = openChatWithBob();
        // The sticker switch opens the panel, the sticker tab is chosen, and idling the main
        // looper lets the panel bind its cells.
        activity.findViewById(R.id.chat_sticker_switch).performClick();
        find(activity.getWindow().getDecorView(), activity.getString(R.string.sticker_tab_sticker)).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Each sticker's name label and picture share a parent in the panel, the picture being its
        // first child.
        android.graphics.drawable.Drawable inPanel = ((android.widget.ImageView) ((ViewGroup) find(activity.getWindow().getDecorView(), "hello").getParent()).getChildAt(0)).getDrawable();
        // A TextDrawable is compared by its text; any other drawable is compared as itself and so
        // cannot equal the name.
        assertEquals("hello", inPanel instanceof com.branoro.glide.TextDrawable ? ((com.branoro.glide.TextDrawable) inPanel).getText() : inPanel);
        ((View) find(activity.getWindow().getDecorView(), "hello").getParent()).performClick();
        ((View) find(activity.getWindow().getDecorView(), "thanks").getParent()).performClick();
        // The two taps above send hello then thanks, so exactly two messages are awaited.
        V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
        ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() == 2);
        RecyclerView list = activity.chatFragment.chatListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String[] names = {"hello", "thanks"};
        for (int i = 0; i < names.length; i++) {
            // The sticker cells at positions 0 and 1 must show the pictures named in the same
            // order.
            android.graphics.drawable.Drawable shown = ((V5ChatCellHolder) list.findViewHolderForAdapterPosition(i)).asStickerHolder().image.getDrawable();
            assertEquals(names[i], shown instanceof com.branoro.glide.TextDrawable ? ((com.branoro.glide.TextDrawable) shown).getText() : shown);
        }
    }

    /** Copy puts the text on the clipboard, favourite keeps it, recall tells the peer, delete hides a message. */
    @Test
    public void longPressMenuActsOnTheMessage() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            V5ChatActivity activity = openChatWithBob();
            // Two texts are sent and bob's two copies read off, so the recall notice is the next
            // message bob gets.
            IMMessage first = send(activity, "first words");
            IMMessage second = send(activity, "second words");
            bob.nextMessage();
            bob.nextMessage();

            pick(activity, first, R.string.mc_chat_pop_menu_cop);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copy puts the bubble's text on the clipboard as its first clip item.
            assertEquals("first words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            pick(activity, first, R.string.mc_chat_pop_menu_favorite);
            // The favourite lands on the favorites server for alice, with a source name matching
            // the name the chat was opened with.
            ScheduleAndServicesServers.waitFor(() -> !chat.servers.favorites.getFavorites("alice").isEmpty());
            assertEquals("Bob", chat.servers.favorites.getFavorites("alice").get(0).get("sourceName").getAsString());

            pick(activity, second, R.string.mc_chat_pop_menu_withdrawn);
            // Recalling the second message sends bob a notice naming its mid.
            JsonObject notice = bob.nextMessage();
            assertTrue(notice.toString().contains(second.getMid()));

            V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
            // Delete drops the message from the list and leaves it stored with visible set to 0,
            // so it is hidden rather than removed.
            pick(activity, first, R.string.mc_chat_pop_menu_delete);
            ScheduleAndServicesServers.waitFor(() -> !adapter.getMsgList().contains(first));
            assertFalse(adapter.getMsgList().contains(first));
            assertEquals(0, MessageManager.get().queryByMid(first.getMid()).getVisible());
        }
    }
}
