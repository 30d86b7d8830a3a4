/*
 * Robolectric tests of the screen that lists one service account's past messages. Each test
 * publishes an account with canned replies on the test server, subscribes to it through the
 * ServiceBean singleton and waits for the subscribe callback. It then opens ServiceHistoryActivity
 * with the account's sid in SID_EXTRA. Inside each poll the list is measured and laid out by hand,
 * so that rows exist as views before their text or bubbles are searched. The second test
 * long-presses a message bubble, picks the first entry of the popup menu and reads the result back
 * from the contacts test server's favourites.
 */
package com.branoro.serviceno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.server.ServiceNoServer;
import com.drarezo.contacts.ContactsJobsTest;
import com.drarezo.contacts.ContactsAndMeServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The two tests use different sids, 52 and 53, so they do not share an account in the ServiceBean
 * singleton or on the test server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ServiceHistoryActivityTest {

    /**
     * Walks the tree depth first and appends each TextView's text followed by '|'. The assertions
     * can then search one string, and a text can be matched as a whole view by looking for it with
     * its trailing '|'.
     */
    private static void collect(View view, StringBuilder words) {
        if (view instanceof TextView) words.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), words);
        }
    }

    @Test
    public void theAccountsPastMessagesAreShownUnderItsName() throws Exception {
        // Publishes account 52 with a reply map keyed by word. The history later holds three
        // items: the welcome reply, the word "reset" that the user sends, and the reply to it.
        ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        Map<String, String> replies = new HashMap<String, String>();
        replies.put("welcome", "Welcome to the IT desk");
        replies.put("reset", "A reset link is on its way");
        server.publish("{\"sid\":52,\"title\":\"IT Desk\",\"summary\":\"Help\"}", null, replies);
        ServiceInfo account = new ServiceInfo();
        account.setSid(52);
        // A one-element array lets the lambda set the flag, because a captured local must be
        // effectively final. waitFor then polls until the subscribe callback has run.
        final boolean[] done = {false};
        ServiceBean.getInstance().addSubscribe(account, () -> done[0] = true);
        ScheduleAndServicesServers.waitFor(() -> done[0]);
        // blockingFirst waits until the send completes, so the message and its reply are already
        // on the server when the screen loads the history.
        ServiceBean.getInstance().getSnRestClient().send("u1", 52, "reset", null).blockingFirst();

        // Casting to Integer selects the putExtra(String, Serializable) overload, so the sid
        // travels as an Integer object rather than as an int extra.
        ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class,
                new Intent().putExtra(ServiceHistoryActivity.SID_EXTRA, (Integer) 52)).setup().visible().get();
        final RecyclerView list = history.findViewById(R.id.recycle_view);
        // The count of three matches the welcome reply, the sent "reset" and the reply to it.
        ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getItemCount() == 3);
        final StringBuilder shown = new StringBuilder();
        // The builder is cleared on each poll, so text gathered on an earlier attempt cannot
        // satisfy a later check. The exact 480 by 2000 size gives the list room to bind all three
        // rows.
        ScheduleAndServicesServers.waitFor(() -> {
            shown.setLength(0);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            collect(list, shown);
            return shown.indexOf("A reset link is on its way") >= 0;
        });
        assertTrue(shown.toString(), shown.indexOf("Welcome to the IT desk") >= 0);
        // The trailing '|' makes this match only a view whose whole text is "reset". The reply "A
        // reset link is on its way" contains "reset " and not "reset|".
        assertTrue(shown.indexOf("reset|") >= 0);
        // The title is set after the activity opens, so the test waits for it before comparing it
        // with the published "IT Desk".
        ScheduleAndServicesServers.waitFor(() -> history.getTitle() != null);
        assertEquals("IT Desk", history.getTitle().toString());
    }

    /** The bubble (R.id.content) that shows this text, once laid out. */
    private static View bubble(View view, String text) {
        // findViewById searches the view and its descendants, so content_tv may sit at any depth
        // inside the bubble. contentEquals compares the CharSequence exactly, so a longer text
        // that only contains the wanted one does not match.
        if (view.getId() == R.id.content && view.findViewById(R.id.content_tv) != null
                && text.contentEquals(((TextView) view.findViewById(R.id.content_tv)).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Returns the first match in child order. A search that finds nothing in one
                // branch moves on to the next sibling.
                View found = bubble(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Returns null when neither this view nor any descendant matches. The poll loop below
        // relies on this to keep waiting.
        return null;
    }

    /** A long press on a past message offers to keep it; choosing that keeps it on the favourites server, first time in a fresh session. */
    @Test
    @Config(application = ContactsJobsTest.App.class) // the app's own start sets up the favourites
    public void aLongPressedMessageIsKeptAsAFavourite() throws Exception {
        // Signs in on the contacts servers first, because the favourite that is chosen later is
        // stored there for ContactsAndMeServers.USER.
        ContactsAndMeServers.signIn();
        ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        Map<String, String> replies = new HashMap<String, String>();
        replies.put("welcome", "Menus are out on Monday");
        server.publish("{\"sid\":53,\"title\":\"Canteen News\",\"summary\":\"Food\"}", null, replies);
        ServiceInfo account = new ServiceInfo();
        account.setSid(53);
        account.setTitle("Canteen News"); // as its details screen stores it: the stored copy may be shown after the server's
        final boolean[] done = {false};
        ServiceBean.getInstance().addSubscribe(account, () -> done[0] = true);
        ScheduleAndServicesServers.waitFor(() -> done[0]);

        // Opens the history for sid 53 only after the subscribe callback has run, so the stored
        // account, including its title, is already in place.
        ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class,
                new Intent().putExtra(ServiceHistoryActivity.SID_EXTRA, (Integer) 53)).setup().visible().get();
        final RecyclerView list = history.findViewById(R.id.recycle_view);
        ScheduleAndServicesServers.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            // Relays out the list on each poll until a bubble with the welcome text exists as a
            // view that can receive the long press.
            return bubble(list, "Menus are out on Monday") != null;
        });
        // String.valueOf turns a still-null title into "null", so the comparison simply fails and
        // the poll continues instead of throwing.
        ScheduleAndServicesServers.waitFor(() -> "Canteen News".contentEquals(String.valueOf(history.getTitle())));
        bubble(list, "Menus are out on Monday").performLongClick();
        // The long press is expected to open a PopupWindow. Robolectric's application shadow keeps
        // the latest one shown.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The popup's first child is a RecyclerView of actions. It is laid out by hand at 300 by
        // 600 so that its first row exists as a view before it is read.
        RecyclerView actions = (RecyclerView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        actions.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        actions.layout(0, 0, 300, 600);
        TextView favourite = (TextView) actions.getChildAt(0);
        assertEquals("Favourite", favourite.getText().toString());
        favourite.performClick();
        // Choosing the action dismisses the menu before the favourite is stored.
        assertTrue(!menu.isShowing());
        // The favourite reaches the server asynchronously, so the test polls until the user's list
        // is non-empty and then reads its first entry.
        ScheduleAndServicesServers.waitFor(() -> !ContactsAndMeServers.chat.favorites.getFavorites(ContactsAndMeServers.USER).isEmpty());
        com.google.gson.JsonObject kept = ContactsAndMeServers.chat.favorites.getFavorites(ContactsAndMeServers.USER).get(0);
        // sourceName carries the account title and content carries the message text, so both come
        // from the bubble that was pressed.
        assertEquals("Canteen News", kept.get("sourceName").getAsString());
        assertTrue(kept.get("content").getAsString().contains("Menus are out on Monday"));
    }
}
