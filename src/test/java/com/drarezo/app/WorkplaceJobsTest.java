/*
 * Runs the workplace screens under Robolectric against the shared store server. The tests cover
 * favourites edited on the apps tab, a module added, installed and opened from the store, cards
 * edited, the favourites' saved order kept, and both apps pages redrawn once on a sort mode
 * change. Setup clears the module client and bean statics before signing in. Teardown drops every
 * module whose identifier starts with the class prefix from the store's map. Tests whose screens
 * start several module list loads register a Loads counter and wait for all of those loads to end
 * before they unregister it. The helpers find a row as a RecyclerView's direct child, then that
 * row's button or adapter position, which the order checks compare.
 */
package com.drarezo.app;

import static com.drarezo.contacts.ContactsAndMeServers.find;
import static com.drarezo.contacts.ContactsAndMeServers.store;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branoro.bean.AppBean;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.R;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.type.AppSortMode;
import com.drarezo.app.activity.AppStoreActivity;
import com.drarezo.app.activity.CardEditActivity;
import com.drarezo.app.activity.V5AppStoreActivity;
import com.drarezo.app.fragment.AppFragment;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.fragment.SAppFragment;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The apps tab the main screen shows (SAppFragment): its favourites edited in place; the store:
 * a module added, installed from the store's server and opened; the card editor: cards added and
 * removed, saved in the order shown.
 */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class WorkplaceJobsTest {

    @Before
    public void signIn() throws Exception {
        ReflectionHelpers.setStaticField(com.branoro.map.sdk.MapSDK.class, "restClient", null);
        // As in the workbench tests, both statics are cleared so the first use in this test builds
        // them again.
        ReflectionHelpers.setStaticField(ModuleBean.class, "instance", null);
        ContactsAndMeServers.signIn();
    }

    @After
    public void dropModules() {
        // the store server lives for the whole run: the lists of later tests hold only what they put in
        java.util.Map<String, ?> modules = ReflectionHelpers.getField(store, "modules");
        // Only the wp prefix is used in this class, so modules other classes put in are left.
        modules.keySet().removeIf(id -> id.startsWith("com.example.wp."));
    }

    @Test
    public void theAppsTabSavesTheFavouritesEditedOnIt() throws Exception {
        // Two favourites to edit. The tab lists both, and the test waits for the second one.
        JsonObject leave = store.putModule("com.example.wp.leave", "Leave", "Work", null);
        leave.addProperty("favorite", true);
        JsonObject travel = store.putModule("com.example.wp.travel", "Travel", "Work", null);
        travel.addProperty("favorite", true);
        SAppFragment tab = ContactsAndMeServers.show(new SAppFragment());
        View root = tab.getView();
        waitFor(() -> find(root, "Travel") != null);

        // The same button enters edit mode and, once in it, reads save (checked below) and saves
        // on the next click.
        TextView manage = root.findViewById(R.id.btn_add);
        manage.performClick();
        // Deleting Leave and then cancelling must bring its row back.
        row(find(root, "Leave")).findViewById(R.id.del_iv).performClick();
        root.findViewById(com.branoro.wrap.R.id.btn_cancel).performClick();
        waitFor(() -> find(root, "Leave") != null);
        // A later edit removes only what it deletes itself.
        manage.performClick();
        // In edit mode the button's text is the save string.
        assertEquals(tab.getString(R.string.save), manage.getText().toString());
        row(find(root, "Travel")).findViewById(R.id.del_iv).performClick();
        // The second click saves. Travel loses favourite on the server, Leave keeps it, and the
        // favourite sort request is among those sent.
        manage.performClick();
        waitFor(() -> !travel.get("favorite").getAsBoolean());
        assertTrue(leave.get("favorite").getAsBoolean());
        assertTrue(store.getRequests().contains("POST v5/favorite/sort"));
    }

    @Test
    public void aModuleAddedInTheStoreIsInstalledAndOpens() throws Exception {
        // The module carries an index.html file, which the install below is expected to fetch from
        // the store server.
        store.putModule("com.example.wp.notes", "Notes", "Work",
                Collections.singletonMap("index.html", "<h1>Notes</h1>".getBytes(StandardCharsets.UTF_8)));
        AtomicBoolean listed = new AtomicBoolean();
        // The module list is loaded before the store screen opens, so the screen can list Notes.
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets(() -> listed.set(true), false);
        waitFor(listed::get);

        Activity screen = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "Notes") != null);
        // Before any action the row's button offers to add the app.
        assertEquals(screen.getString(R.string.add_app), button(root, "Notes").getText().toString());

        // Away from Wi-Fi the store asks before it adds the module.
        button(root, "Notes").performClick();
        ContactsAndMeServers.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog is confirmed, the button changes to download.
        waitFor(() -> screen.getString(R.string.download).equals(button(root, "Notes").getText().toString()));

        // Download installs the module. The button then reads open, and the local database records
        // the module as installed.
        button(root, "Notes").performClick();
        waitFor(() -> screen.getString(R.string.open_app).equals(button(root, "Notes").getText().toString()));
        assertEquals(ModuleInfo.STATE_INSTALLED, ModuleDao.getInstance(screen).queryForIdentifier("com.example.wp.notes").getState());

        // Opening the installed module starts an activity that carries its identifier as an extra.
        button(root, "Notes").performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.example.wp.notes", opened.getStringExtra(WebHelper.EXTRA_IDENTIFIER));
    }

    @Test
    public void cardsAddedAndRemovedOnTheEditPageAreSavedInTheOrderShown() throws Exception {
        // Registered before anything loads, so the counter sees every load in this test.
        Loads loads = new Loads();
        EventBus.getDefault().register(loads);
        // card() makes weather and sales the user's cards and favourites and leaves traffic as
        // neither, so adding traffic needs the user's consent.
        JsonObject weather = card("com.example.wp.weather", "Weather card", true);
        JsonObject sales = card("com.example.wp.sales", "Sales card", true);
        JsonObject traffic = card("com.example.wp.traffic", "Traffic card", false);
        loadWidgets();

        // This visit is built with an explicit intent. The second visit below uses the default
        // one.
        CardEditActivity page = Robolectric.buildActivity(CardEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardEditActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.content);
        waitFor(() -> find(list, "Sales card") != null && find(list, "Weather card") != null && find(list, "Traffic card") != null);
        // Sales is removed and then Traffic is added, with each click's pending work run before
        // the next.
        row(find(list, "Sales card")).findViewById(R.id.delete_btn).performClick();
        ContactsAndMeServers.idle();
        row(find(list, "Traffic card")).findViewById(R.id.add_btn).performClick();
        ContactsAndMeServers.idle();
        // A card that is not among the favourite apps is added only when the user agrees.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContactsAndMeServers.idle();
        // The added card goes after the one that remains, so Weather stays above Traffic.
        assertTrue(position(list, "Weather card") < position(list, "Traffic card"));

        // Leaving saves. Sales is no longer a card, Traffic becomes both a card and a favourite,
        // and Weather stays a card.
        page.onBackPressed();
        waitFor(page::isFinishing);
        assertFalse(sales.get("favCard").getAsBoolean());
        assertTrue(traffic.get("favCard").getAsBoolean());
        assertTrue(traffic.get("favorite").getAsBoolean());
        assertTrue(weather.get("favCard").getAsBoolean());

        // The next visit shows the cards as they were left.
        loadWidgets();
        // Reopened after a fresh load, the page should show Weather, then Traffic, then the
        // removed Sales below them.
        CardEditActivity again = Robolectric.buildActivity(CardEditActivity.class).setup().get();
        RecyclerView shown = again.findViewById(R.id.content);
        waitFor(() -> find(shown, "Traffic card") != null && find(shown, "Weather card") != null);
        assertTrue(position(shown, "Weather card") < position(shown, "Traffic card"));
        assertTrue(position(shown, "Traffic card") < position(shown, "Sales card"));
        // Both pages load the list in onCreate and the save loads it again (five loads with the
        // test's two); they end here: a load left running refills the next test's store screen
        // (dropping the app just added) or stores its older list over that test's.
        waitFor(() -> loads.ended.get() >= 5);
        EventBus.getDefault().unregister(loads);
    }

    @Test
    public void theFavouriteAppsKeepTheOrderTheyWereSavedIn() throws Exception {
        Loads loads = new Loads();
        EventBus.getDefault().register(loads);
        // Leave is put in before Travel. The check below expects the list reversed, with Travel
        // first.
        store.putModule("com.example.wp.leave", "Leave", "Work", null).addProperty("favorite", true);
        store.putModule("com.example.wp.travel", "Travel", "Work", null).addProperty("favorite", true);
        // Payroll starts as no favourite. Its record is polled after the save.
        JsonObject payroll = store.putModule("com.example.wp.payroll", "Payroll", "Work", null);
        V5AppStoreActivity screen = Robolectric.buildActivity(V5AppStoreActivity.class).setup().get();
        RecyclerView favourites = screen.findViewById(R.id.fav_list);
        waitFor(() -> find(favourites, "Leave") != null);
        // The store's order: the app it put last comes first.
        assertTrue(position(favourites, "Travel") < position(favourites, "Leave"));
        View all = screen.findViewById(R.id.all_list);
        // Payroll is added from its row in the all list. ok then saves, and the screen finishes.
        row(find(all, "Payroll")).findViewById(R.id.add_iv).performClick();
        ContactsAndMeServers.idle();
        screen.findViewById(R.id.ok).performClick();
        waitFor(() -> payroll.has("favorite") && payroll.get("favorite").getAsBoolean());
        waitFor(screen::isFinishing);

        // A fresh screen must show the saved order with the new favourite last: Travel, Leave,
        // Payroll.
        V5AppStoreActivity again = Robolectric.buildActivity(V5AppStoreActivity.class).setup().get();
        RecyclerView shown = again.findViewById(R.id.fav_list);
        waitFor(() -> find(shown, "Payroll") != null);
        assertTrue(position(shown, "Travel") < position(shown, "Leave"));
        assertTrue(position(shown, "Leave") < position(shown, "Payroll"));
        // The apps tab shows the favourites in the same order.
        SAppFragment tab = ContactsAndMeServers.show(new SAppFragment());
        // The apps tab's grid is checked for the same order.
        RecyclerView grid = tab.getView().findViewById(com.branoro.wrap.R.id.recycle_view);
        waitFor(() -> find(grid, "Payroll") != null);
        assertTrue(position(grid, "Travel") < position(grid, "Leave"));
        assertTrue(position(grid, "Leave") < position(grid, "Payroll"));
        // Each store screen, the save and the apps tab load the list once; they end here too.
        waitFor(() -> loads.ended.get() >= 4);
        EventBus.getDefault().unregister(loads);
    }

    @Test
    public void aSortModeChangeRedrawsTheAppsTabOnce() throws Exception {
        sortModeChangeRedrawsOnce(new SAppFragment());
    }

    @Test
    public void aSortModeChangeRedrawsTheOlderAppsPageOnce() throws Exception {
        // The older AppFragment goes through the same check. Its grid sits under the same
        // recycle_view id.
        sortModeChangeRedrawsOnce(new AppFragment());
    }

    /** Shows the apps page, switches the sort mode there and back, and checks the grid is set up once. */
    private void sortModeChangeRedrawsOnce(Fragment page) throws Exception {
        // One favourite gives the grid an item, whose reappearance shows that the apps were drawn
        // again.
        store.putModule("com.example.wp.leave", "Leave", "Work", null).addProperty("favorite", true);
        ContactsAndMeServers.show(page);
        waitFor(() -> find(page.getView(), "Leave") != null);
        // Two switches happen. The count of 2 below, one divider and one drag helper
        // (ItemTouchHelper is itself an item decoration), shows that any setup repeated on a
        // switch did not add to the page's decorations.
        AppBean.getInstance().setMode(AppSortMode.CATEGORY_YES);
        AppBean.getInstance().setMode(AppSortMode.CATEGORY_NONE);
        ContactsAndMeServers.idle();
        // The grid's divider and drag helper once each, as on a page just opened, and the apps shown again.
        assertEquals(2, ((RecyclerView) page.getView().findViewById(com.branoro.wrap.R.id.recycle_view)).getItemDecorationCount());
        waitFor(() -> find(page.getView(), "Leave") != null);
    }

    /** Counts the module list's loads that ended (ModuleBean.getWidgets posts RefreshModuleEvent). */
    public static class Loads {
        /**
         * Atomic, so the count the test polls is seen whichever thread posts the event.
         */
        final AtomicInteger ended = new AtomicInteger();

        @Subscribe
        public void onEvent(MdEvent.RefreshModuleEvent event) {
            // One count per refresh event. Tests wait until ended reaches the number of loads they
            // started.
            ended.incrementAndGet();
        }
    }

    /**
     * mine sets favCard, favorite and cardStatus together: cardStatus is 1 when mine is true and 0
     * when it is false.
     */
    private static JsonObject card(String identifier, String name, boolean mine) {
        JsonObject card = store.putModule(identifier, name, "Work", null);
        card.addProperty("showCard", true);
        card.addProperty("favCard", mine);
        card.addProperty("favorite", mine);
        card.addProperty("cardStatus", mine ? 1 : 0);
        return card;
    }

    /**
     * Starts a module list load and polls until its callback has run.
     */
    private static void loadWidgets() throws Exception {
        AtomicBoolean loaded = new AtomicBoolean();
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets(() -> loaded.set(true), false);
        waitFor(loaded::get);
    }

    private static TextView button(View root, String name) {
        // The button of the row showing name. Its text changes with the module's state: add,
        // download, then open.
        return row(find(root, name)).findViewById(R.id.button);
    }

    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static int position(RecyclerView list, String text) {
        // The adapter position of the row holding text. A smaller number means earlier in the
        // list, which is what the order checks compare.
        return list.getChildAdapterPosition(row(find(list, text)));
    }
}
