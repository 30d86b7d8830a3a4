/*
 * Tests favourites against the servers of a ChatLogin class rule, with alice logged in for each
 * test and her kept favourites deleted first. keep adds a message and waits until the server holds
 * one more. Tests then open FavoritesActivity or MergeMsgListActivity from the intent the app
 * starts and wait for the list to load. They find rows by their text after a forced layout, and
 * check the server's kept list, the started intents or the message an ImPeer receives.
 */
package com.drarezo.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.branoro.other.ScheduleAndServicesServers;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.session.chat.ChatMessageHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Favourites: a chat message kept on the favourites server, found by keyword, then deleted; the favourites
 * screen lists, searches, deletes and forwards the ticked ones, and sends a picked one to the chat it was opened for;
 * the merged-message list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class FavoritesTest {
    /**
     * One set of servers serves the whole class, which is why forgetKept empties the kept
     * favourites before each test.
     */
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    /**
     * alice is logged in around each test.
     */
    @Rule
    public final TestRule alice = chat.login("alice");

    /** The favourites server lives for the class: each test starts with none kept. */
    @Before
    public void forgetKept() {
        Favorites favorites = Favorites.getInstance(RuntimeEnvironment.getApplication());
        // Lists with an empty keyword, at most 100 items, and deletes each one; blockingFirst
        // waits for every reply, so the server is empty if alice kept no more than 100.
        for (Favorite favorite : favorites.list("", null, 100).blockingFirst().getList()) {
            favorites.delFavorite(favorite.id).blockingFirst();
        }
    }

    @Test
    public void keptMessageIsListedByKeywordAndDeleted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMMessage message = new IMMessage();
        message.setBody("the quarterly report");
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        Favorites favorites = Favorites.getInstance(activity);

        // Adding runs in the background, and the toast it shows marks the end, so the test waits
        // for the toast.
        favorites.addFavorite(activity, "bob", "sid-1", message);
        ScheduleAndServicesServers.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // The server keeps the second argument, "bob", as sourceName.
        List<JsonObject> kept = chat.servers.favorites.getFavorites("alice");
        assertEquals(1, kept.size());
        assertEquals("bob", kept.get(0).get("sourceName").getAsString());
        // The keyword filters: "quarterly" finds the one kept message, and "holiday" finds none.
        Page found = favorites.list("quarterly", null, 20).blockingFirst();
        assertEquals(1, found.getList().size());
        assertTrue(found.isFirstPage());
        // serial() gives back the kept message with its body unchanged.
        assertEquals("the quarterly report", ((IMMessage) found.getList().get(0).serial()).getBody());
        assertTrue(favorites.list("holiday", null, 20).blockingFirst().getList().isEmpty());

        assertTrue(favorites.delFavorite(found.getList().get(0).id).blockingFirst().isSuccess());
        assertTrue(chat.servers.favorites.getFavorites("alice").isEmpty());
        // Sticker messages cannot be kept.
        assertFalse(Favorites.canFav(MessageType.SubType.MESSAGE_CHAT_STICKER));
    }

    @Test
    public void screenListsSearchesAndDeletesTheTicked() throws Exception {
        keep("Bob", "the quarterly report");
        keep("Carol", "lunch menu");
        FavoritesActivity activity = open(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), FavoritesActivity.class)));
        // mAdapter is read directly so the test can wait on its item count as the list loads.
        FavoritesListAdapter adapter = fragment(activity).mAdapter;
        ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(2, adapter.getItemCount());

        ((EditText) activity.findViewById(R.id.search_edit)).setText("lunch");
        ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("Carol", adapter.getItem(0).sourceName);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("");
        ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() == 2);

        // Select mode shows the select bar; ticking a row enables delete, and the confirm dialog's
        // positive button deletes the ticked ones.
        shadowOf(activity).clickMenuItem(R.id.action_select);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_bar).getVisibility());
        row(activity, "lunch menu").performClick();
        assertTrue(activity.findViewById(R.id.action_delete).isEnabled());
        activity.findViewById(R.id.action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server is polled until one favourite is left, then the adapter is polled until it
        // shows the same one.
        ScheduleAndServicesServers.waitFor(() -> chat.servers.favorites.getFavorites("alice").size() == 1);

        List<JsonObject> left = chat.servers.favorites.getFavorites("alice");
        assertEquals(1, left.size());
        assertEquals("Bob", left.get(0).get("sourceName").getAsString());
        ScheduleAndServicesServers.waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("Bob", adapter.getItem(0).sourceName);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tickedAreForwardedThroughTheChooser() throws Exception {
        keep("Bob", "the quarterly report");
        FavoritesActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        ScheduleAndServicesServers.waitFor(() -> fragment(activity).mAdapter.getItemCount() == 1);

        shadowOf(activity).clickMenuItem(R.id.action_select);
        row(activity, "the quarterly report").performClick();
        activity.findViewById(R.id.action_forward).performClick();
        // A one-slot array lets the waitFor lambda store the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] chooser = new Intent[1];
        ScheduleAndServicesServers.waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);

        // The chooser class is named as a string, and the ticked messages travel in the "messages"
        // extra.
        assertEquals("com.drarezo.contacts.choose.ChooseActivity", chooser[0].getComponent().getClassName());
        List<IMMessage> messages = (List<IMMessage>) chooser[0].getSerializableExtra("messages");
        assertEquals(1, messages.size());
        assertEquals("the quarterly report", messages.get(0).getBody());
        // Forwarding leaves select mode, hiding the bar again.
        assertEquals(View.GONE, activity.findViewById(R.id.select_bar).getVisibility());
    }

    @Test
    public void pickedFavoriteIsSentToTheChat() throws Exception {
        // This MUC sign-in is undone in the finally block.
        chat.signInMuc("alice");
        keep("Carol", "see you at nine");
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            String sid = SidManager.get().getChatSid("alice", "bob");
            // startForChat's intent is taken from the application's shadow and used to build the
            // favourites screen for that chat.
            FavoritesActivity.startForChat(Robolectric.buildActivity(Activity.class).setup().get(), sid, "bob");
            FavoritesActivity activity = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            ScheduleAndServicesServers.waitFor(() -> fragment(activity).mAdapter.getItemCount() == 1);

            row(activity, "see you at nine").performClick();
            DialogFragment[] send = new DialogFragment[1];
            // The send dialog is found using its class's simple name as the fragment tag.
            ScheduleAndServicesServers.waitFor(() -> (send[0] = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(FavoriteSendDialog.class.getSimpleName())) != null);
            ((AlertDialog) send[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Polls until the chat holds a last message; an exception from the query counts as not
            // yet.
            ScheduleAndServicesServers.waitFor(() -> {
                try {
                    return MessageManager.get().queryLast(sid) != null;
                } catch (Exception e) {
                    return false;
                }
            });

            JsonObject received = bob.nextMessage();
            assertEquals("see you at nine", received.get("body").getAsString());
            // The sent favourite keeps the common chat subtype.
            assertEquals(MessageType.SubType.MESSAGE_CHAT_COMMON.getValue(), received.get("subType").getAsInt());
        } finally {
            ChatLogin.signOutMuc();
        }
    }

    /** The send dialog of a picked favourite still shows it after the screen is recreated (e.g. rotated). */
    @Test
    public void sendDialogSurvivesRecreation() throws Exception {
        keep("Carol", "see you at nine");
        FavoritesActivity.startForChat(Robolectric.buildActivity(Activity.class).setup().get(), "sid-1", "bob");
        ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ScheduleAndServicesServers.waitFor(() -> fragment(controller.get()).mAdapter.getItemCount() == 1);
        row(controller.get(), "see you at nine").performClick();
        ScheduleAndServicesServers.waitFor(() -> controller.get().getSupportFragmentManager()
                .findFragmentByTag(FavoriteSendDialog.class.getSimpleName()) != null);

        // After recreation the dialog is looked up again on the new activity and must still show
        // the text.
        controller.recreate();
        DialogFragment send = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(FavoriteSendDialog.class.getSimpleName());
        assertTrue(contains(send.getDialog().getWindow().getDecorView(), "see you at nine"));
    }

    /** The merged-message list (opened from a chat or a favourite) shows the messages it holds; a tap opens one. */
    @Test
    public void mergedMessageListsItsMessagesAndOpensOne() throws Exception {
        IMMessage first = new IMMessage();
        first.setFName("Bob");
        first.setBody("agenda first");
        first.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        IMMessage second = new IMMessage();
        second.setFName("Carol");
        second.setBody("agenda second");
        second.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        // transferMergeMsg folds the two messages into one merged message, and the list is
        // expected to show both.
        IMMessage merged = ChatMessageHelper.transferMergeMsg(Arrays.asList(first, second));

        MergeMsgListActivity.Companion.start(Robolectric.buildActivity(Activity.class).setup().get(), "Chat history", merged);
        MergeMsgListActivity activity = Robolectric.buildActivity(MergeMsgListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
        row(list, "agenda second").performClick();
        // A tap on a row starts FavoritesDetailActivity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoritesDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static void keep(String from, String text) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMMessage message = new IMMessage();
        message.setBody(text);
        message.setFName(from);
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        // Counting first lets the wait end when this favourite arrives, whatever was kept before;
        // the sid passed is null.
        int before = chat.servers.favorites.getFavorites("alice").size();
        Favorites.getInstance(activity).addFavorite(activity, from, null, message);
        ScheduleAndServicesServers.waitFor(() -> chat.servers.favorites.getFavorites("alice").size() > before);
    }

    private static FavoritesActivity open(Intent intent) {
        return Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
    }

    private static FavoritesListFragment fragment(FavoritesActivity activity) {
        return (FavoritesListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row of the list that shows the text. */
    private static View row(FavoritesActivity activity, String text) {
        return row((RecyclerView) activity.findViewById(R.id.list), text);
    }

    private static View row(RecyclerView list, String text) {
        // RecyclerView creates rows only during layout, so the list is measured and laid out at
        // 1080 by 1920 first; only rows that fit are searched, and no match fails the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View view, String text) {
        // Matching is by substring, so a row matches when any TextView inside it contains the
        // text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
