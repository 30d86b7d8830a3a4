/*
 * Drives the contacts, organisation, card, chooser, search and red-packet screens against the
 * replacement servers of ContactsAndMeServers. The app is a ConnectApplication whose start first
 * restores the servers' addresses, drops the EventBus default and the per-process clients, and
 * then marks the app as launched. Before each test the user is signed in. Each test builds a
 * screen with Robolectric, waits with waitFor until server data is shown, taps by visible text,
 * and checks the started intent, the result, or the server's stored state.
 */
package com.drarezo.contacts;

import static com.drarezo.contacts.ContactsAndMeServers.click;
import static com.drarezo.contacts.ContactsAndMeServers.contacts;
import static com.drarezo.contacts.ContactsAndMeServers.find;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branoro.ConnectApplication;
import com.branoro.common.sdk.util.URL;
import com.branoro.luckymoney.activity.ShowActivity;
import com.branoro.luckymoney.activity.HistoryActivitiesTest;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.event.LmJumpEvent;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.wallet.activity.WalletActivity;
import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.fragment.ContactsFragment;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.session.chat.V5ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The contacts tab, the organisation tree, a person's card, the chooser and the global search. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsJobsTest.App.class)
public class ContactsJobsTest {

    /**
     * The app's own Application (its screens reach it through ConnectApplication.getInstance()), given
     * what the app's start would: the replacements' addresses and the URL settings. Its start installs
     * the default EventBus, which only succeeds once per process, so the bus an earlier test left is
     * dropped first. The screens are opened as after the launch flow (else the app finishes them and
     * restarts from its splash screen).
     */
    public static class App extends ConnectApplication {
        /**
         * Order matters here. The servers and their addresses must be in place, and the old bus
         * and clients gone, before super.onCreate builds new ones from them.
         */
        @Override
        public void onCreate() {
            // A thread of an earlier test that asks for the bus meanwhile waits (EventBus.getDefault
            // locks the class) until the start has installed the new one.
            synchronized (EventBus.class) {
                try {
                    // Starts the replacements only once per process. On each call it puts their
                    // addresses back into the system properties.
                    ContactsAndMeServers.start();
                    Field bus = EventBus.class.getDeclaredField("defaultInstance");
                    bus.setAccessible(true);
                    // Clearing the static default lets the app's start install its own bus.
                    bus.set(null, null);
                    ContactsAndMeServers.forgetClients();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // URL settings are initialised with debug false before the app's own start reads
                // them.
                URL.init(this, false);
                super.onCreate();
            }
            try {
                // The status is written after super.onCreate, so nothing the start sets can
                // replace it.
                Field status = ConnectApplication.class.getDeclaredField("appStatus");
                status.setAccessible(true);
                status.setInt(this, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void signIn() throws Exception {
        // Signs in by password only when the current uid is not the test user, then waits until
        // the uid is that user.
        ContactsAndMeServers.signIn();
    }

    /**
     * A red packet is named after its sender, whom the app's own loadProfile (ConnectApplication) finds in the organisation;
     * its "Moved to your wallet" opens the wallet that the app's start set going.
     */
    @Test
    public void aRedPacketIsNamedAfterItsSenderAndOpensTheWallet() throws Exception {
        ScheduleAndServicesServers.luckyMoney();
        // the sender is known on the device, as after a chat with him (the app preloads the people its chats name)
        ((ConnectApplication) RuntimeEnvironment.getApplication()).preLoadUsers("li").blockingSubscribe();
        // Packs and pays a packet from "li" and returns its id, which the show screen is opened
        // with below.
        int rid = HistoryActivitiesTest.packAndPay(LMBean.getInstance(RuntimeEnvironment.getApplication()), "li", "2", "1", "1.00", "Welcome");

        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, new Intent().putExtra("rid", rid)).setup().get();
        TextView name = show.findViewById(com.branoro.luckymoney.R.id.lm_show_name);
        // The sender's name comes in asynchronously, so the test waits until the formatted title
        // carries "Li Si" rather than reading it once.
        waitFor(() -> show.getString(com.branoro.luckymoney.R.string.lm_whose_luckymoney, "Li Si").equals(name.getText().toString()));
        View moved = show.findViewById(com.branoro.luckymoney.R.id.lm_show_tochange);
        // the wallet registers on an io thread of the start
        waitFor(() -> moved.getVisibility() == View.VISIBLE && EventBus.getDefault().hasSubscriberForEvent(LmJumpEvent.class));
        ScheduleAndServicesServers.click(moved);
        // The tap's effect is seen as the next activity the application started.
        assertEquals(WalletActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theContactsTabShowsTheUsersContactsAndRemovesOne() throws Exception {
        // Adding li from his card makes the test's contact exist on the server before the tab
        // loads.
        Activity card = Robolectric.buildActivity(V5VCardActivity.class, new Intent().putExtra("uid", "li")).setup().get();
        waitFor(() -> find(card.getWindow().getDecorView(), "Li Si") != null);
        click(card.getWindow().getDecorView(), "Add to contacts");
        // Waits until the contacts server has stored li among the user's contacts.
        waitFor(() -> contacts.getContacts(ContactsAndMeServers.USER).contains("li"));

        // show adds the tab to a new activity, sets it visible and idles the looper, so the lazy
        // page loads.
        ContactsFragment tab = ContactsAndMeServers.show(new ContactsFragment());
        View root = tab.getView();
        waitFor(() -> find(root, "Li Si") != null);
        assertNotNull(find(root, "My contacts"));
        click(root, "Li Si");
        // Tapping the row starts the card for the tapped uid.
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(V5VCardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("li", opened.getStringExtra("uid"));

        // The row's delete button (behind a swipe) asks first.
        View row = find(root, "Li Si");
        while (row.findViewById(com.branoro.connect.R.id.delete_btn) == null) row = (View) row.getParent();
        // The delete button is clicked directly, without a swipe.
        row.findViewById(com.branoro.connect.R.id.delete_btn).performClick();
        // Idling lets the confirmation dialog appear before it is fetched.
        ContactsAndMeServers.idle();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button has to reach the server: the test waits until li is gone from the
        // stored contacts.
        waitFor(() -> !contacts.getContacts(ContactsAndMeServers.USER).contains("li"));
    }

    @Test
    public void theOrganisationTreeOpensADepartmentAndAPersonsCard() throws Exception {
        // Opens the tree at the top department "all", whose only child department is Sales.
        Activity screen = Robolectric.buildActivity(OrganizationActivity.class, new Intent().putExtra("deptId", "all")).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "Sales") != null);
        click(root, "Sales");
        waitFor(() -> find(root, "Li Si") != null);
        click(root, "Li Si");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(V5VCardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("li", opened.getStringExtra("uid"));
        // back goes up a level before it leaves
        screen.onBackPressed();
        // After back, the parent level lists Sales again, and the screen stays open.
        waitFor(() -> find(root, "Sales") != null);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aPersonsCardStartsAChat() throws Exception {
        // The appkey extra goes into the card's intent alongside the uid.
        Activity card = Robolectric.buildActivity(V5VCardActivity.class, new Intent().putExtra("uid", "li").putExtra("appkey", "connect-local-app-key")).setup().get();
        View root = card.getWindow().getDecorView();
        // The mobile number showing means the card's data has loaded.
        waitFor(() -> find(root, "13900000000") != null);
        assertNotNull(find(root, "Sales"));
        click(root, "Send message");
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The session id is the two uids joined by a bar, here "demo" then "li".
        assertEquals("demo|li", chat.getStringExtra("sid"));
    }

    /** Taps the card's mobile number and the option of the sheet it offers. */
    private static void pickForTheMobile(Activity card, String option) {
        // Tapping the number opens a sheet; the latest dialog is that sheet, and the option is
        // tapped inside its window.
        click(card.getWindow().getDecorView(), "13900000000");
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(sheet.getWindow().getDecorView(), option);
    }

    @Test
    public void aPhoneNumberOnACardIsCalledTextedOrCopied() throws Exception {
        Activity card = Robolectric.buildActivity(V5VCardActivity.class, new Intent().putExtra("uid", "li")).setup().get();
        waitFor(() -> find(card.getWindow().getDecorView(), "13900000000") != null);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();

        pickForTheMobile(card, "Call 13900000000");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Calling dials without placing the call: ACTION_DIAL with a tel: uri.
        assertEquals("tel:13900000000", dial.getDataString());

        pickForTheMobile(card, "Send an SMS");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Texting uses ACTION_SENDTO with an smsto: uri of the same number.
        assertEquals("smsto:13900000000", sms.getDataString());

        pickForTheMobile(card, "Copy");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copy puts the number as the primary clip's first item and shows a toast.
        assertEquals("13900000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChooserOfAWebPageReturnsThePickedPerson() throws Exception {
        // A single-choice chooser that may also pick the user, opened with the component name set
        // explicitly.
        Intent start = new Intent().setClassName("com.branoro.connect", ChooseActivity.class.getName())
                .putExtra("isSingle", true).putExtra("actionType", 9).putExtra("canChooseOwn", true);
        Activity chooser = Robolectric.buildActivity(ChooseActivity.class, start).setup().get();
        View root = chooser.getWindow().getDecorView();
        // The Organization entry is tapped first to reach the department tree.
        click(root, "Organization");
        waitFor(() -> find(root, "All staff") != null && find(root, "Sales") != null);
        click(root, "Sales");
        waitFor(() -> find(root, "Li Si") != null);
        click(root, "Li Si");
        // With isSingle, one tap on a person finishes the chooser at once.
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The picked people come back as a JSON array string; its first object carries li's uid.
        JSONArray users = new JSONArray(result.getStringExtra("EXTRA_CHOOSE_USER"));
        assertEquals("li", users.getJSONObject(0).getString("uid"));
    }

    @Test
    public void theGlobalSearchFindsPeopleOnTheContactsServer() throws Exception {
        Activity search = Robolectric.buildActivity(V5SearchActivity.class,
                new V5SearchActivity.IntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()).type(V5SearchActivity.TYPE_CONTACTS).get()).setup().get();
        View root = search.getWindow().getDecorView();
        com.drarezo.widget.McSearchView view = search.findViewById(com.branoro.connect.R.id.search_view);
        view.getEditText().setText("li");
        // The editor action stands in for the keyboard's search key and starts the query.
        view.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(root, "Li Si") != null);
        // The contacts server's request log proves the result came from its user search.
        assertTrue(contacts.getRequests().contains("GET v5/user/search"));
    }

    /** Types the keyword into the search screen of the type and searches. */
    private static Activity search(int type, String keyword) {
        // Types the keyword and fires the search. It returns without waiting, so callers wait for
        // their own results.
        Activity search = Robolectric.buildActivity(V5SearchActivity.class,
                new V5SearchActivity.IntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()).type(type).get()).setup().get();
        com.drarezo.widget.McSearchView view = search.findViewById(com.branoro.connect.R.id.search_view);
        view.getEditText().setText(keyword);
        view.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** A further page of found people that fails (the server out of reach) is the page the next load asks for. */
    @Test
    public void aFailedPageOfFoundPeopleIsAskedForAgain() throws Exception {
        // Adds 20 matching people, walker10 to walker29, so the results span more than one page.
        for (int i = 10; i < 30; i++) contacts.putUser("walker" + i, "Walker " + i, "field", "150000000" + i);
        V5SearchActivity search = (V5SearchActivity) search(V5SearchActivity.TYPE_CONTACTS, "Walker");
        com.drarezo.search.fragment.ContactsResultFragment people = (com.drarezo.search.fragment.ContactsResultFragment) search.getFragmentArrayMap().get(0);
        android.support.v7.widget.RecyclerView list = people.getView().findViewById(com.branoro.connect.R.id.result_list);
        // The first load fills exactly one page.
        waitFor(() -> list.getAdapter().getItemCount() == V5SearchActivity.PAGE_SIZE);

        // The port is kept, so the restarted server answers at the address the app's clients
        // already hold.
        int port = contacts.http.getAddress().getPort();
        contacts.stop();
        try {
            people.loadMore();
            // The failure is detected through the fragment's failure log tag, not the list.
            waitFor(() -> !org.robolectric.shadows.ShadowLog.getLogsForTag("ContactsResultFragment.onFailed").isEmpty());
        } finally {
            contacts.start(port);
            // Restarting happens in finally, so later tests still have the server. The favourites
            // are attached again, as start does.
            ContactsAndMeServers.chat.favorites.attach(contacts.http, "/imm/");
        }
        people.loadMore();
        // Retrying asks for the page that failed, so the list reaches all 20 people.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void theGlobalSearchFindsADepartmentAndOpensIt() throws Exception {
        // A partial keyword; "Sal" finds the Sales department.
        Activity search = search(V5SearchActivity.TYPE_DEPT, "Sal");
        View root = search.getWindow().getDecorView();
        waitFor(() -> find(root, "Sales") != null);
        click(root, "Sales");
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), opened.getComponent().getClassName());
        // The opened tree starts at the found department's id.
        assertEquals("sales", opened.getStringExtra("deptId"));
    }

    @Test
    public void theGlobalSearchFindsAnAppOfTheStore() throws Exception {
        // The app is put in the store but not installed.
        ContactsAndMeServers.store.putModule("com.example.leave", "Leave requests", "Office", null);
        boolean[] listed = new boolean[1];
        // Loads the store's module list before searching. The one-element array lets the callback
        // set a flag from inside the lambda.
        com.branoro.map.sdk.bean.ModuleBean.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getWidgets(() -> listed[0] = true, false);
        waitFor(() -> listed[0]);
        Activity search = search(V5SearchActivity.TYPE_APP, "Leave");
        View root = search.getWindow().getDecorView();
        waitFor(() -> find(root, "Leave requests") != null);
        // Not installed yet: a tap opens its page, which offers to install it.
        click(root, "Leave requests");
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(com.drarezo.app.activity.ModuleDetailActivity.class.getName(), page.getComponent().getClassName());
        // The detail screen is built from the very intent the search started.
        Activity detail = Robolectric.buildActivity(com.drarezo.app.activity.ModuleDetailActivity.class, page).setup().get();
        waitFor(() -> find(detail.getWindow().getDecorView(), "Leave requests") != null);
    }
}
