/*
 * Runs the service-account screens against the test service-account server. Each test publishes
 * one or more accounts, given as JSON, with optional menus and a map of replies, then drives the
 * screens and checks both the UI and the server's state (follows, getMessages). UI text is read by
 * laying a view out and walking its tree with shown, and rowWith finds the list child holding a
 * given text. Intents from one screen are fed into the next activity, so a test follows the same
 * flow a user would.
 */
package com.branoro.serviceno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.commonui.util.WebHelper;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.serviceno.server.ServiceNoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The service-account screens: the add list, the search, an account's details and its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ServiceAccountScreensTest {

    /**
     * Measures and lays out the view at 480 px wide and 10000 px tall, so a RecyclerView or
     * ListView creates its child rows before they are read. The texts are joined depth-first, each
     * followed by '|'. For example, a row holding "HR" and "People" gives "HR|People|".
     */
    private static String shown(View view) {
        StringBuilder words = new StringBuilder();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 10000);
        collect(view, words);
        return words.toString();
    }

    /**
     * Walks the view tree depth-first. A TextView subclass such as Button or EditText adds its
     * text too.
     */
    private static void collect(View view, StringBuilder words) {
        if (view instanceof TextView) words.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), words);
        }
    }

    /**
     * Lays out the whole list first, so its children exist. It then returns the first child whose
     * text contains text + "|", which means some TextView in that row ends with the text. It
     * returns null while no such row is shown, and waitFor relies on that.
     */
    private static View rowWith(ViewGroup list, String text) {
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text + "|")) return list.getChildAt(i);
        }
        return null;
    }

    /** The add screen lists the published accounts; following one subscribes it on the server and opens its chat with the welcome. */
    @Test
    public void followingAnAccountFromTheAddListOpensItsChat() throws Exception {
        ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        // The two nulls publish this account with no menus and no replies.
        server.publish("{\"sid\":71,\"title\":\"Travel Desk\",\"summary\":\"Trips\"}", null, null);
        // visible() attaches the activity to a window, which the lists need before their rows are
        // laid out.
        ServiceAddActivity screen = Robolectric.buildActivity(ServiceAddActivity.class, new Intent()).setup().visible().get();
        final RecyclerView list = screen.findViewById(R.id.recycle_view);
        ScheduleAndServicesServers.waitFor(() -> rowWith(list, "Travel Desk") != null);

        ScheduleAndServicesServers.click(rowWith(list, "Travel Desk").findViewById(R.id.btn_subscribe));
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        ScheduleAndServicesServers.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(71, chat.getIntExtra("sid", 0));
        // An account followed from the add list opens its chat asking for the welcome reply.
        assertTrue(chat.getBooleanExtra("need_welcome", false));
        assertTrue(server.follows("u1", 71));
    }

    /** Typing in the search lists the matching accounts; a tap opens the details, whose button follows the account and opens its chat. */
    @Test
    public void aSearchedAccountIsShownAndFollowedFromItsDetails() throws Exception {
        ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        server.publish("{\"sid\":72,\"title\":\"Bike Sharing\",\"summary\":\"Menus of the week\"}", null, null);
        ServiceSearchActivity search = Robolectric.buildActivity(ServiceSearchActivity.class, new Intent()).setup().visible().get();
        final ListView list = search.findViewById(R.id.listView);
        ((EditText) search.findViewById(R.id.search)).setText("Bike Sh");
        ScheduleAndServicesServers.waitFor(() -> list.getCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.empty_layout).getVisibility());
        // Clicks the first row through the ListView shadow.
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), open.getComponent().getClassName());

        final ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().visible().get();
        assertEquals("Bike Sharing", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Menus of the week", ((TextView) detail.findViewById(R.id.summary_tv)).getText().toString());
        TextView button = detail.findViewById(R.id.btn_subscribe);
        // The button shows "Follow" only once the detail screen has its state, so the click waits
        // for that text.
        ScheduleAndServicesServers.waitFor(() -> "Follow".contentEquals(button.getText()));
        button.performClick();
        ScheduleAndServicesServers.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServiceChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(72, chat.getIntExtra("sid", 0));
        assertTrue(server.follows("u1", 72));
        // Following from the details also closes the details screen.
        assertTrue(detail.isFinishing());
    }

    /** A search that matches nothing empties the list and shows the empty layout. */
    @Test
    public void aSearchWithNoMatchEmptiesTheList() throws Exception {
        ScheduleAndServicesServers.serviceNo().publish("{\"sid\":74,\"title\":\"Canteen\",\"summary\":\"Menus\"}", null, null);
        ServiceSearchActivity search = Robolectric.buildActivity(ServiceSearchActivity.class, new Intent()).setup().visible().get();
        final ListView list = search.findViewById(R.id.listView);
        EditText text = search.findViewById(R.id.search);
        text.setText("Cante");
        ScheduleAndServicesServers.waitFor(() -> list.getCount() == 1);
        text.setText("Cantor");
        // "Cantor" shares the prefix "Cant" with "Canteen" but does not match it, so the list
        // empties after having shown one row.
        ScheduleAndServicesServers.waitFor(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
    }

    /** The chat shows the account's welcome; a text sent goes to the account and its reply appears under it. */
    @Test
    public void aTextSentInTheChatIsAnswered() throws Exception {
        ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        Map<String, String> replies = new HashMap<String, String>();
        // Replies are keyed by what the account receives. "welcome" is answered when the chat
        // opens with need_welcome, and "leave" is answered when that text is sent.
        replies.put("welcome", "Hello from HR");
        replies.put("leave", "Leave requests go through the portal");
        server.publish("{\"sid\":73,\"title\":\"HR\",\"summary\":\"People\"}", null, replies);
        ServiceAddActivity add = Robolectric.buildActivity(ServiceAddActivity.class, new Intent()).setup().visible().get();
        final RecyclerView rows = add.findViewById(R.id.recycle_view);
        ScheduleAndServicesServers.waitFor(() -> rowWith(rows, "HR") != null);
        ScheduleAndServicesServers.click(rowWith(rows, "HR").findViewById(R.id.btn_subscribe));
        ScheduleAndServicesServers.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);

        // Builds the chat from the intent the follow started, so it carries sid 73 and
        // need_welcome.
        Activity chat = Robolectric.buildActivity(ServiceChatActivity.class, shadowOf(add).getNextStartedActivity()).setup().visible().get();
        final RecyclerView list = chat.findViewById(R.id.recycle_view);
        ScheduleAndServicesServers.waitFor(() -> shown(list).contains("Hello from HR|"));
        ((EditText) chat.findViewById(R.id.input_et)).setText("leave");
        chat.findViewById(R.id.send_btn).performClick();
        ScheduleAndServicesServers.waitFor(() -> shown(list).contains("Leave requests go through the portal|"));
        String text = shown(list);
        // The sent text "leave|" comes before the reply. The reply starts with a capital "Leave",
        // so the lowercase search cannot match inside it.
        assertTrue(text, text.indexOf("leave|") < text.indexOf("Leave requests go through the portal|"));
        // The chat title comes from the account's title.
        assertEquals("HR", chat.getTitle().toString());
        assertFalse(server.getMessages(73).isEmpty());
    }

    /**
     * Every child of menu_layout is cast to Button. Returns null until a button with that label
     * exists, that is, until the menu has loaded.
     */
    private static Button menuButton(Activity chat, String name) {
        LinearLayout menu = chat.findViewById(R.id.menu_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (name.contentEquals(((Button) menu.getChildAt(i)).getText())) return (Button) menu.getChildAt(i);
        }
        return null;
    }

    /** The account's menu at the bottom of its chat: a "click" entry sends its key and shows the reply, a "view" entry opens its page, an entry with a sub-menu shows it and its entries act alike. */
    @Test
    public void theChatMenuSendsKeysOpensPagesAndShowsSubMenus() throws Exception {
        ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        Map<String, String> replies = new HashMap<String, String>();
        replies.put("menu_today", "Soup and rice");
        replies.put("menu_hours", "Open 11:00-14:00");
        // Three top-level entries: "Today" sends the key menu_today, "Prices" carries a URL, and
        // "More" has one sub-entry that sends menu_hours.
        server.publish("{\"sid\":74,\"title\":\"Canteen\",\"summary\":\"Food\"}",
                "[{\"name\":\"Today\",\"type\":\"click\",\"key\":\"menu_today\"},"
                        + "{\"name\":\"Prices\",\"type\":\"view\",\"url\":\"http://127.0.0.1:9/prices.html\"},"
                        + "{\"name\":\"More\",\"subMenus\":[{\"name\":\"Hours\",\"type\":\"click\",\"key\":\"menu_hours\"}]}]", replies);
        Activity chat = Robolectric.buildActivity(ServiceChatActivity.class, new Intent().putExtra("sid", 74)).setup().visible().get();
        final RecyclerView list = chat.findViewById(R.id.recycle_view);
        // "More" is the last entry, so once it exists the whole menu bar is built.
        ScheduleAndServicesServers.waitFor(() -> menuButton(chat, "More") != null);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.menu_layout).getVisibility());

        menuButton(chat, "Today").performClick();
        ScheduleAndServicesServers.waitFor(() -> shown(list).contains("Soup and rice|"));

        menuButton(chat, "Prices").performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        // A "view" entry starts a page whose URL is passed in the WebHelper.EXTRA_URL extra.
        assertEquals("http://127.0.0.1:9/prices.html", page.getStringExtra(WebHelper.EXTRA_URL));

        menuButton(chat, "More").performClick();
        // The sub-menu opens as a ListPopupWindow, and the shadow application reports the one
        // shown most recently.
        android.widget.ListPopupWindow subMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(subMenu.isShowing());
        assertEquals("Hours", ((com.branoro.serviceno.info.ServiceMenuInfo) subMenu.getListView().getAdapter().getItem(0)).getName());
        subMenu.performItemClick(0);
        // Choosing a sub-entry closes the popup, and its key is then sent like a top-level click.
        assertFalse(subMenu.isShowing());
        ScheduleAndServicesServers.waitFor(() -> shown(list).contains("Open 11:00-14:00|"));
    }
}
